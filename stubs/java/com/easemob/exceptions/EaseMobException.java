// Stand-in for the Easemob chat SDK's EaseMobException: thrown when a message lacks an attribute.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
