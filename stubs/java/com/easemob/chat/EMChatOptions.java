// Stand-in for the Easemob chat SDK's EMChatOptions: whether and how a new message is notified.
// The stand-in plays no sound, vibrates not and keeps no roster, so those settings are taken and
// have no effect.
package com.easemob.chat;

public class EMChatOptions {
	boolean notificationEnable;
	OnNotificationClickListener notificationClickListener;
	OnMessageNotifyListener messageNotifyListener;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		notificationClickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		messageNotifyListener = listener;
	}

	public void setAcceptInvitationAlways(boolean accept) {
	}

	public void setUseRoster(boolean useRoster) {
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
	}

	public void setNoticeBySound(boolean sound) {
	}

	public void setNoticedByVibrate(boolean vibrate) {
	}

	public void setUseSpeaker(boolean speaker) {
	}

	public void setShowNotificationInBackgroud(boolean show) {
	}
}
