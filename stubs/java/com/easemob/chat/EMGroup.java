// Stand-in for the Easemob chat SDK's EMGroup: a chat group's id and name.
package com.easemob.chat;

public class EMGroup {
	private final String groupId;
	private final String groupName;

	public EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
