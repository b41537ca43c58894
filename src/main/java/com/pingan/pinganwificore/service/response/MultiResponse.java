/*
 * Collects what MultiService gathers, in request order; requests that failed or gave no
 * ServiceResponse leave no entry.
 */
package com.pingan.pinganwificore.service.response;

import com.pingan.pinganwificore.service.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class MultiResponse extends ServiceResponse {
	public List<ServiceResponse> responseList = new ArrayList<ServiceResponse>();
}
