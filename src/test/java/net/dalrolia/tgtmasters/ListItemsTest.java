/*
 * Grades every pick form once as won and once as lost, plus inputs that must stay pending, each
 * through a fresh ListItems; also checks how many rows free users get.
 */
package net.dalrolia.tgtmasters;

import static org.junit.Assert.assertEquals;

import net.dalrolia.tgtmasters.adapters.FreeUserAdapter;

import org.junit.Test;

public class ListItemsTest {

    static String outcome(String score, String pick) {
        ListItems item = new ListItems();
        item.setOutcome(score, pick);
        return item.getOutcome();
    }

    @Test
    public void eachPickFormIsWonOrLost() {
        String[][] cases = {
                {"2-1", "1", "won"}, {"1-1", "1", "lost"},
                {"1:1", "x", "won"}, {"1-0", "X", "lost"},
                {"0-2", "2", "won"}, {"2-2", "2", "lost"},
                {"1-1", "1X", "won"}, {"0-1", "1X", "lost"},
                {"0-1", "X2", "won"}, {"1-0", "X2", "lost"},
                {"0-1", "12", "won"}, {"3-3", "12", "lost"},
                {"2 - 1", "Over 2.5", "won"}, {"1-1", "over 2.5", "lost"},
                {"1-1", "Under 2.5", "won"}, {"2-1", "Under 2.5", "lost"},
                {"1-1", "GG", "won"}, {"1-0", "gg", "lost"},
                {"2-0", "NG", "won"}, {"2-1", "NG", "lost"},
                {"?-?", "1", "pending"}, {"vs", "1", "pending"}, {"", "1", "pending"},
                {"2-1", "Draw no bet", "pending"}, {"2-1", "Over", "pending"},
        };
        // The message is the score and the pick, so a failing assertion names its case.
        for (String[] c : cases) assertEquals(c[0] + " " + c[1], c[2], outcome(c[0], c[1]));
    }

    @Test
    public void freeUsersSeeHalfOfTheListAtMostFive() {
        // Null context and empty slots show that getItemCount reads only the array length: 2 tips
        // show both, 7 show 3 (half, rounded down), and 12 show 5 (half would be 6).
        assertEquals(2, new FreeUserAdapter(null, new ListItems[2]).getItemCount());
        assertEquals(3, new FreeUserAdapter(null, new ListItems[7]).getItemCount());
        assertEquals(5, new FreeUserAdapter(null, new ListItems[12]).getItemCount());
    }
}
