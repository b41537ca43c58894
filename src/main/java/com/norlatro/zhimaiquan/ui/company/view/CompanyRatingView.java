/*
 * Shows a labeled star rating on a 0-100 score scale, where each star is worth 20 points. setScore
 * and setTitle convert a score into stars for the RatingBar, and getRating converts back. The view
 * listens to its own bar, so any rating change rewrites the score text in orange and forwards the
 * raw star count to an optional RatingChangedListener.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.util.LoggerUtil;

public class CompanyRatingView extends RelativeLayout implements RatingBar.OnRatingBarChangeListener {

    private static final String TAG = CompanyRatingView.class.getSimpleName();

    RatingBar ratingBar;
    TextView title;
    TextView subTitle;
    TextView score;

    public interface RatingChangedListener{
        public void onRatingChanged(float stars);
    }

    /**
     * This is optional; onRatingChanged checks it for null before calling it.
     */
    RatingChangedListener mListener;

    public CompanyRatingView(Context context) {
        super(context);
        initChildren(context);
    }

    public CompanyRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    public CompanyRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildren(context);
    }

    private void initChildren(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_company_rating_item, this);

        ratingBar = (RatingBar) findViewById(R.id.star);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subtitle);
        score = (TextView) findViewById(R.id.score);

        // Registering here means the setRating calls made by setScore and setTitle also reach
        // onRatingChanged whenever they change the rating.
        ratingBar.setOnRatingBarChangeListener(this);
    }

    /**
     * Returns the score scale as a float without truncation; for example, 3.5 stars gives 70.0.
     */
    public float getRating(){
        return 20 * ratingBar.getRating();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        LoggerUtil.d(TAG, "v:" + rating + ", b:" + fromUser);
        // The cast truncates the product, so a value such as 70.9 is shown as 70.
        int progress = (int) (20f * rating);
        score.setText(getResources().getString(R.string.score, progress));
        // The text turns orange on every change, while setScore and setTitle set only the text and
        // leave the color alone.
        score.setTextColor(getResources().getColor(R.color.orange));
        if (mListener != null){
            // The listener receives the raw star value (rating), not the scaled score shown in the text.
            mListener.onRatingChanged(rating);
        }
    }

    public void setScore(int score) {
        this.score.setText(getResources().getString(R.string.score, score));
        // score / 20f keeps fractional stars. For example, 90 sets 4.5 stars.
        ratingBar.setRating(score / 20f);
    }

    public void setTitle(int titleId, int subTitleId, int score) {
        title.setText(getResources().getString(titleId));
        subTitle.setText(getResources().getString(subTitleId));
        this.score.setText(getResources().getString(R.string.score, score));
        // Same float division as setScore: scores below 20 set fractional stars.
        ratingBar.setRating(score / 20f);
    }

    public void setListener(RatingChangedListener listener) {
        mListener = listener;
    }
}
