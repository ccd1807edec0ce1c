/*
 * Checks that an IabException built from a code and a message exposes the message directly and
 * through its IabResult.
 */
package net.dalrolia.tgtmasters.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IabExceptionTest {

    @Test
    public void carriesTheResultsMessage() {
        IabException e = new IabException(6, "Billing unavailable");
        assertEquals("Billing unavailable", e.getMessage());
        assertEquals("Billing unavailable", e.getResult().getMessage());
    }
}
