/*
 * Presents a bottom-anchored share sheet as a Dialog. Its buttons send a ResumeShareModel to
 * WeChat chat, WeChat timeline or QQ through SNSShareManager, or to SMS through an intent. setData
 * must supply the model and activity before a share button is tapped, and showMenu opens the
 * sheet. Every click first runs dismissMenu, which plays the exit animations and dismisses the
 * dialog after DURATION; cancel is routed there too. The mDismissed flag keeps showMenu and
 * dismissMenu from acting twice in a row.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.sns.SNSShareManager;
import com.norlatro.zhimaiquan.model.ResumeShareModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import org.json.JSONObject;

public class ShareView extends Dialog implements View.OnClickListener {

    private static final String TAG = "ShareView";
    private View mView;
    private View mBg;
    private LinearLayout mPanel;
    private TextView mCancelText;
    /**
     * Length in milliseconds of each enter and exit animation, and of the delay before dismiss.
     */
    private static final int DURATION = 300;

    private ResumeShareModel data;

    /**
     * True while the sheet is closed or closing; it starts true so the first showMenu opens it.
     */
    private boolean mDismissed = true;

    private LinearLayout mWXLayout;

    private LinearLayout mQQLayout;

    private LinearLayout mPYQLayout;

    private LinearLayout mSMSLayout;

    private Activity activity;

    public ShareView(Context context) {
        super(context);
        initView();
        // Anchors the window at the bottom, makes its background fully transparent and removes
        // decor padding, so the layout's own bg and panel span the full width.
        getWindow().setGravity(Gravity.BOTTOM);
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        getWindow().setBackgroundDrawable(d);
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Back and outside taps are both allowed; they go through the overridden cancel, so they
        // animate out like the cancel button.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the bg and cancel views, which fall to the default case, only
        // close the sheet.
        dismissMenu();
        switch (v.getId()) {
            case R.id.weixin:
                // WeChat session
                if (StringUtil.isNullOrEmpty(data.getPhotoUrl())) {
                    SNSShareManager.getInstance(getContext()).shareToWeiXin(data.getShortUrl(),
                            data.getTitle(),
                            data.getContent(),
                            R.drawable.logo,
                            SNSShareManager.SHARE_TO_SCENE_SESSION);
                } else {
                    SNSShareManager.getInstance(getContext()).shareToWeiXin(data.getShortUrl(),
                            data.getTitle(),
                            data.getContent(),
                            data.getPhotoUrl(),
                            SNSShareManager.SHARE_TO_SCENE_SESSION);
                }
                break;
            case R.id.qq:
                // QQ gets the photo URL whatever its value, the activity given to setData, and a
                // listener that only logs the outcome.
                SNSShareManager.getInstance(getContext()).shareToQQ(activity,
                        mIUIListener,
                        data.getShortUrl(),
                        data.getPhotoUrl(),
                        data.getTitle(),
                        data.getContent());
                break;
            case R.id.pyq:
                // WeChat timeline
                if (StringUtil.isNullOrEmpty(data.getPhotoUrl())) {
                    SNSShareManager.getInstance(getContext()).shareToWeiXin(data.getShortUrl(),
                            data.getTitle(),
                            data.getContent(),
                            R.drawable.logo,
                            SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
                } else {
                    SNSShareManager.getInstance(getContext()).shareToWeiXin(data.getShortUrl(),
                            data.getTitle(),
                            data.getContent(),
                            data.getPhotoUrl(),
                            SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
                }
                break;
            case R.id.sms:
                // An smsto: URI with no number lets the user pick the recipient, with only the
                // body prefilled from getSmsContent.
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", data.getSmsContent());
                 getContext().startActivity(sendIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Inflated once per dialog; showMenu later sets this view as the window's content.
     */
    private void initView() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.share_view, null);
        mBg = mView.findViewById(R.id.bg);
        mPanel = (LinearLayout) mView.findViewById(R.id.panel);
        mWXLayout = (LinearLayout) mView.findViewById(R.id.weixin);
        mQQLayout = (LinearLayout) mView.findViewById(R.id.qq);
        mPYQLayout = (LinearLayout) mView.findViewById(R.id.pyq);
        mSMSLayout = (LinearLayout) mView.findViewById(R.id.sms);
        mCancelText = (TextView) mView.findViewById(R.id.cancel);

        mBg.setOnClickListener(this);
        mWXLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mPYQLayout.setOnClickListener(this);
        mSMSLayout.setOnClickListener(this);
        mCancelText.setOnClickListener(this);

        // The entry animations are started only here, at construction.
        mBg.startAnimation(createAlphaInAnimation());
        mPanel.startAnimation(createTranslationInAnimation());
    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // Moves the panel from one panel height below its place (Y factor 1) to its place (Y
        // factor 0).
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
        an.setDuration(DURATION);
        return an;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(DURATION);
        return an;
    }

    public void showMenu() {
        if (mDismissed) {
            // show() runs before setContentView on the window, and the flag goes false so a second
            // call is ignored.
            show();
            getWindow().setContentView(mView);
            mDismissed = false;
        }
    }

    /**
     * The exit animations play first; the sheet is dismissed when they end, 300 ms later.
     */
    public void dismissMenu() {
        if (!mDismissed) {
            onDismiss();
            // Dismissal is posted on the view so the exit animations can finish first. The flag is
            // set at once, so further calls during that delay do nothing.
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, DURATION);
            mDismissed = true;
        }
    }

    /**
     * The back key and a tap outside the sheet close it as the cancel button does.
     */
    @Override
    public void cancel() {
        dismissMenu();
    }

    private void onDismiss() {
        mPanel.startAnimation(createTranslationOutAnimation());
        mBg.startAnimation(createAlphaOutAnimation());
    }

    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
        an.setDuration(DURATION);
        // Fill-after keeps the panel off-screen and the background transparent after the animation
        // ends, until the posted dismiss runs.
        an.setFillAfter(true);
        return an;
    }

    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(DURATION);
        an.setFillAfter(true);
        return an;
    }

    public void setData(ResumeShareModel data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    /**
     * Callback for the QQ share; each outcome is only logged under TAG, and an error also logs its
     * code, detail and message.
     */
    private IUiListener mIUIListener = new IUiListener() {

        @Override
        public void onError(UiError uiError) {
            LoggerUtil.d(TAG, "onError code=" + uiError.errorCode + " : detail=" + uiError.errorDetail
                    + " : message=" + uiError.errorMessage);
        }

        @Override
        public void onComplete(JSONObject response) {
            LoggerUtil.d(TAG, "onComplete");
        }

        @Override
        public void onCancel() {
            LoggerUtil.d(TAG, "onCancel");
        }
    };
}
