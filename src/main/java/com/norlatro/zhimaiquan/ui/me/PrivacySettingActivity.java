/*
 * Shows and edits the user's privacy choices: three single-choice groups (resume with three
 * options, friend requests with two, messages with three) and one on/off home-page toggle.
 * onCreate sets the layout, runs init(), sets the title and save button, then fetches the stored
 * settings. The success callback passes them through initData into the same change methods that
 * clicks use. The four fields resumeIndex, friendIndex, messageIndex and homeIsChoose hold the
 * current choice and are exactly what the save button posts before the screen closes.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.MyPrivacyModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mResumeLayout1, mResumeLayout2, mResumeLayout3, mFriendLayout1, mFriendLayout2;
    private ImageView mResumeImg1, mResumeImg2, mResumeImg3;
    private ImageView mFriendImg1, mFriendImg2;

    private LinearLayout mMessageLayout1, mMessageLayout2, mMessageLayout3;
    private ImageView mMessageImg1, mMessageImg2, mMessageImg3;

    private LinearLayout mHomePageLayout;
    private ImageView mHomePageImg;

    /**
     * Option indices are 1-based because they are sent to the server as they are and read back
     * from it in initData.
     */
    private static final int FIRST = 1, SECOND = 2, THIRD = 3;
    /**
     * Each group starts at FIRST. Because the change methods do nothing when the index already
     * matches, a stored value of 1 leaves the group's icons exactly as the layout drew them.
     */
    private int resumeIndex = FIRST;
    private int friendIndex = FIRST;
    private int messageIndex = FIRST;

    /**
     * True here is saved as isHideenHomePage 1, and false as 0.
     */
    private boolean homeIsChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        init();

        setTitleContent(R.string.privacy);
        setRightButtonText(R.string.save);

        // The settings load on every creation. Until the callback arrives, the FIRST defaults
        // stand and can be saved.
        privacyRequest();
    }

    @Override
    public void initView() {
        mResumeLayout1 = (LinearLayout)findViewById(R.id.resume1);
        mResumeImg1 = (ImageView)findViewById(R.id.resume_img1);
        mResumeLayout2 = (LinearLayout)findViewById(R.id.resume2);
        mResumeImg2 = (ImageView)findViewById(R.id.resume_img2);
        mResumeLayout3 = (LinearLayout)findViewById(R.id.resume3);
        mResumeImg3 = (ImageView)findViewById(R.id.resume_img3);

        mFriendLayout1 = (LinearLayout)findViewById(R.id.friend1);
        mFriendImg1 = (ImageView)findViewById(R.id.friend_img1);
        mFriendLayout2 = (LinearLayout)findViewById(R.id.friend2);
        mFriendImg2 = (ImageView)findViewById(R.id.friend_img2);

        mMessageLayout1 = (LinearLayout)findViewById(R.id.message1);
        mMessageImg1 = (ImageView)findViewById(R.id.message_img1);
        mMessageLayout2 = (LinearLayout)findViewById(R.id.message2);
        mMessageImg2 = (ImageView)findViewById(R.id.message_img2);
        mMessageLayout3 = (LinearLayout)findViewById(R.id.message3);
        mMessageImg3 = (ImageView)findViewById(R.id.message_img3);

        mHomePageLayout = (LinearLayout)findViewById(R.id.home_page);
        mHomePageImg = (ImageView)findViewById(R.id.home_page_img);
    }

    @Override
    public void setOnclickListener() {
        // mLeftImg and mRightBtn come from BaseActivity. onClick tells them apart by the ids
        // left_btn and right_btn.
        mLeftImg.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mResumeLayout1.setOnClickListener(this);
        mResumeLayout2.setOnClickListener(this);
        mResumeLayout3.setOnClickListener(this);

        mFriendLayout1.setOnClickListener(this);
        mFriendLayout2.setOnClickListener(this);

        mMessageLayout1.setOnClickListener(this);
        mMessageLayout2.setOnClickListener(this);
        mMessageLayout3.setOnClickListener(this);

        mHomePageLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn:
                // The activity closes right after the save is sent. No callback is passed, so this
                // screen never reports whether the save worked.
                privacySettingRequest();
                finish();
                break;
            case R.id.resume1:
                changeResumeSetting(FIRST);
                break;
            case R.id.resume2:
                changeResumeSetting(SECOND);
                break;
            case R.id.resume3:
                changeResumeSetting(THIRD);
                break;
            case R.id.friend1:
                changeFriendSetting(FIRST);
                break;
            case R.id.friend2:
                changeFriendSetting(SECOND);
                break;
            case R.id.message1:
                changeMsgSetting(FIRST);
                break;
            case R.id.message2:
                changeMsgSetting(SECOND);
                break;
            case R.id.message3:
                changeMsgSetting(THIRD);
                break;
            case R.id.home_page:
                // The flag flips before the redraw so changeHomeSetting reads the new value.
                homeIsChoose = !homeIsChoose;
                changeHomeSetting();
                break;
            default:
                break;
        }
    }

    /**
     * If loading fails, the default selections stay in place and saving is turned off.
     */
    private HttpRequestCallBack<MyPrivacyModel> privacyCallBack = new HttpRequestCallBack<MyPrivacyModel>() {
        @Override
        public void onRequestSuccess(MyPrivacyModel response, boolean cached) {
            // A null response skips initData, so the defaults remain and saving stays enabled.
            if (response != null) {
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // Saving now would send the default selections over the stored settings.
            mRightBtn.setEnabled(false);
            showErrorMsg(error);
        }
    };

    private void initData(MyPrivacyModel model) {
        if (model != null) {
            changeResumeSetting(model.getCanResume());
            changeFriendSetting(model.getCanAddFriend());
            changeMsgSetting(model.getCanMessage());

            // Any nonzero value counts as hidden; for example, 2 sets homeIsChoose to true just as
            // 1 does.
            int homePage = model.getIsHideenHomePage();
            if (homePage == 0) {
                homeIsChoose = false;
            } else {
                homeIsChoose = true;
            }

            // Unlike the three groups, the toggle is redrawn unconditionally, so its icon always
            // matches the loaded value.
            changeHomeSetting();
        }
    }

    /**
     * Returns early when index equals resumeIndex. Otherwise it stores the index, unchecks all
     * three icons, then checks the matching one. An index outside 1 to 3 is still stored and
     * saved, but it leaves every icon unchecked.
     */
    private void changeResumeSetting(int index) {
        if (resumeIndex != index) {
            resumeIndex = index;

            mResumeImg1.setImageResource(R.drawable.ico_space_unchecked);
            mResumeImg2.setImageResource(R.drawable.ico_space_unchecked);
            mResumeImg3.setImageResource(R.drawable.ico_space_unchecked);

            switch (index) {
                case FIRST:
                    mResumeImg1.setImageResource(R.drawable.ico_space_checked);
                    break;
                case SECOND:
                    mResumeImg2.setImageResource(R.drawable.ico_space_checked);
                    break;
                case THIRD:
                    mResumeImg3.setImageResource(R.drawable.ico_space_checked);
                    break;
            }
        }
    }

    /**
     * Same pattern with two options. THIRD or any other value is stored but leaves both icons
     * unchecked.
     */
    private void changeFriendSetting(int index) {
        if (friendIndex != index) {
            friendIndex = index;

            mFriendImg1.setImageResource(R.drawable.ico_space_unchecked);
            mFriendImg2.setImageResource(R.drawable.ico_space_unchecked);

            switch (index) {
                case FIRST:
                    mFriendImg1.setImageResource(R.drawable.ico_space_checked);
                    break;
                case SECOND:
                    mFriendImg2.setImageResource(R.drawable.ico_space_checked);
                    break;
            }
        }
    }

    /**
     * Same pattern as changeResumeSetting, over the three message options.
     */
    private void changeMsgSetting(int index) {
        if (messageIndex != index) {
            messageIndex = index;

            mMessageImg1.setImageResource(R.drawable.ico_space_unchecked);
            mMessageImg2.setImageResource(R.drawable.ico_space_unchecked);
            mMessageImg3.setImageResource(R.drawable.ico_space_unchecked);

            switch (index) {
                case FIRST:
                    mMessageImg1.setImageResource(R.drawable.ico_space_checked);
                    break;
                case SECOND:
                    mMessageImg2.setImageResource(R.drawable.ico_space_checked);
                    break;
                case THIRD:
                    mMessageImg3.setImageResource(R.drawable.ico_space_checked);
                    break;
            }
        }
    }

    private void changeHomeSetting() {
        // The on and off states use separate drawables chosen from homeIsChoose alone.
        int imageResId = homeIsChoose ? R.drawable.but_space_on : R.drawable.ico_space_off;
        mHomePageImg.setImageResource(imageResId);
    }

    private void privacyRequest() {
        // The read request carries an empty JSON body. The reply is parsed into MyPrivacyModel for
        // privacyCallBack.
        final JSONObject request = new JSONObject();
        HttpRequestManager.sendRequest(HttpRequestURL.MY_PRIVACY_URL, request, privacyCallBack, MyPrivacyModel.class);
    }

    private void privacySettingRequest() {
        final JSONObject request = new JSONObject();
        // The keys match the getters read in initData, so values round-trip: a stored canResume of
        // 2 becomes resumeIndex 2 and is posted back as 2 if the user changes nothing.
        request.put("canResume", resumeIndex);
        request.put("canAddFriend", friendIndex);
        request.put("canMessage", messageIndex);
        request.put("isHideenHomePage", homeIsChoose ? 1 : 0);

        // A null callback and Object.class mean the reply is not handed to this activity.
        HttpRequestManager.sendRequest(HttpRequestURL.PRIVACY_SETTING_URL, request, null, Object.class);
    }
}
