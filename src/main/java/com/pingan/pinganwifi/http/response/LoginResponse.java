/*
 * responseBody is transient, so only the encrypted body text is part of the object's serialized
 * form.
 */
package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

/**
 * body: Des3-encrypted JSON; responseBody: body decoded.
 */
public class LoginResponse extends ServiceResponse {
    public String body;
    public transient LoginResponseBody responseBody;

    /**
     * Declares no fields, so the decoded body carries nothing.
     */
    public static class LoginResponseBody {
    }
}
