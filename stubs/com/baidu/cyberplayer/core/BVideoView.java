package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu cyberplayer BVideoView: a blank view in place of the native video
 * player. It plays nothing, so it never reports prepared, completion, info or buffering.
 */
public class BVideoView extends View {

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The player's access key; nothing here checks it. */
	public static void setAK(String ak) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setOnInfoListener(OnInfoListener listener) {
	}

	/** 0 hardware decoding, 1 software decoding. */
	public void setDecodeMode(int mode) {
	}

	public void setVideoPath(String path) {
	}

	public void seekTo(int position) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void start() {
	}

	/** Always 0: nothing has played. */
	public int getCurrentPosition() {
		return 0;
	}

	public void stopPlayback() {
	}
}
