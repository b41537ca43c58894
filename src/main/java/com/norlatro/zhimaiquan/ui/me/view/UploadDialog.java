/*
 * Shows the progress and outcome of a video upload in a Dialog built from video_upload_dialog. The
 * owner calls setUpload while sending, then one of setSuccess, setFailed, setUploadFailed or
 * setVideoTip. setProgress and setSpeed update the display in between, and the listener setters
 * wire the close, cancel and upload buttons. Each state setter changes only the views it names;
 * any other view keeps what the earlier call left.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

public class UploadDialog extends Dialog {

    private ImageView closeImg, statusImg;
    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView statusText;
    private TextView otherText;
    private LinearLayout bottomLayout;
    private Button cancelBtn,uploadBtn;

    public UploadDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public UploadDialog(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this, so every view field is set before any setter or listener method
     * runs.
     */
    public void initView() {
        setContentView(R.layout.video_upload_dialog);
        statusImg=(ImageView)findViewById(R.id.status_icon);
        progressLayout=(LinearLayout)findViewById(R.id.progress_layout);
        progressText=(TextView)findViewById(R.id.progress);
        statusText=(TextView)findViewById(R.id.status);
        otherText=(TextView)findViewById(R.id.other);
        bottomLayout=(LinearLayout)findViewById(R.id.bottom_layout);
        cancelBtn=(Button)findViewById(R.id.cancel_btn);
        uploadBtn=(Button)findViewById(R.id.upload_btn);
        closeImg=(ImageView)findViewById(R.id.close_img);
    }

    /**
     * The rotate animation resource is given a linear interpolator so the status icon turns at a
     * steady speed.
     */
    public void startAnim() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        statusImg.startAnimation(rotateAnim);
    }

    /**
     * Puts the dialog in the sending state. Progress and the speed line are shown, while the
     * buttons and close icon are hidden. The speed line holds an initial text until setSpeed
     * replaces it, and the spinner is started.
     */
    public void setUpload() {
        statusImg.setImageResource(R.drawable.bg_mine_laodding);
        progressLayout.setVisibility(View.VISIBLE);
        otherText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        closeImg.setVisibility(View.GONE);
        otherText.setText("25.3K/S");
        statusText.setText("正在上传视频简历...");
        startAnim();
    }
    
    public void setSuccess() {
        // Stops the spinner started by setUpload before the result icon is swapped in.
        statusImg.clearAnimation();
        statusImg.setImageResource(R.drawable.ico_mine_success);
        progressLayout.setVisibility(View.GONE);
        statusText.setText("视频简历上传成功！");
        otherText.setText("视频简历更酷炫～");
        closeImg.setVisibility(View.VISIBLE);
    }

    public void setFailed() {
        statusImg.clearAnimation();
        statusImg.setImageResource(R.drawable.ico_mine_noresults);
        progressLayout.setVisibility(View.GONE);
        statusText.setText("视频简历上传失败！");
        otherText.setText("请缩短视频时间重新尝试");
        closeImg.setVisibility(View.VISIBLE);
    }
    
    public void setUploadFailed() {
        statusImg.clearAnimation();
        statusImg.setImageResource(R.drawable.ico_mine_nowifi);
        progressLayout.setVisibility(View.GONE);
        statusText.setText("上传中断，网络不稳定！");
        otherText.setVisibility(View.GONE);
        // Only this setter shows the bottom layout with the cancel and upload buttons.
        bottomLayout.setVisibility(View.VISIBLE);
        closeImg.setVisibility(View.VISIBLE);
    }

    public void setVideoTip() {
        statusImg.setImageResource(R.drawable.ico_mine_noresults);
        progressLayout.setVisibility(View.GONE);
        statusText.setText("视频简历超过1:30秒。");
        otherText.setText("请缩短视频时间重新上传！");
        closeImg.setVisibility(View.VISIBLE);
    }

    /**
     * The value is shown as a bare number with no unit added, e.g. 42 shows 42.
     */
    public void setProgress(long progress) {
        progressText.setText(String.valueOf(progress));
    }
    
    public void setSpeed(String speed) {
        otherText.setText(speed);
    }
    
    public void setCloseClickListener(View.OnClickListener listener) {
        closeImg.setOnClickListener(listener);
    }
    
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }
    
    public void setUploadClickListener(View.OnClickListener listener) {
        uploadBtn.setOnClickListener(listener);
    }
}
