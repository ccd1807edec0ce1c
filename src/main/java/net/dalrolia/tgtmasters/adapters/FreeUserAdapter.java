/*
 * Shows an array of ListItems in a RecyclerView, one view_items row per entry with league, time,
 * odds, teams, score and pick. The adapter inflates each row, its ViewHolder finds the row's views
 * once, and bindListItems copies one item's fields into them. Both the row count and each bind
 * read the static SubscriptionEngine.mSubscribedToTgtMasters flag. Subscribers get the whole array
 * and a trusted marker, while others get only a leading slice of it. The score background shows
 * whether the item's outcome is "won".
 */
package net.dalrolia.tgtmasters.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.dalrolia.tgtmasters.ListItems;
import net.dalrolia.tgtmasters.R;
import net.dalrolia.tgtmasters.SubscriptionEngine;

public class FreeUserAdapter extends RecyclerView.Adapter<FreeUserAdapter.ViewHolder> {

    /**
     * Indexed directly by adapter position, so every position below getItemCount must fall inside
     * this array.
     */
    ListItems[] mListItems;
    Context mContext;

    public FreeUserAdapter(Context context, ListItems[] listItems) {
        mListItems = listItems;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_items, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindListItems(mListItems[position]);
    }

    @Override
    public int getItemCount() {
        // Read on each call, so a change in subscription shows once the RecyclerView asks for the
        // count again.
        if (SubscriptionEngine.mSubscribedToTgtMasters) {
            return mListItems.length;
        }
        // Free users see half of the list, at most five items
        if (mListItems.length < 3) {
            return mListItems.length;
        }
        // Integer halving gives, for example, 7 items → 3 rows and 14 items → 7, capped to 5; the
        // count never exceeds the array length.
        if (mListItems.length / 2 > 5) {
            return 5;
        }
        return mListItems.length / 2;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView mCountry;
        protected TextView mTime;
        protected TextView mOdds;
        protected TextView mHomeTeam;
        protected TextView mAwayTeam;
        protected TextView mScore;
        protected TextView mPick;
        protected FrameLayout mTrusted;

        /**
         * The ids are looked up once here so that rebinding a recycled row does not search the
         * view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mCountry = itemView.findViewById(R.id.league);
            mTime = itemView.findViewById(R.id.time);
            mOdds = itemView.findViewById(R.id.odds);
            mHomeTeam = itemView.findViewById(R.id.homeTeam);
            mAwayTeam = itemView.findViewById(R.id.awayTeam);
            mScore = itemView.findViewById(R.id.scores);
            mPick = itemView.findViewById(R.id.pick);
            mTrusted = itemView.findViewById(R.id.trusted);
        }

        public void bindListItems(final ListItems listItems) {
            mCountry.setText(listItems.getCountry());
            mTime.setText(listItems.getTime());
            // Odds are rounded to two decimals in the default locale, so 1.5 becomes "1.50".
            mOdds.setText(String.format("%.2f", listItems.getOdds()));
            mHomeTeam.setText(listItems.getHomeTeam());
            mAwayTeam.setText(listItems.getAwayTeam());
            mScore.setText(listItems.getScore());
            mPick.setText(listItems.getPick());

            if (SubscriptionEngine.mSubscribedToTgtMasters) {
                // Only a trusted value matching "Trusted" in any case shows the marker; any other
                // value hides it.
                mTrusted.setVisibility(listItems.getTrusted().equalsIgnoreCase("Trusted") ? View.VISIBLE : View.GONE);

                mTrusted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this bind's item, and binding again replaces it,
                        // so a recycled row toasts its current pick.
                        Toast.makeText(mContext, listItems.getPick() + " TRUSTED VIP", Toast.LENGTH_LONG).show();
                    }
                });
            }

            if (listItems.getOutcome().equalsIgnoreCase("won")) {
                // setBackground exists only from API 16, so older devices fall back to
                // setBackgroundDrawable with the same drawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mScore.setBackground(mContext.getResources().getDrawable(R.drawable.bg_pick_color));
                } else {
                    mScore.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pick_color));
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mScore.setBackground(mContext.getResources().getDrawable(R.drawable.bg_pick_old));
                } else {
                    mScore.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pick_old));
                }
            }
        }
    }
}
