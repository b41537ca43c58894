/*
 * Orders friends by the first pinyin letter of their name, placing "@" before every other letter,
 * "#" after every other letter, and the rest in String order.
 */
package com.norlatro.zhimaiquan.util;

import com.norlatro.zhimaiquan.model.FriendModel;

import java.util.Comparator;

public class FriendPYComparator implements Comparator<FriendModel> {

	@Override
	public int compare(FriendModel o1, FriendModel o2) {
		// Equal letters tie, so a stable sort keeps the original order within each letter group.
		if (o1.getNamePyAbbrFirst().equals(o2.getNamePyAbbrFirst())) {
			return 0;
		} else if (o1.getNamePyAbbrFirst().equals("@")
				|| o2.getNamePyAbbrFirst().equals("#")) {
			return -1;
		} else if (o1.getNamePyAbbrFirst().equals("#")
				|| o2.getNamePyAbbrFirst().equals("@")) {
			return 1;
		} else {
			return o1.getNamePyAbbrFirst().compareTo(o2.getNamePyAbbrFirst());
		}
	}
}
