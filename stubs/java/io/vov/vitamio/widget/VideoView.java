// Stand-in for Vitamio's VideoView widget (usable from a layout): plays the path it is given
// through Android's own media player and reports prepared, completion, errors, info and
// buffering to the listeners set on it, with its Vitamio MediaPlayer handle.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	private final MediaPlayer handle = new MediaPlayer();
	private android.media.MediaPlayer player;
	private boolean prepared;
	private SurfaceHolder surface;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Prepares the path (a file or URL) in the background; a path that can't be played is
	 * reported as an error.
	 */
	public void setVideoPath(String path) {
		stopPlayback();
		player = new android.media.MediaPlayer();
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (onPreparedListener != null) onPreparedListener.onPrepared(handle);
		});
		player.setOnCompletionListener(mp -> {
			if (onCompletionListener != null) onCompletionListener.onCompletion(handle);
		});
		player.setOnErrorListener((mp, what, extra) -> reportError(what, extra));
		player.setOnInfoListener((mp, what, extra) ->
				onInfoListener != null && onInfoListener.onInfo(handle, what, extra));
		player.setOnBufferingUpdateListener((mp, percent) -> {
			if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(handle, percent);
		});
		if (surface != null) {
			player.setDisplay(surface);
		}
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			// Told after this call returns, once the caller has set its listeners.
			new Handler(Looper.getMainLooper()).post(
					() -> reportError(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		}
	}

	private boolean reportError(int what, int extra) {
		return onErrorListener != null && onErrorListener.onError(handle, what, extra);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	public void start() {
		if (prepared) player.start();
	}

	public void pause() {
		if (prepared) player.pause();
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public void seekTo(long msec) {
		if (prepared) player.seekTo((int) msec);
	}

	/** In milliseconds; -1 until prepared. */
	public long getDuration() {
		return prepared ? player.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
			prepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		if (player != null) player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (player != null) player.setDisplay(null);
	}
}
