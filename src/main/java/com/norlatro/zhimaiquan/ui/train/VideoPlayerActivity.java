/*
 * Plays the videos of a course's chapters full-screen on a SurfaceView, with sliding control bars,
 * a chapter list, automatic advance to the next chapter, and a prompt when not on Wi-Fi. onCreate
 * reads the course, chapter and position from the intent, reports the chapter to the server and
 * waits for the surface. surfaceCreated builds a MediaPlayer and prepares it asynchronously, and
 * onPrepared reads the duration, starts the auto-hide timer, registers a connectivity receiver and
 * then plays or asks first. While playing, the handler refreshes the seek bar about once a second.
 * seekTo is shared by seek-bar drags and surface teardown, and play() applies it before starting.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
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

import java.io.IOException;
import java.util.List;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, OnCompletionListener,
		OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private static final String TAG = "VideoPlayerActivity";

	/**
	 * Milliseconds the top and bottom control bars stay up before a FADE_OUT message hides them;
	 * scheduled in onPrepared and on every show().
	 */
	private static final int TIMEOUT_DEFAULT = 5000;

	private static final int FADE_OUT = 1;

	private static final int SHOW_PROGRESS = 2;

    /**
     * Intent extra keys read in onCreate; the course info is also passed on to
     * BuyCurriculumActivity under KEY_CURRICULUM_INFO.
     */
    public static final String KEY_CURRICULUM_INFO = "curriculum_info";

    public static final String KEY_VIDEO_INFO = "video_info";

    public static final String KEY_IS_BUY = "is_buy";

    public static final String KEY_CURRENT_POSITION = "current_position";

	private Dialog mNetworkDialog;

	private SurfaceView mSurfaceView;

	private SurfaceHolder mHolder;

	private MediaPlayer mMediaPlayer;

	private LinearLayout mTopLayout;

	private ImageView mBackImg;

	private TextView mNameText;

	private ImageView mListImg;

	private LinearLayout mBottomLayout;

	private ImageView mPlayImg;

	private TextView mCurrentTimeText;

	private SeekBar mSeekBar;

	private TextView mTimeText;

	private LinearLayout mListLayout;

	private ListView mListView;

	private ChapterAdapter mAdapter;

	/**
	 * Whether the top and bottom bars are shown; it starts true and only
	 * toggleMediaControlsVisibility flips it.
	 */
	private boolean isShow = true;

	/**
	 * While the chapter list panel is out, lifting a finger closes the list instead of toggling
	 * the control bars.
	 */
	private boolean listIsShow = false;

	private int mVideoWidth;

	private int mVideoHeight;

	/**
	 * Pending position in milliseconds, set by a seek-bar drag or by surfaceDestroyed so play()
	 * can jump back after the player is rebuilt; zero means no pending seek.
	 */
	private long seekTo = 0;

	/**
	 * Video length in milliseconds, set in onPrepared; while it is zero, setProgress leaves the
	 * seek bar's main progress alone.
	 */
	private int duration;

	/**
	 * True while the user drags the seek bar, so progress ticks do not move the thumb under the
	 * finger.
	 */
	private boolean mDragging;

	private int mCurrentBufferPercentage;

	private BroadcastReceiver mReceiver;

	private List<ChapterModel> chapterList;

	/**
	 * Index in the course's chapter list of the chapter being played; a list tap sets it and
	 * onCompletion increments it.
	 */
	private int currentPosition;

    private ChapterModel currentChapter;

	private CurriculumInfoModel curriculumInfo;

    private boolean isBuy;

	/**
	 * Handles two self-posted messages: FADE_OUT hides the bars if they are shown, and
	 * SHOW_PROGRESS refreshes the seek bar and reschedules itself while playback runs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				if (isShow) {
					toggleMediaControlsVisibility();
				}
				break;
			case SHOW_PROGRESS:
				int pos = setProgress();
				if (!mDragging && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// The delay lands the next tick on the next whole second of playback: at 12345
					// ms, 12345 % 1000 = 345, so the next update comes in 655 ms. The loop stops
					// on pause or drag and is restarted by play() and onStopTrackingTouch.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	private OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tapped chapter goes through the same path as auto-advance, including the purchase
			// check.
			currentPosition = position;
			playNext();
		}
	};

	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (fromuser) {
				// The bar runs 0..1000, so progress is scaled to milliseconds: in a 600000 ms
				// video, progress 250 gives 150000 ms. The long cast keeps duration * progress
				// from overflowing int.
				seekTo = (long) duration * progress / 1000;
				mCurrentTimeText.setText(stringForTime((int) seekTo));
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			// The drag target is applied right away and seekTo is cleared so play() will not seek
			// there again; progress ticks then resume.
			mMediaPlayer.seekTo((int) seekTo);
			seekTo = 0;
			setProgress();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	private OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LoggerUtil.d(TAG, "buffering update");
			mCurrentBufferPercentage = percent;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置充满全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);
		initView();
		setOnclickListener();
        // Both serializable extras must be present, since curriculumInfo and currentChapter are
        // used just below.
        curriculumInfo = (CurriculumInfoModel) getIntent().getSerializableExtra(KEY_CURRICULUM_INFO);
        currentChapter = (ChapterModel) getIntent().getSerializableExtra(KEY_VIDEO_INFO);
        currentPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        isBuy = getIntent().getBooleanExtra(KEY_IS_BUY, false);
        chapterList = curriculumInfo.getChapterDtoList();
        mNameText.setText(currentChapter.getName());
        // The chapter is reported as the last watched one before its video has loaded.
        request(currentChapter.getChapterId());
		setChapterAdapter();
		// Playback starts only once the surface exists; see surfaceCreated.
		initSurfaceView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pausing keeps the player and its position; the player is released later when the surface
		// is destroyed.
		pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		release();
		// Pending progress ticks are dropped so none run after the activity is gone.
		mHandler.removeMessages(SHOW_PROGRESS);
		super.onDestroy();
	}

	@Override
	public void initView() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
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
		// The seek bar counts thousandths of the duration, not milliseconds; setProgress and the
		// drag listener both convert with this 1000.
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
		case R.id.list:
			listShow();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.play:
			if (mMediaPlayer.isPlaying()) {
				pause();
			} else {
				play();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LoggerUtil.d(TAG, "onTouchEvent action=" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// Only the finger lifting acts: it closes the chapter list if it is open, otherwise it
		// shows or hides the bars. Returning false leaves the event unconsumed.
		case MotionEvent.ACTION_UP:
			if (listIsShow) {
				listHide();
			} else {
				toggleMediaControlsVisibility();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LoggerUtil.d(TAG, "surface created");
		// Each new surface rebuilds the player from currentChapter; the loading dialog stays until
		// onPrepared or a setup error dismisses it.
		showLoading();
		mHolder = holder;
		openVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LoggerUtil.d(TAG, "surface changed");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LoggerUtil.d(TAG, "surface destroy");
		// Saving the position lets play() resume there after the next surfaceCreated reopens the
		// video.
		seekTo = mMediaPlayer.getCurrentPosition();
		mHolder = null;
		release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LoggerUtil.d(TAG, "media play complete");
		// Auto-advance: after the last chapter the index equals the list size, and playNext
		// finishes the activity.
		currentPosition++;
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LoggerUtil.d(TAG, "media play error " + what);
		switch (what) {
		default:
			// Every error code takes the same path: a toast, then the screen closes. Returning
			// true marks the error handled, so the completion listener is not called.
			showToast("播放出错");
			finish();
			break;
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LoggerUtil.d(TAG, "media play info " + what);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲时
			showLoading();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓冲结束时
			dismissLoading();
			break;
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LoggerUtil.d(TAG, "media play prepared");
		mVideoWidth = mMediaPlayer.getVideoWidth();
		mVideoHeight = mMediaPlayer.getVideoHeight();
		dismissLoading();
		// If either dimension is zero, no duration is read, no auto-hide is scheduled and playback
		// is not started from here.
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			duration = mMediaPlayer.getDuration();
			mTimeText.setText(stringForTime(duration));
			mHandler.sendEmptyMessageDelayed(FADE_OUT, TIMEOUT_DEFAULT);
			// The receiver is registered only once a video is ready and is registered again on
			// every prepare.
			registerNetworkReceiver();
			// 判断是否是WIFI连接，不是的提示用户
			if (isWifiConnect()) {
				play();
			} else {
				// On mobile data, playback waits for the dialog's continue button.
				showNetworkDialog();
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LoggerUtil.d(TAG, "seek complete");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LoggerUtil.d(TAG, "video size changed");
	}

	private void initSurfaceView() {
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	private void play() {
		if (mMediaPlayer != null) {
			mDragging = false;
			// A pending seek from a drag or a rebuilt surface is applied before start and then
			// cleared, so a later resume does not jump back.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			if (seekTo > 0) {
				mMediaPlayer.seekTo((int) seekTo);
				seekTo = 0;
			}
			mMediaPlayer.start();
			mPlayImg.setImageResource(R.drawable.ico_ke_hold);
		}
	}

	/**
	 * 设置下一个视频源
	 */
	private void playNext() {
		List<ChapterModel> list = curriculumInfo.getChapterDtoList();
		// currentPosition reaches the list size after the last chapter completes, which ends the
		// activity.
		if (currentPosition >= list.size()) {
			finish();
		} else {
			ChapterModel chapter = list.get(currentPosition);
			// A user who has not bought the course can only play chapters whose audition flag is
			// nonzero; any other chapter opens the purchase screen without touching the player.
			if (!isBuy && chapter.getIsAudition() == 0) {
                Intent intent = new Intent(this, BuyCurriculumActivity.class);
                intent.putExtra(KEY_CURRICULUM_INFO, curriculumInfo);
                startActivity(intent);
            } else {
				// Clearing seekTo makes the new chapter start from its beginning.
				seekTo = 0;
                mNameText.setText(chapter.getName());
                currentChapter = chapter;
				mAdapter.setPosition(currentPosition);
				// reset() returns the player to idle so a new data source can be set. It is then
				// prepared asynchronously, and playback continues in onPrepared.
				mMediaPlayer.reset();
				mSeekBar.setProgress(0);
				try {
					mMediaPlayer.setDataSource(this, Uri.parse(chapter.getVideoUrl()));
					mMediaPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The chapter is reported as the last watched one even if setting the source threw.
				request(chapter.getChapterId());
			}
		}
	}

	private void pause() {
		// Acts only while playing, so repeated calls from onPause and the network receiver have no
		// effect.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
			mPlayImg.setImageResource(R.drawable.ico_ke_paly4);
		}
	}

	private void openVideo() {
		// Any earlier player is released first, so only one instance is attached to the surface.
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setDisplay(mHolder);
			mMediaPlayer.setDataSource(this, Uri.parse(currentChapter.getVideoUrl())); // 设置播放视频源
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			dismissLoading();
			showToast("播放出错");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			dismissLoading();
			showToast("播放出错");
		} catch (IOException e) {
			e.printStackTrace();
			dismissLoading();
			showToast("播放出错");
		}
	}

	private void release() {
		// The player is stopped, reset and released in turn; nulling the field makes the null
		// checks in play, pause and setProgress skip it.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 写入数据到Adapter
	 */
	private void setChapterAdapter() {
		mAdapter = new ChapterAdapter(this);
		// Highlights the chapter that was passed in through the intent.
		mAdapter.setPosition(currentPosition);
		mAdapter.setDataList(chapterList);
		mListView.setAdapter(mAdapter);
	}

	private void toggleMediaControlsVisibility() {
		if (isShow) {
			hide();
		} else {
			show();
		}
		// The flag flips whichever branch ran, so it always matches the last animation requested.
		isShow = !isShow;
	}

	private void show() {
		LoggerUtil.d(TAG, "show");
		// Each show schedules a FADE_OUT, so the bars slide away after TIMEOUT_DEFAULT ms unless a
		// touch hides them first; hide() cancels the pending message.
		mHandler.sendEmptyMessageDelayed(FADE_OUT, TIMEOUT_DEFAULT);
		mTopLayout.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.VISIBLE);
		// The top bar slides in from 84 px above and the bottom bar from 92 px below over 300 ms;
		// fillAfter keeps them at the end position.
		TranslateAnimation topAnim = new TranslateAnimation(0f, 0f, -84f, 0f);
		topAnim.setDuration(300);
		topAnim.setFillAfter(true);
		mTopLayout.startAnimation(topAnim);
		TranslateAnimation downAnim = new TranslateAnimation(0f, 0f, 92f, 0f);
		downAnim.setDuration(300);
		downAnim.setFillAfter(true);
		mBottomLayout.startAnimation(downAnim);
	}

	private void hide() {
		LoggerUtil.d(TAG, "hide");
		// Cancels any pending auto-hide, since the bars are already going away.
		mHandler.removeMessages(FADE_OUT);
		// One listener serves both animations and sets the bars to GONE when each ends, so hidden
		// bars take no touches.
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
		TranslateAnimation topAnim = new TranslateAnimation(0f, 0f, 0f, -84f);
		topAnim.setAnimationListener(listener);
		topAnim.setDuration(300);
		mTopLayout.startAnimation(topAnim);
		TranslateAnimation downAnim = new TranslateAnimation(0f, 0f, 0f, 92f);
		downAnim.setAnimationListener(listener);
		downAnim.setDuration(300);
		mBottomLayout.startAnimation(downAnim);
	}

	private void listShow() {
		LoggerUtil.d(TAG, "list show");
		listIsShow = true;
		mListLayout.setVisibility(View.VISIBLE);
		// Slides the list in from 380 px to the right; fillAfter holds it in place.
		TranslateAnimation anim = new TranslateAnimation(380, 0, 0, 0);
		anim.setDuration(300);
		anim.setFillAfter(true);
		mListLayout.startAnimation(anim);
	}

	private void listHide() {
		LoggerUtil.d(TAG, "list hide");
		listIsShow = false;
		// listIsShow is cleared before the slide starts, so a touch during the 300 ms slide
		// toggles the bars; the panel becomes GONE when the animation ends.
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
	 * 注册网络状态变化的广播接收器
	 */
	private void registerNetworkReceiver() {
		// An earlier receiver is unregistered first, so at most one stays registered even though
		// onPrepared runs for every chapter.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (StringUtil.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
					LoggerUtil.d(TAG, "wifi is connect:" + isWifiConnect());
					// Losing Wi-Fi shows the dialog and pauses unless the dialog is already up;
					// regaining Wi-Fi while the dialog is up dismisses it and resumes playback.
					if (!isWifiConnect()) {
						if (mNetworkDialog == null || (mNetworkDialog != null && !mNetworkDialog.isShowing())) {
							showNetworkDialog();
							pause();
						}
					} else {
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

	/**
	 * 判断WIFI是否连接
	 */
	private boolean isWifiConnect() {
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// False when the system reports no Wi-Fi network info at all.
		return wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
	}

	private void showNetworkDialog() {
		// The dialog is built once and reused; later calls only show it again.
		if (mNetworkDialog == null) {
			mNetworkDialog = new Dialog(this, R.style.alert_dialog);
			mNetworkDialog.setContentView(R.layout.group_quit_dialog);
			mNetworkDialog.setCanceledOnTouchOutside(false);
			TextView messageText = (TextView) mNetworkDialog.findViewById(R.id.message);
			// The continue label goes on the view with id cancel and the cancel label on the view
			// with id confirm.
			TextView continueText = (TextView) mNetworkDialog.findViewById(R.id.cancel);
			TextView cancelText = (TextView) mNetworkDialog.findViewById(R.id.confirm);
			messageText.setText("您当前使用的是手机2G/3G流量，确定继续播放？");
			continueText.setTextColor(getResources().getColor(R.color.edit));
			continueText.setText("继续");
			cancelText.setTextColor(getResources().getColor(R.color.edit));
			cancelText.setText("取消");
			continueText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mNetworkDialog.dismiss();
					play();
				}
			});
			cancelText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog; the prepared video stays paused.
					mNetworkDialog.dismiss();
				}
			});
		}
		mNetworkDialog.show();
	}

	private int setProgress() {
		// Returns 0 when there is no player or a drag is under way, leaving the bar where the user
		// put it.
		if (mMediaPlayer == null || mDragging) {
			return 0;
		}
		int position = mMediaPlayer.getCurrentPosition();
		if (mSeekBar != null) {
			if (duration > 0) {
				// Playback position in thousandths: 150000 ms of 600000 ms gives 250. Long
				// arithmetic keeps 1000 * position from overflowing int past about 2147483 ms.
				long pos = 1000L * position / duration;
				mSeekBar.setProgress((int) pos);
			}
			// Buffer percent 0..100 is scaled to the 0..1000 bar: 45% becomes 450.
			mSeekBar.setSecondaryProgress(mCurrentBufferPercentage * 10);
		}

		mTimeText.setText(stringForTime(duration));
		mCurrentTimeText.setText(stringForTime(position));
		return position;
	}

	private String stringForTime(int timeMs) {
		// Splits milliseconds into hh:mm:ss and drops partial seconds: 3725999 ms gives 3725 s,
		// shown as 01:02:05.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}

	private void request(long chapterId) {
		// Sends the course id and chapter id to the last-video endpoint, passing no listener, so
		// nothing here reads the reply.
		JSONObject request = new JSONObject();
		request.put("courseId", curriculumInfo.getCourseId());
		request.put("chapterId", chapterId);
		HttpRequestManager.sendRequest(HttpRequestURL.SAVE_LAST_VIDEO_URL, request, null, String.class);
	}

	private void showLoading() {
		// The inherited loading dialog is built lazily with the video loading layout and shown
		// only if it is not already showing, so repeated buffering starts do not stack dialogs.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this, R.style.dialog);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setContentView(R.layout.video_loading_view);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	private void dismissLoading() {
		// Guarded so a buffering end or a prepare that arrives with no dialog showing does
		// nothing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

}
