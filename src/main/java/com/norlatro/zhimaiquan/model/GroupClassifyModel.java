/*
 * Serializable group of FriendModel entries under a keyName, with a string type and an int count.
 * count is set separately and is not kept equal to usrs.size(), and usrs is the same list object
 * that was passed to setUsrs.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class GroupClassifyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String keyName;
	private String type;
	private List<FriendModel> usrs;
	private int count;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FriendModel> getUsrs() {
		return usrs;
	}

	public void setUsrs(List<FriendModel> usrs) {
		this.usrs = usrs;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
