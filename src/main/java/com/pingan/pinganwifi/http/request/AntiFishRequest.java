/*
 * Declares no fields, so it adds nothing to the request it carries.
 */
package com.pingan.pinganwifi.http.request;

import com.pingan.pinganwifi.http.ServiceRequest;

public class AntiFishRequest extends ServiceRequest {
}
