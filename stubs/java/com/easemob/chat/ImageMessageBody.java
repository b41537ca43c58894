// Stand-in for the Easemob chat SDK's ImageMessageBody: the picture file of an image message.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
	private final String fileName;

	public ImageMessageBody(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
