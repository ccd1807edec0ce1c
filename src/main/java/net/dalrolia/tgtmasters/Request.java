/*
 * An Android activity base that downloads a day's tips as a JSON array, turns each element into a
 * ListItems and shows them in a RecyclerView. previousValueCounter selects the day: it builds the
 * file name through getPreviousDate, labels the screen through date, and anchors each tip's
 * kick-off time in localeTime. requestData runs the HTTP call off the UI thread. Every outcome is
 * posted back with runOnUiThread, which then stops the loading overlay and the swipe spinner. Back
 * presses step the counter toward today and reload, and finish the activity once today is showing.
 */
package net.dalrolia.tgtmasters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.dalrolia.tgtmasters.adapters.FreeUserAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request extends SubscriptionEngine {

    protected TextView dateView, mEmptyText;
    protected RecyclerView mRecyclerView;
    protected ListItems[] mListItems;
    protected Button previousButton, todayButton;
    protected InterstitialAd mInterstitialAd;
    protected AdView mAdView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected int retryCount = 0;
    Context mContext;
    protected Toast backtoast;
    /**
     * Static, so it is shared by every instance of this class; onResume sets it and onPause clears
     * it.
     */
    private static boolean activityVisible;
    protected ImageView loading;
    protected RelativeLayout animatBackroung;
    protected AnimationDrawable waitAnim;
    /**
     * Days before today whose tips are showing, where 0 is today; back navigation only lowers it.
     */
    public int previousValueCounter = 0;
    protected static int Interstitial_Timing = 10000;
    protected Subscribers mSubscribers;

    String previous = "http://tips-host.example/tgt/json/";
    /**
     * Evaluated once when the object is created, so it keeps that day's file name: previous +
     * "tgt" + yyyyMMdd + ".json".
     */
    String todayTips = previous + getPreviousDate(0) + ".json";


    void Request(Context context) {
        this.mContext = context;
    }

    public void requestData(String link) {

        // Nothing is requested unless both checks pass; otherwise the refresh spinner is stopped
        // (on no network, isNetworkAvailable has also shown a toast).
        if(isNetworkAvailable() && mSubscribedToTgtMasters){
            startAnimation(true);
            // A pull-to-refresh already shows its own spinner, so the full-screen overlay is
            // hidden again at once.
            if (mSwipeRefreshLayout.isRefreshing()) startAnimation(false);

            OkHttpClient client = new OkHttpClient();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(link)
                    .build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, which is why every view change
            // is wrapped in runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                   Request.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                            startAnimation(false);
                        }
                    });
                    alertUserAboutError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read before the status check so that error responses are
                        // logged too; a read failure lands in the IOException catch.
                        String jsonData = response.body().string();
                        Log.v(TAG, jsonData);
                        // A non-2xx status shows the empty-text view, not the error dialog; only
                        // transport failures, read errors and malformed JSON raise the dialog.
                        if (response.isSuccessful()) {
                            // Parsing happens on the background thread, and the field is then read
                            // by updateDisplay on the UI thread.
                            mListItems = getAppDataDetails(jsonData);
                            Request.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateDisplay();
                                    startAnimation(false);
                                    if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        } else {
                            Request.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startAnimation(false);
                                    showEmptyTextView();
                                    if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    } catch (IOException e) {
                        Request.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                                startAnimation(false);
                            }
                        });
                        alertUserAboutError();
                        Log.e(TAG, "Exception caught: ", e);
                    } catch (JSONException e) {
                        Request.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                                startAnimation(false);
                            }
                        });
                        alertUserAboutError();
                        Log.e(TAG, "Exception caught: ", e);
                    }
                }
            });
        } else {
            // Offline or unsubscribed: the refresh spinner is stopped so it does not spin forever.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Besides answering, this shows a toast and stops the refresh spinner when there is no
     * connected network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        } else {
            Toast.makeText(this, "Network is unavailable", Toast.LENGTH_LONG).show();
            mSwipeRefreshLayout.setRefreshing(false);
        }
        return isAvailable;
    }

    public void updateDisplay() {
        // Runs after a successful load.
        retryCount = 0;
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyText.setVisibility(View.GONE);
        dateView.setText(date(previousValueCounter));
        // Subscriber details are requested only while none have been loaded yet.
        if (mUserEmailFetcher.mSubscribers == null) mUserEmailFetcher.requestEmailDetails();
        // A new adapter and layout manager replace the old ones on each load.
        FreeUserAdapter adapter = new FreeUserAdapter(this, mListItems);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void alertUserAboutError() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.show(getFragmentManager(), "error_dialog");
    }

    /**
     * Each element must have every key read below, or getString/getDouble throws JSONException,
     * which requestData turns into the error dialog; an empty array gives a zero-length result.
     */
    public ListItems[] getAppDataDetails(String jsonAppData) throws JSONException {
        JSONArray appData = new JSONArray(jsonAppData);
        int numbersOfTips = appData.length();

        ListItems[] Items = new ListItems[numbersOfTips];
        ListItems appDetails;
        JSONObject tips;

        for (int i = 0; i < numbersOfTips; i++) {
            tips = appData.getJSONObject(i);
            appDetails = new ListItems();
            appDetails.setCountry(tips.getString("country"));
            appDetails.setHomeTeam(tips.getString("home"));
            appDetails.setAwayTeam(tips.getString("away"));
            appDetails.setScore(tips.getString("score"));
            appDetails.setPick(tips.getString("pick"));
            appDetails.setOdds(tips.getDouble("odd"));
            // The time is converted against the day previousValueCounter points to at parse time.
            appDetails.setTime(localeTime(tips.getString("time")));
            appDetails.setTrusted(tips.getString("status"));
            appDetails.setOutcome(tips.getString("score"),tips.getString("pick"));
            Items[i] = appDetails;
        }
        return Items;
    }

    /**
     * true shows the overlay and starts its frame animation; false hides and stops it.
     */
    void startAnimation (boolean t) {
        if (t) {
            animatBackroung.setVisibility(View.VISIBLE);
            waitAnim.start();
        } else {
            animatBackroung.setVisibility(View.GONE);
            waitAnim.stop();
        }
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed();
        displayInterstitial();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPaused();
    }

    public void displayInterstitial() {
        if (isActivityVisible()){
            if (!mSubscribedToTgtMasters){}
        }
    }

    public void showBanner() {
        // Only unsubscribed users get the banner; nothing here hides it again.
        if (!mSubscribedToTgtMasters) {
            mAdView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onBackPressed() {

        // With counter 0 (today) back finishes the activity; at 1 it drops to 0 and reloads
        // todayTips; at 2 or more backPressed steps one day, e.g. 3 to 2.
        if (previousValueCounter == 0) {
            finish();
        } else if (previousValueCounter == 1) {
            previousValueCounter--;
            requestData(todayTips);
        } else {
            backPressed();
        }
    }

    /**
     * Formats the day `days` before today, e.g. 0 gives today and 1 yesterday; adding to
     * DAY_OF_YEAR rolls across month and year ends.
     */
    public String date(int days) {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d yyyy", Locale.getDefault());
        date.add(Calendar.DAY_OF_YEAR, -days);
        return sdf.format(date.getTime());
    }

    /**
     * Hour of day in 24-hour form, 0–23.
     */
    public int getCurrentHour(){
        SimpleDateFormat hr = new SimpleDateFormat("HH",Locale.ENGLISH);
        String hour = hr.format(new Date());
        return Integer.parseInt(hour);
    }

    public void showEmptyTextView() {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            dateView.setText(date(previousValueCounter));
            // On a past day the message names that date; for today, before hour 9 (e.g. 8) it says
            // tips are coming, from 9 on it says there are none.
            if (previousValueCounter > 0)
                mEmptyText.setText("No Tips Were Added On\n" + date(previousValueCounter) + "\n Check a Previouse Date");
             else
                mEmptyText.setText(getCurrentHour() < 9 ? "Tips are being uploaded, \nCheck back shortly" : "No Reliable Tips Today");
    }

    /**
     * File-name stem: "tgt" plus yyyyMMdd of `days` ago, in English digits regardless of device
     * locale.
     */
    public String getPreviousDate(int days) {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        date.add(Calendar.DAY_OF_YEAR, -days);
        return "tgt"+sdf.format(date.getTime());
    }

    /**
     * Reached from onBackPressed only when the counter is 2 or more, so the result is at least 1.
     */
    void backPressed() {
        mEmptyText.setVisibility(View.GONE);
        previousValueCounter--;
        mEmptyText.setText("No Tips Were Added On\n" + date(previousValueCounter) + "\n Check a Previouse Date");
        // The request uses the already decremented counter, so the newer day is loaded.
        requestData(previous + getPreviousDate(previousValueCounter) + ".json");
    }

    // Converts a GMT+01 "HH:mm" time on the day showing to the device's time zone
    public String localeTime(String time) {
        // The quoted 'tgt' lets the pattern accept getPreviousDate's prefix as literal text.
        SimpleDateFormat sdf = new SimpleDateFormat("'tgt'yyyyMMdd HH:mm", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+01"));
        try {
            // E.g. "15:00" parsed as GMT+01 on a device at GMT+03 is formatted as "17:00".
            Date date = sdf.parse(getPreviousDate(previousValueCounter) + " " + time);
            SimpleDateFormat newSdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return newSdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the source string is shown unchanged.
        return time;
    }
}
