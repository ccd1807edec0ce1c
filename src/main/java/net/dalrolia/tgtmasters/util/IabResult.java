/*
 * Wraps a result message that getMessage returns unchanged.
 */
package net.dalrolia.tgtmasters.util;

public class IabResult {
    String mMessage;

    public IabResult(int response, String message) {
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
