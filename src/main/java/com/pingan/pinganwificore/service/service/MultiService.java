/*
 * Each request's class name is turned into its service's class name, that service is built by
 * reflection with its no-arg constructor and run on the calling thread, and only results that are
 * ServiceResponse instances are kept.
 */
package com.pingan.pinganwificore.service.service;

import com.pingan.pinganwificore.service.Service;
import com.pingan.pinganwificore.service.ServiceRequest;
import com.pingan.pinganwificore.service.ServiceResponse;
import com.pingan.pinganwificore.service.request.MultiRequest;
import com.pingan.pinganwificore.service.response.MultiResponse;
import com.pingan.pinganwificore.util.TDLog;

/**
 * 依次执行MultiRequest中的请求(各自的Service按类名找到), 收集得到的应答; 一个也没有时为 null
 */
public class MultiService extends Service {

	@Override
	public Object syncExecute(ServiceRequest request) {
		MultiResponse response = new MultiResponse();
		for (ServiceRequest r : ((MultiRequest) request).requestList) {
			// Both the package part and the suffix are replaced:
			// com.pingan.pinganwificore.service.request.GetCardInfoRequest becomes
			// com.pingan.pinganwificore.service.service.GetCardInfoService.
			String name = r.getClass().getName().replaceAll("request", "service")
					.replaceAll("Request", "Service");
			try {
				Object result = ((Service) Class.forName(name).newInstance()).syncExecute(r);
				// A null result fails instanceof, so it is dropped like any non-response.
				if (result instanceof ServiceResponse) {
					response.responseList.add((ServiceResponse) result);
				}
			} catch (ReflectiveOperationException e) {
				// A request without a matching service class is logged and skipped; the rest still
				// run.
				TDLog.logThrowable("no service " + name, e);
			}
		}
		return response.responseList.isEmpty() ? null : response;
	}
}
