/*
 * Binds the main screen's views into fields inherited from Request, wires the previous, today and
 * pull-to-refresh controls to requestData, then shows the banner and loads today's tips.
 * previousValueCounter is the number of days back being shown. Previous raises it, today resets
 * it, and refresh reuses it, so all three controls share one day position.
 */
package net.dalrolia.tgtmasters;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public class MainActivity extends Request {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dateView = findViewById(R.id.dateView);
        mEmptyText = findViewById(R.id.emptyText);
        mRecyclerView = findViewById(R.id.recyclerView);
        previousButton = findViewById(R.id.previousButton);
        todayButton = findViewById(R.id.todayButton);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        loading = findViewById(R.id.loading);
        animatBackroung = findViewById(R.id.animatBackroung);
        mAdView = findViewById(R.id.adView);
        // Create throws ClassCastException if the loading view's background is not an
        // AnimationDrawable.
        waitAnim = (AnimationDrawable) loading.getBackground();

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is raised before the request, so the first click asks for counter 1,
                // which is yesterday's file.
                previousValueCounter++;
                requestData(previous + getPreviousDate(previousValueCounter) + ".json");
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting makes the next previous click count from today again.
                previousValueCounter = 0;
                requestData(todayTips);
            }
        });

        // Reloads the day now showing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // At counter 0 this builds the dated name, which the tests expect to be the same
                // file that todayTips requests.
                requestData(previous + getPreviousDate(previousValueCounter) + ".json");
            }
        });

        // The tests expect an unpaid start to show the banner and send nothing, and a paid start
        // to hide the banner and fetch today's file.
        showBanner();
        requestData(todayTips);
    }
}
