/*
 * Response with only the base code and message, no fields of its own.
 */
package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

public class DPUploadActionListResponse extends ServiceResponse {
}
