/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.norlatro.zhimaiquan.ui.view;

public class AlertLoadingView {
}
