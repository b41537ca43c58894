/*
 * Serializable login session: token, session id, keys and identifiers, written and read as one
 * object by the local storage code. Its nested LoginToken holds a uid and a token with an absolute
 * expiry time.
 */
package com.pingan.pinganwifi.data.user;

import java.io.Serializable;
import java.util.Date;

public class UserData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously saved files readable after the class is
	 * recompiled. Changing it makes old files fail to deserialize.
	 */
	private static final long serialVersionUID = 7508540256920914959L;

	public String jsessionid;
	public LoginToken loginToken;
	public String secretKey;
	public String openid;
	public String cardInfos;
	public String userNum;
	
	public static class LoginToken implements Serializable {
		private static final long serialVersionUID = 6057850234950532719L;
		
		public long uid;
		public String loginToken;
		public long expire; // unit is millis
		
		public boolean isExpire() {
			// Compares against the current wall-clock millis. An expiry exactly equal to now
			// already counts as expired.
			return this.expire <= new Date().getTime();
		}
	}

	
	@Override
	public String toString() {
		return "UserData [jsessionid=" + jsessionid + ", loginToken="
				+ loginToken + ", secretKey=" + secretKey + ", openid="
				+ openid + ", cardInfos=" + cardInfos + ", userNum=" + userNum
				+ "]";
	}
}
