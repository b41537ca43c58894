/*
 * Holds no data; it is only a Serializable type with a fixed version id of 1.
 */
package com.norlatro.zhimaiquan.ui.company.model;

import java.io.Serializable;

public class CompanyAddCommentResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
