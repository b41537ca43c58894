// Stand-in for the Easemob chat SDK's OnNotificationClickListener: gives the Intent that a new
// message's notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
