/*
 * Sorts contacts by their letter field. "@" comes ahead of every other letter, "#" comes after all
 * others, the rest follow String order, and equal letters give 0.
 */
package com.norlatro.zhimaiquan.util;

import com.norlatro.zhimaiquan.model.ContactModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactModel> {

	@Override
	public int compare(ContactModel o1, ContactModel o2) {
		if (o1.letter.equals(o2.letter)) {
			return 0;
		} else if (o1.letter.equals("@")
				|| o2.letter.equals("#")) {
			return -1;
		} else if (o1.letter.equals("#")
				|| o2.letter.equals("@")) {
			return 1;
		} else {
			return o1.letter.compareTo(o2.letter);
		}
	}

}
