/*
 * MultiService runs these one after another in list order; the list starts empty and callers add
 * to it.
 */
package com.pingan.pinganwificore.service.request;

import com.pingan.pinganwificore.service.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次执行的多个请求
 */
public class MultiRequest extends ServiceRequest {
	public List<ServiceRequest> requestList = new ArrayList<ServiceRequest>();
}
