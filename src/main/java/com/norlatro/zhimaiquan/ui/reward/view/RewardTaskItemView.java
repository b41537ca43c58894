/*
 * Shows one task row: an image loaded from the task's URL or cleared, the task name, and a line
 * built from success-message fragments. Fragments flagged as highlighted are coloured orange.
 * Their character offsets are recorded while the fragments are concatenated, and colour spans are
 * applied to the finished string.
 */
package com.norlatro.zhimaiquan.ui.reward.view;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.RegisterMessageModel;
import com.norlatro.zhimaiquan.model.TaskModel;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardTaskItemView extends LinearLayout {

    private ImageView image;
    private TextView title;
    private TextView golden;


    public RewardTaskItemView(Context context) {
        super(context);
        initView();
    }

    public RewardTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.reward_task_item_view, this, true);
        image = (ImageView) findViewById(R.id.task_img);
        title = (TextView) findViewById(R.id.task_title);
        golden = (TextView) findViewById(R.id.task_golden);
    }

    /**
     * A null task leaves the row unchanged.
     */
    public void setData(TaskModel task) {
        if (task != null) {
            if (!StringUtil.isNullOrEmpty(task.getTaskImage())) {
                ImageLoadManager.getInstance().loadImage(image, task.getTaskImage(), 0);
            } else {
                // Clearing the drawable means a reused row does not keep the previous task's
                // picture when this task has none.
                image.setImageDrawable(null);
            }
            title.setText(task.getTaskName());
            StringBuilder builder = new StringBuilder();
            List<RegisterMessageModel> messages = task.getSuccessMessageDtoList();
            List<AppUtils.Pair> positions = new ArrayList<AppUtils.Pair>();
            // Each highlighted fragment's range runs from the builder length before its append to
            // the length after it. For example, "完成" followed by a highlighted "+10金币" records
            // left 2 and right 7.
            for (RegisterMessageModel model : messages) {
                // Only the value 1 marks a highlight; any other value leaves the fragment
                // uncoloured.
                if (model.getIsHighlight() == 1) {
                    AppUtils.Pair pair = new AppUtils.Pair();
                    pair.left = builder.length();
                    pair.right = builder.length() + model.getMessage().length();
                    positions.add(pair);
                }
                builder.append(model.getMessage());
            }

            SpannableStringBuilder ss = new SpannableStringBuilder(builder.toString());
            for (AppUtils.Pair pair : positions) {
                // A new span object is created for each range, because a single span instance can
                // only be attached once per Spannable.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), pair.left, pair.right, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            golden.setText(ss);
        }
    }

}
