// Stand-in for the Umeng push SDK's UMessage: one push. One with a title is a notification; one
// without is a custom message for the app alone. custom carries the app's own payload.
package com.umeng.message.entity;

public class UMessage {
	public String title;
	public String text;
	public String custom;

	public UMessage(String title, String text, String custom) {
		this.title = title;
		this.text = text;
		this.custom = custom;
	}
}
