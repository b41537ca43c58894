/*
 * Converts objects to encrypted text and back: encode serialises an object to JSON with
 * JsonEncoder and encrypts the result with AesCipher, while decode decrypts the text and rebuilds
 * an instance of the requested class with JsonDecoder. A failure in either direction gives null
 * instead of an exception.
 */
package com.quavivel.proto;

import com.quavivel.proto.codec.AesCipher;
import com.quavivel.proto.codec.JsonDecoder;
import com.quavivel.proto.codec.JsonEncoder;

public final class ObjectCodec {
    
    /**
     * Optional; it stays null until setLogger is called, and every log call is guarded by a null
     * check.
     */
    private static Logger logger = null;

    public static String encode(Object obj) {
        String result = null;
        try {
            result = AesCipher.encrypt(new JsonEncoder().encode(obj));
            if(logger != null){
                logger.info("encodeObject: {" + obj + "} -> ["+result+"].");
            }
        } catch (Exception ex) {
            if(logger != null){
                logger.exception("encodeObject failed", ex);
            }
            result = null;
        }
        return result;
    }

    public static <T> T decode(String content, Class<T> clazz) {
        T result = null;
        try {
            String jsonContent = AesCipher.decrypt(content);
            if(logger != null){
                logger.info("decodeObject: {" + clazz.getName() + "} <- ["+content+"].");
            }
            result = (T) (new JsonDecoder().decode(jsonContent, clazz));
        } catch (Exception ex) {
            if(logger != null){
                logger.exception("decodeObject failed", ex);
            }
        }
        return result;
    }
    
    public static void setLogger(Logger logImpl){
        logger = logImpl;
    }
}
