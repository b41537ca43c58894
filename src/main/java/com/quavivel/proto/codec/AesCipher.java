/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one static key
 * built when the class loads and a fixed 16-byte IV. Ciphertext travels as text through Base642,
 * and plaintext is converted with UTF-8 in both directions.
 */
package com.quavivel.proto.codec;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private static String password = "YOUR_16_BYTE_KEY";
	
	private static final byte[] iv = {0x0f,-0x0c,0x13,0x52,0x2d,0x45,0x56,0x0c,0x4a,0x7a,-0x21,0x2d,0x58,0x12,0x6f,0x20};
	
	private static String charset = "utf-8";
	
	private static Key key = null;
    
    static{
    	try{
    		// the key is the password bytes, truncated or zero-padded to 16 bytes
    		byte[] bs = password.getBytes(charset);
    		byte[] bx = new byte[16];
    		for(int i = 0; i < bs.length && i < bx.length; i++){
    			bx[i] = bs[i];
    		}
    		
    		key = new SecretKeySpec(bx, "AES");
    	}
    	catch(Exception ex){
    		// If key setup fails, key stays null, so cipher.init later throws and both methods
    		// return null.
    		key = null;
    	}
    }

	public static String decrypt(String content){
		String ret = null;
		try{
			// Needs a security provider registered under the name BC; without it getInstance
			// throws, and the method prints the trace and returns null.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
			
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			
			byte[] encryptedData = Base642.decode(content);
			byte[] decryptedData = cipher.doFinal(encryptedData);
			ret = new String(decryptedData, charset);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	public static String encrypt(String content){
		String ret = null;
		try{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");

			byte[] byteContent = content.getBytes(charset);
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
			byte[] result = cipher.doFinal(byteContent);
			ret = Base642.encode(result);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
}
