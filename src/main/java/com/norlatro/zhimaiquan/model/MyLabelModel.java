/*
 * Serializable class with no fields or methods beyond its serialVersionUID.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyLabelModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
