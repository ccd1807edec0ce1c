/*
 * A plain holder for one subscriber's email, user, local email, subscription period and
 * subscription date, with one getter and one setter per field. The setters store values as given,
 * with no checks, and the two int fields default to 0 until they are set.
 */
package net.dalrolia.tgtmasters;

public class Subscribers {

    private String mEmail, mUser, localEmail;
    private int subscriptionPeriod, dateSubscribed;

    public String getLocalEmail() {
        return localEmail;
    }

    public void setLocalEmail(String localEmail) {
        this.localEmail = localEmail;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public int getDateSubscribed() {
        return dateSubscribed;
    }

    public void setDateSubscribed(int dateSubscribed) {
        this.dateSubscribed = dateSubscribed;
    }

    public int getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setSubscriptionPeriod(int subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }
}
