/*
 * Serializable tree node in which each instance holds aid, name and title strings, a subList of
 * child PostSubModel nodes and a first flag.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class PostSubModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String aid;
	private String name;
	/**
	 * The children are the same type, so nesting can go to any depth; a null list means no
	 * children were set.
	 */
	private List<PostSubModel> subList;
	private String title;
	/**
	 * A plain boolean that defaults to false; nothing here limits how many nodes are marked first.
	 */
	private boolean first;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PostSubModel> getSubList() {
		return subList;
	}

	public void setSubList(List<PostSubModel> subList) {
		this.subList = subList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
