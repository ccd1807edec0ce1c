/*
 * Holds one tip row and grades it. The plain setters fill fields that are null until set, while
 * setOutcome derives the grade from the score and pick strings instead of taking it directly.
 * getOutcome returns null until setOutcome has run once.
 */
package net.dalrolia.tgtmasters;

import java.util.Locale;

/**
 * One tip of the day's list.
 */
public class ListItems {

    private String mCountry, mHomeTeam, mAwayTeam, mScore, mPick, mTime, mTrusted, mOutcome;
    private double mOdds;

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getHomeTeam() {
        return mHomeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        mHomeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return mAwayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        mAwayTeam = awayTeam;
    }

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        mScore = score;
    }

    public String getPick() {
        return mPick;
    }

    public void setPick(String pick) {
        mPick = pick;
    }

    public double getOdds() {
        return mOdds;
    }

    public void setOdds(double odds) {
        mOdds = odds;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getTrusted() {
        return mTrusted;
    }

    public void setTrusted(String trusted) {
        mTrusted = trusted;
    }

    public String getOutcome() {
        return mOutcome;
    }

    /**
     * "won" or "lost" when the score is a final "H-A" (or "H:A") and the pick is one of 1, X, 2,
     * 1X, X2, 12, Over N, Under N, GG or NG; "pending" otherwise.
     */
    public void setOutcome(String score, String pick) {
        // Set first so that every early return below leaves the tip "pending".
        mOutcome = "pending";
        // Both score and pick must be non-null, since replace and trim dereference them; removing
        // spaces turns "2 - 1" into "2-1".
        String result = score.replace(" ", "");
        // Scores such as "?-?", "vs" or "" fail this match and stay pending.
        if (!result.matches("\\d+[-:]\\d+")) return;
        String[] goals = result.split("[-:]");
        // A digit run beyond int range passes the pattern but makes parseInt throw
        // NumberFormatException.
        int home = Integer.parseInt(goals[0]);
        int away = Integer.parseInt(goals[1]);
        // Locale.ENGLISH makes "over" become "OVER" whatever the device locale is.
        String p = pick.trim().toUpperCase(Locale.ENGLISH);
        boolean held;
        switch (p) {
            case "1": held = home > away; break;
            case "X": held = home == away; break;
            case "2": held = home < away; break;
            case "1X": held = home >= away; break;
            case "X2": held = home <= away; break;
            case "12": held = home != away; break;
            case "GG": held = home > 0 && away > 0; break;
            case "NG": held = home == 0 || away == 0; break;
            default:
                // Only OVER or UNDER followed by a number gets graded; "Over" alone or "Draw no
                // bet" stays pending.
                if (!p.matches("(OVER|UNDER) *\\d+(\\.\\d+)?")) return;
                // Stripping letters and spaces leaves the line: "OVER 2.5" gives 2.5, so a 2-1
                // score (3 goals) wins.
                double line = Double.parseDouble(p.replaceAll("[A-Z ]", ""));
                // Strict comparisons grade a whole-number push as lost: with 1-1, "Over 2" tests 2
                // > 2 and "Under 2" tests 2 < 2, and both are false.
                held = p.startsWith("OVER") ? home + away > line : home + away < line;
        }
        mOutcome = held ? "won" : "lost";
    }
}
