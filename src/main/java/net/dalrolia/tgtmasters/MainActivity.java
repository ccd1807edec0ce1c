package net.dalrolia.tgtmasters;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class MainActivity extends Request {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dateView = (TextView) findViewById(R.id.dateView);
        mEmptyText = (TextView) findViewById(R.id.emptyText);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        previousButton = (Button) findViewById(R.id.previousButton);
        todayButton = (Button) findViewById(R.id.todayButton);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        loading = (ImageView) findViewById(R.id.loading);
        animatBackroung = (RelativeLayout) findViewById(R.id.animatBackroung);
        mAdView = (AdView) findViewById(R.id.adView);
        waitAnim = (AnimationDrawable) loading.getBackground();

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousValueCounter++;
                requestData(previous + getPreviousDate(previousValueCounter) + ".json");
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousValueCounter = 0;
                requestData(todayTips);
            }
        });

        // Reloads the day now showing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(previous + getPreviousDate(previousValueCounter) + ".json");
            }
        });

        showBanner();
        requestData(todayTips);
    }
}
