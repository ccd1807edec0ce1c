/*
 * Drives MainActivity under Robolectric against a MockWebServer. setUp points the JVM HTTP proxy
 * properties at the mock server, so a client that honours them sends its plain-http requests there
 * whatever the host; it also marks the user paid. tearDown undoes each of these and restores the
 * default time zone. Responses are queued before the activity starts, because onCreate already
 * requests today's file. act and assertRequested then match each action to the request it sends,
 * and idleUntil pumps the main looper until the UI shows the answer.
 */
package net.dalrolia.tgtmasters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Two tips: Arsenal 2-1 with pick 1 grades won and is TRUSTED; Getafe 0-0 with Over 2.5 grades
     * lost (0 < 2.5) and has an empty status.
     */
    static final String TIPS = "[{\"country\":\"England\",\"home\":\"Arsenal\",\"away\":\"Chelsea\","
            + "\"score\":\"2-1\",\"pick\":\"1\",\"odd\":1.5,\"time\":\"14:30\",\"status\":\"TRUSTED\"},"
            + "{\"country\":\"Spain\",\"home\":\"Getafe\",\"away\":\"Betis\",\"score\":\"0-0\","
            + "\"pick\":\"Over 2.5\",\"odd\":2,\"time\":\"20:00\",\"status\":\"\"}]";

    MockWebServer server = new MockWebServer();
    /**
     * Saved so that tearDown can undo the zone change in rowsShowTheirTips.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The flag is static and outlives a test, so tearDown resets it.
        SubscriptionEngine.mSubscribedToTgtMasters = true;
    }

    @After
    public void tearDown() throws Exception {
        SubscriptionEngine.mSubscribedToTgtMasters = false;
        TimeZone.setDefault(zone);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * Formats the date that lies the given number of days before now, in the default zone and
     * locale; day("yyyyMMdd", 1) gives yesterday's file date.
     */
    static String day(String pattern, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date.getTime());
    }

    void assertRequested(int days) throws InterruptedException {
        // Requests are taken in the order they were sent; after 10 s the call gives null, so
        // assertNotNull fails instead of hanging.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET http://tips-host.example/tgt/json/tgt" + day("yyyyMMdd", days) + ".json HTTP/1.1",
                request.getRequestLine());
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 20 ms sleep, which lets the network thread progress, plus 20 ms of
        // main-looper time to run what it posted; this is roughly 4 s before the final assert
        // fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts paid, with today's file answered by the given responses in turn. */
    MainActivity start(MockResponse... responses) throws InterruptedException {
        for (MockResponse response : responses) server.enqueue(response);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The no-op action checks onCreate's own request for today and waits for it to be
        // answered.
        act(activity, () -> { }, 0);
        return activity;
    }

    static MockResponse tips() {
        return new MockResponse().setBody(TIPS);
    }

    /** Runs the action, then waits for its request to be answered. */
    void act(MainActivity activity, Runnable action, int days) throws InterruptedException {
        action.run();
        assertRequested(days);
        // The loading background going GONE marks the request as finished;
        // failuresShowTheErrorDialog shows it is also hidden on error.
        idleUntil(() -> activity.animatBackroung.getVisibility() == View.GONE);
    }

    @Test
    public void unpaidStartShowsBannerAndRequestsNothing() throws Exception {
        SubscriptionEngine.mSubscribedToTgtMasters = false;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.mAdView.getVisibility());
        pull(activity);
        assertFalse(activity.mSwipeRefreshLayout.isRefreshing());
        // A null after 500 ms means nothing was sent, neither at create nor on refresh.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    static void pull(MainActivity activity) throws Exception {
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private field; if that field is renamed, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so that a test can see the activity clear it.
        activity.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mSwipeRefreshLayout)).onRefresh();
    }

    @Test
    public void paidStartShowsTodaysTips() throws Exception {
        MainActivity activity = start(tips());
        // Two tips in the body must become two laid-out rows.
        idleUntil(() -> activity.mRecyclerView.getChildCount() == 2);
        assertEquals(day("EEEE, MMMM d yyyy", 0), activity.dateView.getText().toString());
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        // The default Robolectric device has no Google account, so no Subscribers is made.
        assertNull(activity.mUserEmailFetcher.mSubscribers);
    }

    @Test
    public void previousAndBackStepThroughTheDays() throws Exception {
        // Seven responses: one for start and one for each of the six acts below; the last back
        // press sends nothing.
        MainActivity activity = start(tips(), tips(), tips(), tips(), tips(), tips(), tips());
        act(activity, activity.previousButton::performClick, 1);
        assertEquals(day("EEEE, MMMM d yyyy", 1), activity.dateView.getText().toString());
        // Back steps one day nearer to today and requests that file.
        act(activity, activity::onBackPressed, 0);
        act(activity, activity.previousButton::performClick, 1);
        act(activity, activity.previousButton::performClick, 2);
        act(activity, activity::onBackPressed, 1);
        act(activity, activity::onBackPressed, 0);
        // Already at today, back finishes the activity instead of requesting.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void todayAfterPreviousLoadsToday() throws Exception {
        MainActivity activity = start(tips(), tips(), tips());
        act(activity, activity.previousButton::performClick, 1);
        act(activity, activity.todayButton::performClick, 0);
    }

    @Test
    public void pullToRefreshReloadsTheDayShowing() throws Exception {
        MainActivity activity = start(tips(), tips(), tips());
        act(activity, activity.previousButton::performClick, 1);
        pull(activity);
        // The refresh asks for the day being shown (yesterday) again, not today.
        assertRequested(1);
        idleUntil(() -> !activity.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void rowsShowTheirTips() throws Exception {
        // Singapore has no daylight saving, so the feed's 14:30 shown as 21:30 holds all year.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        MainActivity activity = start(tips());
        idleUntil(() -> activity.mRecyclerView.getChildCount() == 2);
        View won = activity.mRecyclerView.getChildAt(0);
        View lost = activity.mRecyclerView.getChildAt(1);
        assertEquals("England", text(won, R.id.league));
        assertEquals("Arsenal", text(won, R.id.homeTeam));
        assertEquals("Chelsea", text(won, R.id.awayTeam));
        assertEquals("2-1", text(won, R.id.scores));
        assertEquals("1", text(won, R.id.pick));
        // Odds are shown with two decimals: 1.5 becomes "1.50".
        assertEquals("1.50", text(won, R.id.odds));
        assertEquals("21:30", text(won, R.id.time));
        assertEquals(View.VISIBLE, won.findViewById(R.id.trusted).getVisibility());
        assertEquals(View.GONE, lost.findViewById(R.id.trusted).getVisibility());
        won.findViewById(R.id.trusted).performClick();
        // The toast is the pick followed by " TRUSTED VIP".
        assertEquals("1 TRUSTED VIP", ShadowToast.getTextOfLatestToast());
        // A won score gets bg_pick_color and a lost one gets bg_pick_old, following setOutcome's
        // grading of TIPS.
        assertEquals(R.drawable.bg_pick_color,
                shadowOf(won.findViewById(R.id.scores).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_pick_old,
                shadowOf(lost.findViewById(R.id.scores).getBackground()).getCreatedFromResId());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void failuresShowTheErrorDialog() throws Exception {
        // The second tip loses its "odd" field while the JSON stays valid; the test expects that
        // to count as a failure.
        MainActivity activity = start(new MockResponse().setBody(TIPS.replace("\"odd\":2,", "")));
        FragmentManager fragments = activity.getFragmentManager();
        idleUntil(() -> fragments.findFragmentByTag("error_dialog") != null);
        ((DialogFragment) fragments.findFragmentByTag("error_dialog")).dismiss();
        idleUntil(() -> fragments.findFragmentByTag("error_dialog") == null);
        // With the server down, the next request cannot connect; tearDown's second shutdown is
        // harmless here.
        server.shutdown();
        activity.todayButton.performClick();
        idleUntil(() -> fragments.findFragmentByTag("error_dialog") != null);
        assertEquals(View.GONE, activity.animatBackroung.getVisibility());
    }

    @Test
    public void missingDaysShowTheEmptyText() throws Exception {
        // Two 404s: one for today at start and one for yesterday.
        MainActivity activity = start(new MockResponse().setResponseCode(404), new MockResponse().setResponseCode(404));
        // Two-digit hour strings compare like numbers ("08" < "09"), so today's empty text depends
        // on whether it is before 09:00.
        assertEquals(day("HH", 0).compareTo("09") < 0 ? "Tips are being uploaded, \nCheck back shortly"
                : "No Reliable Tips Today", activity.mEmptyText.getText().toString());
        act(activity, activity.previousButton::performClick, 1);
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, activity.mEmptyText.getVisibility());
        // startsWith is used because more text may follow the date.
        assertTrue(activity.mEmptyText.getText().toString()
                .startsWith("No Tips Were Added On\n" + day("EEEE, MMMM d yyyy", 1)));
    }

    @Test
    public void noNetworkToastsAndRequestsNothing() throws Exception {
        MainActivity activity = start(tips());
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.todayButton.performClick();
        assertEquals("Network is unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void emailComesFromTheGoogleAccount() throws Exception {
        // buildActivity instead of setupActivity, so the account exists before onCreate runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // "com.google" is the account type UserEmailFetcher queries.
        shadowOf(AccountManager.get(controller.get())).addAccount(new Account("fan@example.com", "com.google"));
        server.enqueue(tips());
        MainActivity activity = controller.setup().get();
        assertRequested(0);
        // mSubscribers may be filled only after setup returns, so the test polls for it.
        idleUntil(() -> activity.mUserEmailFetcher.mSubscribers != null);
        assertEquals("fan@example.com", activity.mUserEmailFetcher.mSubscribers.getLocalEmail());
    }
}
