// Stand-in for the Easemob chat SDK's EMGroupManager: the groups of each signed-in user, kept in
// memory. There is no chat server: a test plays it by adding the groups a user is in with
// addGroup.
package com.easemob.chat;

import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	/** For each user: their groups by id. */
	private final Map<String, Map<String, EMGroup>> groups = new HashMap<String, Map<String, EMGroup>>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	private Map<String, EMGroup> groups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		Map<String, EMGroup> map = groups.get(user);
		if (map == null) {
			map = new LinkedHashMap<String, EMGroup>();
			groups.put(user, map);
		}
		return map;
	}

	/** The server's side: the signed-in user is in this group. */
	public void addGroup(EMGroup group) {
		groups().put(group.getGroupId(), group);
	}

	/** null when the signed-in user is in no group of that id. */
	public EMGroup getGroup(String groupId) {
		return groups().get(groupId);
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups().values());
	}

	public void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callBack) {
		callBack.onSuccess(getAllGroups());
	}

	/** The stand-in has no group events (invitations, removals) to tell. */
	public void addGroupChangeListener(GroupChangeListener listener) {
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
	}
}
