/*
 * Plays a course's chapter videos full screen with Vitamio's VideoView and lets the user move
 * between chapters. onCreate reads the course, chapter, index and purchase flag from the intent,
 * fills the chapter list, reports the chapter to the server and passes the URL to the player.
 * Playback begins only in onPrepared, and only once Wi-Fi is connected or the user accepts the
 * mobile-data dialog. A Handler runs two loops: SHOW_PROGRESS updates the seek bar and time labels
 * about once a second while playing, and FADE_OUT hides the control bars after five seconds.
 * Shared fields such as seekTo, mDragging, isShow and currentPosition link the seek bar, the
 * controls, the handler and playNext.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.train.adapter.ChapterAdapter;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumInfoModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

/**
 * 视频播放 - Vitamio版本
 */
public class VitamioPlayerActivity extends BaseActivity implements OnClickListener, OnErrorListener, OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
        OnInfoListener {
    private static final String TAG = "VitamioPlayerActivity"; // 标识
    /**
     * Intent extra keys; onCreate reads all four, and playNext passes the course again under
     * KEY_CURRICULUM_INFO when it opens the purchase screen.
     */
    public static final String KEY_CURRICULUM_INFO = "curriculum_info";
    public static final String KEY_VIDEO_INFO = "video_info";
    public static final String KEY_CURRENT_POSITION = "current_position";
    public static final String KEY_IS_BUY = "is_buy";
    /**
     * Handler message codes; their values only need to differ from each other.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int FADE_OUT = 1;
    /**
     * Delay in milliseconds before FADE_OUT hides the control bars; both onPrepared and show()
     * schedule it.
     */
    private static final int TIMEOUT_DEFAULT = 5000; // 默认显示时间为5秒

    private VideoView mVideoView; // SurfaceView的容器
    /**
     * Starts true because the bars are visible at launch; toggleMediaControlsVisibility flips it
     * after each show or hide.
     */
    private boolean isShow = true; // 控件控制条是否显示
    /**
     * True while a finger is on the seek bar; setProgress then returns 0 and the handler stops
     * rescheduling, so timed updates do not overwrite the user's drag.
     */
    private boolean mDragging; // 是否手势滑动
    private boolean listIsShow = false; // 播放列表是否显示
    private LinearLayout mTopLayout; // 顶部控件父容器
    private ImageView mBackImg; // 返回按钮
    private TextView mNameText; // 名称
    private ImageView mListImg; // 播放列表
    private LinearLayout mBottomLayout; // 底部控件父容器
    private ImageView mPlayImg; // 播放/暂停
    private TextView mCurrentTimeText; // 当前播放时间
    private SeekBar mSeekBar; // 播放条
    private TextView mTimeText; // 时间长度
    private LinearLayout mListLayout; // 播放列表父容器
    private ListView mListView; // 列表

    private String url;
    private CurriculumInfoModel curriculumInfo; // 课程信息
    private List<ChapterModel> chapterList; // 列表
    /**
     * Index into chapterList; onCompletion increments it, list taps overwrite it and playNext
     * reads it.
     */
    private int currentPosition; // 当前播放的位置
    private ChapterModel currentChapter;
    /**
     * Pending seek target in milliseconds, set by onProgressChanged and used by
     * onStopTrackingTouch or play(); zero means no pending seek.
     */
    private long seekTo = 0; // 拖动进度条后要跳转的位置
    /**
     * Video length in milliseconds, cached in onPrepared; while it is zero, setProgress leaves the
     * primary progress unchanged.
     */
    private int duration;
    /**
     * Last buffering percent, 0 to 100; it is multiplied by 10 to fit the 0 to 1000 seek bar.
     */
    private int mCurrentBufferPercentage;
    private Dialog mNetworkDialog;
    private BroadcastReceiver mReceiver;
    private ChapterAdapter mAdapter;
    /**
     * Together with each chapter's audition flag, isBuy and isFree decide in playNext whether that
     * chapter may play.
     */
    private boolean isBuy;
    private boolean isFree;

    // 播放控制条控制Handler
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT: // 隐藏控制条
                    // FADE_OUT only hides. If the bars are already hidden, the message is ignored
                    // instead of toggling them back on.
                    if (isShow) {
                        toggleMediaControlsVisibility();
                    }
                    break;
                case SHOW_PROGRESS: // 设置进度条
                    // Reschedules itself to the next whole second of playback. At position 12,345
                    // ms, the next update comes after 1000 - 345 = 655 ms. The loop stops on drag
                    // or pause, and play() or onStopTrackingTouch starts it again.
                    int pos = setProgress();
                    if (!mDragging && mVideoView.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the Vitamio native libraries are not ready, the activity closes before inflating
        // any views.
        if (!LibsChecker.checkVitamioLibs(this)) {
            finish();
            return;
        }
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initView's findViewById calls.
        setContentView(R.layout.activity_vitamio_player);

        initView();
        setOnclickListener();

        // Extras are read after the views exist, because the adapter and the title need both.
        Intent intent = getIntent();
        curriculumInfo = (CurriculumInfoModel) intent.getSerializableExtra(KEY_CURRICULUM_INFO);
        currentChapter = (ChapterModel) intent.getSerializableExtra(KEY_VIDEO_INFO);
        currentPosition = intent.getIntExtra(KEY_CURRENT_POSITION, 0);
        isBuy = intent.getBooleanExtra(KEY_IS_BUY, false);

        // Only a unit price of exactly zero counts as a free course; free courses skip the
        // purchase check in playNext.
        isFree = curriculumInfo.getUnitPrice() == 0;

        chapterList = curriculumInfo.getChapterDtoList();
        url = currentChapter.getVideoUrl();
        // Without a URL the activity shows a toast and closes before building the list or
        // contacting the server.
        if (StringUtil.isNullOrEmpty(url)) {
            showToast("播放地址不存在");
            finish();
            return;
        }

        mNameText.setText(currentChapter.getName());

        setChapterAdapter();
        // The loading dialog stays up until onPrepared or a buffering-end event dismisses it.
        showLoading();
        request(currentChapter.getChapterId());

        // playVideo only sets the path and listeners; start() waits for onPrepared.
        playVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped, not paused, and onResume only calls super, so nothing here restarts
        // it.
        dismissLoading();

        if (mVideoView != null) mVideoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();

        // The receiver is registered only in onPrepared, so it is null if no video ever prepared.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        if (mVideoView != null) mVideoView.stopPlayback();
    }

    @Override
    public void initView() {
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mBackImg = (ImageView) findViewById(R.id.back);
        mNameText = (TextView) findViewById(R.id.name);
        mListImg = (ImageView) findViewById(R.id.list);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mPlayImg = (ImageView) findViewById(R.id.play);
        mCurrentTimeText = (TextView) findViewById(R.id.current_time);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mTimeText = (TextView) findViewById(R.id.time);
        mListLayout = (LinearLayout) findViewById(R.id.list_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // The bar runs from 0 to 1000. setProgress and onProgressChanged both convert between this
        // scale and milliseconds.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    @Override
    public void setOnclickListener() {
        mBackImg.setOnClickListener(this);
        mListImg.setOnClickListener(this);
        mPlayImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.list:
                listShow();
                break;
            case R.id.play:
                // One button toggles between play and pause based on the player's current state.
                if (mVideoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }

    // 播放错误监听
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Logs only the what code. Returning true marks the error as handled, and the activity
        // closes.
        LoggerUtil.d(TAG, "media play error " + what);
        showToast("播放出错");
        finish();
        return true;
    }

    // 缓冲状态监听
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LoggerUtil.d(TAG, "on buffering update percent : " + percent);
        mCurrentBufferPercentage = percent;
    }

    // 播放完成监听
    @Override
    public void onCompletion(MediaPlayer mp) {
        LoggerUtil.d(TAG, "play completion");
        // The index advances before playNext, which closes the activity once it passes the last
        // chapter.
        currentPosition++;
        playNext();
    }

    // 准备播放监听
    @Override
    public void onPrepared(MediaPlayer mp) {
        LoggerUtil.d(TAG, "media player prepare");
        dismissLoading();
        mp.setPlaybackSpeed(1f);
        // The cached duration feeds setProgress, the total-time label and the seek arithmetic.
        duration = (int) mVideoView.getDuration();
        mTimeText.setText(stringForTime(duration));
        mHandler.sendEmptyMessageDelayed(FADE_OUT, TIMEOUT_DEFAULT);
        // The null check inside registerNetworkReceiver keeps each later prepare, such as the next
        // chapter, from registering again.
        registerNetworkReceiver();
        // Starts at once on Wi-Fi. Otherwise it waits for the dialog's continue button or for
        // Wi-Fi to return.
        if (isWifiConnect()) {
            play();
        } else {
            showNetworkDialog();
        }
    }

    // 播放信息监听
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LoggerUtil.d(TAG, "media play info " + what);
        // Buffering start and end show and hide the loading dialog. Returning false leaves other
        // info codes unhandled here.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                dismissLoading();
                break;
        }
        return false;
    }

    // 捕获触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LoggerUtil.d(TAG, "onTouchEvent action=" + event.getAction());
        // Only ACTION_UP acts, so each tap counts once. An open chapter list is closed first
        // instead of toggling the controls.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (listIsShow) {
                    listHide();
                } else {
                    toggleMediaControlsVisibility();
                }
                break;
        }
        return false;
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // 使用VitamioView播放网络视频，本地视频把路径转一下就可以
        mVideoView.setVideoPath(url); // 视频路径
        // Registers this activity for the player callbacks; onPrepared is the one that starts
        // playback.
        mVideoView.requestFocus(); // 取得相应的焦点
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnPreparedListener(this);
    }

    /**
     * 播放
     */
    private void play() {
        // Clears the drag flag and restarts the progress loop, which had stopped when playback
        // paused.
        mDragging = false;
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // A pending seek is applied before start and then cleared, so a later resume does not jump
        // back.
        if (seekTo > 0) {
            mVideoView.seekTo((int) seekTo);
            seekTo = 0;
        }
        mVideoView.start(); // 开始播放
        // pause() sets the button image back to its other state.
        mPlayImg.setImageResource(R.drawable.ico_ke_hold);
    }

    /**
     * 播放下一个
     */
    private void playNext() {
        // Reads the list from curriculumInfo again rather than from chapterList.
        List<ChapterModel> list = curriculumInfo.getChapterDtoList();
        // With 5 chapters, finishing the last one makes the index 5, and the activity closes.
        if (currentPosition >= list.size()) {
            finish();
            return;
        }

        ChapterModel model = list.get(currentPosition);
        // For a paid, unbought course, a chapter whose audition flag is 0 opens the purchase
        // screen and returns. The loaded video and the title stay as they were.
        if (!isFree && !isBuy && model.getIsAudition() == 0) {
            // 收费课程未购买且该章节不可试听时，跳转到购买页面
            Intent intent = new Intent(this, BuyCurriculumActivity.class);
            intent.putExtra(KEY_CURRICULUM_INFO, curriculumInfo);
            startActivity(intent);
            return;
        }

        // Clears any pending seek so the new chapter starts from the beginning.
        seekTo = 0;
        url = model.getVideoUrl();

        if (StringUtil.isNullOrEmpty(url)) {
            showToast("播放地址不存在");
            finish();
            return;
        }
        mNameText.setText(model.getName());
        // Keeps the adapter's position in step with currentPosition.
        mAdapter.setPosition(currentPosition);
        mSeekBar.setProgress(0);
        // The new path makes the player prepare again, so onPrepared repeats the Wi-Fi check and
        // starts playback.
        mVideoView.setVideoPath(url);

        request(model.getChapterId());
    }

    /**
     * 暂停
     */
    private void pause() {
        // Acts only while playing, so the button image changes only on a real pause.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayImg.setImageResource(R.drawable.ico_ke_paly4);
        }
    }

    /**
     * 设置列表适配器
     */
    private void setChapterAdapter() {
        mAdapter = new ChapterAdapter(this);
        mAdapter.setPosition(currentPosition);
        mAdapter.setDataList(chapterList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 设置控件布局
     */
    private void toggleMediaControlsVisibility() {
        if (isShow) {
            hide();
        } else {
            show();
        }
        isShow = !isShow;
    }

    /**
     * 显示控制layout
     */
    private void show() {
        LoggerUtil.d(TAG, "show");
        // Each show schedules its own auto-hide five seconds later.
        mHandler.sendEmptyMessageDelayed(FADE_OUT, TIMEOUT_DEFAULT);
        mTopLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);

        // The top bar slides in from 84 px above and the bottom bar from 92 px below, over 300 ms;
        // setFillAfter keeps them at the end position.
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, -84, 0);
        topAnim.setDuration(300);
        topAnim.setFillAfter(true);
        mTopLayout.startAnimation(topAnim);

        TranslateAnimation downAnim = new TranslateAnimation(0, 0, 92, 0);
        downAnim.setDuration(300);
        downAnim.setFillAfter(true);
        mBottomLayout.startAnimation(downAnim);
    }

    /**
     * 隐藏控制layout
     */
    private void hide() {
        LoggerUtil.d(TAG, "hide");
        // Removing the pending FADE_OUT keeps an earlier message from hiding bars that are shown
        // again within five seconds.
        mHandler.removeMessages(FADE_OUT);

        // Shared by both animations, so the bars become GONE only after they have slid out.
        AnimationListener listener = new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
            }
        };
        // Offsets mirror show(): up 84 px for the top bar and down 92 px for the bottom bar.
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, -84);
        topAnim.setAnimationListener(listener);
        topAnim.setDuration(300);
        mTopLayout.startAnimation(topAnim);

        TranslateAnimation downAnim = new TranslateAnimation(0, 0, 0, 92);
        downAnim.setAnimationListener(listener);
        downAnim.setDuration(300);
        mBottomLayout.startAnimation(downAnim);
    }

    /**
     * 列表显示
     */
    private void listShow() {
        LoggerUtil.d(TAG, "list show");
        // The list slides in from 380 px to the right.
        listIsShow = true;
        mListLayout.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(380, 0, 0, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        mListLayout.startAnimation(anim);
    }

    /**
     * 列表隐藏
     */
    private void listHide() {
        LoggerUtil.d(TAG, "list hide");
        // The flag clears at once, so the next tap toggles the controls even while the list is
        // still sliding out.
        listIsShow = false;
        TranslateAnimation anim = new TranslateAnimation(0, 380, 0, 0);
        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mListLayout.setVisibility(View.GONE);
            }
        });
        anim.setDuration(300);
        mListLayout.startAnimation(anim);
    }

    /**
     * 注册WIFI广播接收器
     */
    private void registerNetworkReceiver() {
        // Created and registered once; later calls do nothing.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (StringUtil.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
                        LoggerUtil.d(TAG, "wifi is connect:" + isWifiConnect());
                        // When Wi-Fi drops, the app shows the warning and pauses, unless the
                        // dialog is already open.
                        if (!isWifiConnect()) {
                            if (mNetworkDialog == null || !mNetworkDialog.isShowing()) {
                                showNetworkDialog();
                                pause();
                            }
                        } else {
                            // When Wi-Fi returns while the dialog is still open, it closes the
                            // dialog and resumes. If the user has already answered, nothing
                            // happens.
                            if (mNetworkDialog != null && mNetworkDialog.isShowing()) {
                                mNetworkDialog.dismiss();
                                play();
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * WIFI是否连接
     */
    private boolean isWifiConnect() {
        // Only the Wi-Fi network type is checked; any other connection is treated as mobile data.
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetInfo != null && wifiNetInfo.isConnected();
    }

    /**
     * 显示网络状态警告
     */
    private void showNetworkDialog() {
        // Built once and reused each time it is shown.
        if (mNetworkDialog == null) {
            mNetworkDialog = new Dialog(this, R.style.alert_dialog);
            mNetworkDialog.setContentView(R.layout.group_quit_dialog);
            mNetworkDialog.setCanceledOnTouchOutside(false);
            TextView messageText = (TextView) mNetworkDialog.findViewById(R.id.message);
            // The layout's cancel view serves as the continue button, and its confirm view as
            // cancel.
            TextView continueText = (TextView) mNetworkDialog.findViewById(R.id.cancel);
            TextView cancelText = (TextView) mNetworkDialog.findViewById(R.id.confirm);
            messageText.setText("您当前使用的是手机2G/3G流量，确定继续播放？");
            continueText.setTextColor(getResources().getColor(R.color.edit));
            continueText.setText("继续");
            cancelText.setTextColor(getResources().getColor(R.color.edit));
            cancelText.setText("取消");

            continueText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mNetworkDialog.dismiss();
                    play();
                }
            });

            cancelText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; the video stays prepared but not started.
                    mNetworkDialog.dismiss();
                }
            });
        }
        mNetworkDialog.show();
    }

    /**
     * 设置进度条
     *
     * @return 当前播放位置（毫秒）
     */
    private int setProgress() {
        // While dragging it returns 0 and leaves the bar alone, so the user's drag position is
        // kept.
        if (mVideoView == null || mDragging) return 0;
        int position = (int) mVideoView.getCurrentPosition();
        if (mSeekBar != null) {
            if (duration > 0) {
                // Position 30,000 ms of 120,000 ms gives 1000 * 30000 / 120000 = 250. The long
                // arithmetic avoids int overflow past about 2,147,483 ms, roughly 35.8 minutes.
                long pos = 1000L * position / duration;
                mSeekBar.setProgress((int) pos);
            }
            mSeekBar.setSecondaryProgress(mCurrentBufferPercentage * 10);
        }
        mTimeText.setText(stringForTime(duration));
        mCurrentTimeText.setText(stringForTime(position));
        return position;
    }

    /**
     * 时间转字符串 [00:00:01]
     *
     * @param timeMs 时间毫秒数
     * @return 时间字符串
     */
    private String stringForTime(int timeMs) {
        // 3,725,000 ms gives 3725 s, shown as 01:02:05. Leftover milliseconds are dropped, and
        // hours do not wrap.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * 播放列表选项
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row becomes the current index. playNext then plays it or opens the
            // purchase screen.
            currentPosition = position;
            playNext();
        }
    };

    /**
     * 进度条监听
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // Applies the target chosen during the drag, clears it, then refreshes the labels and
            // restarts the progress loop.
            mVideoView.seekTo((int) seekTo);
            seekTo = 0;
            setProgress();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // Stops the timed updates so they do not move the thumb under the finger.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Duration 600,000 ms at progress 250 gives 150,000 ms, shown as 00:02:30. The long
            // cast keeps the product from overflowing.
            seekTo = (long) duration * progress / 1000L;
            mCurrentTimeText.setText(stringForTime((int) seekTo));
        }
    };

    /**
     * 保存最后播放的章节
     *
     * @param chapterId 章节ID
     */
    private void request(long chapterId) {
        // Sends the course id and chapter id. onResult in this class is empty, so the response is
        // not acted on here.
        JSONObject request = new JSONObject();

        request.put("courseId", curriculumInfo.getCourseId());
        request.put("chapterId", chapterId);

        HttpRequestManager.sendRequest(HttpRequestURL.SAVE_LAST_VIDEO_URL, request, null, String.class);
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        // Created on first use and reused. The isShowing check stops a second show when onCreate
        // and a buffering start overlap.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(R.layout.video_loading_view);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载
     */
    private void dismissLoading() {
        // The guard covers onPause and onDestroy running before the dialog was ever created or
        // shown.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
