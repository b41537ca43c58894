/*
 * Immutable result of CheckNetUrlService: hasNet is true only when the check URL answered 204 No
 * Content.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

public class CheckNetResponse extends ServiceResponse {
	private final boolean hasNet;

	public CheckNetResponse(boolean hasNet) {
		this.hasNet = hasNet;
	}

	public boolean isHasNet() {
		return hasNet;
	}
}
