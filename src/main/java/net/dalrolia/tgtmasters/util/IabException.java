/*
 * Checked exception that carries an IabResult. Its message is taken from that result, and every
 * constructor funnels into the (IabResult, Exception) form.
 */
package net.dalrolia.tgtmasters.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * r must be non-null, because its message is read before the field is set.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() { return mResult; }
}
