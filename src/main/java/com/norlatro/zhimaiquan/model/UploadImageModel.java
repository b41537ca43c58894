/*
 * Upload data as three public strings, token, key and url, each starting empty rather than null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class UploadImageModel implements Serializable {
	private static final long serialVersionUID = -6314620469542721964L;

	public String token = "";

	public String key = "";

	public String url = "";
}
