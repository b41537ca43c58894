/*
 * Serializable holder of four public int fields, completed, maxCompleted, prizeAll and geted, each
 * defaulting to 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CommentCompanyTaskModel implements Serializable {

	private static final long serialVersionUID = 5572535746848646364L;

	public int completed;

    public int maxCompleted;

    public int prizeAll;

    public int geted;
}
