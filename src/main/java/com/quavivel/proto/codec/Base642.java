package com.quavivel.proto.codec;

/**
 * Base64 of the AES bodies: the app's standard-alphabet Base64.
 */
public final class Base642 extends com.pingan.pinganwifi.encrypt.Base64 {
}
