/*
 * Callback interface whose create method is handed a SwipeMenu to fill in.
 */
package com.norlatro.zhimaiquan.ui.contacts.view.swipmenu;

/**
 * 滑动菜单创建接口
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
