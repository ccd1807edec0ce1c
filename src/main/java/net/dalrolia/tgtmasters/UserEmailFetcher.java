/*
 * Asks AccountManager for the device's Google accounts and wraps the first one's name in a
 * Subscribers object. mSubscribers is public, and each call that finds an account replaces it with
 * a new object.
 */
package net.dalrolia.tgtmasters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class UserEmailFetcher {

    private final Context mContext;
    public Subscribers mSubscribers;

    public UserEmailFetcher(Context context) {
        mContext = context;
    }

    /**
     * Takes the email of the device's first Google account; with none, mSubscribers stays null.
     */
    public void requestEmailDetails() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        if (accounts.length > 0) {
            mSubscribers = new Subscribers();
            // Which account comes first is whatever order AccountManager returns.
            mSubscribers.setLocalEmail(accounts[0].name);
        }
    }
}
