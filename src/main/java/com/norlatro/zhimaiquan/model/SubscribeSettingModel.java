/*
 * Wraps one SubscribeInfoModel under the property subscribe, passing the reference straight
 * through.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class SubscribeSettingModel implements Serializable {
	private SubscribeInfoModel subscribe;

	public SubscribeInfoModel getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(SubscribeInfoModel subscribe) {
		this.subscribe = subscribe;
	}
}
