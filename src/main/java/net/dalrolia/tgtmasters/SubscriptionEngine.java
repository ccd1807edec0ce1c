/*
 * Base activity that creates a UserEmailFetcher in onCreate, so subclasses can use it only after
 * calling super.onCreate; the static paid flag is shared by every activity, and tests set it
 * directly.
 */
package net.dalrolia.tgtmasters;

import android.app.Activity;
import android.os.Bundle;

public class SubscriptionEngine extends Activity {

    /**
     * The paid-subscription check. Nothing in this app buys or confirms a subscription, so it
     * stays false.
     */
    public static boolean mSubscribedToTgtMasters = false;
    protected static final String TAG = "TgtMasters";
    protected UserEmailFetcher mUserEmailFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserEmailFetcher = new UserEmailFetcher(this);
    }
}
