/*
 * Serializable profile record whose public string fields hold account and points details. It is
 * stored and restored as one object by the local storage code.
 */
package com.pingan.pinganwifi.data.user;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets saved profile files still deserialize after recompiling.
	 * Changing it makes older files unreadable.
	 */
	private static final long serialVersionUID = -6851272622166343682L;
	
	public String safeLev;
	public String birthday;
	public String albumurl;
	public String sex;
	public String username;
	public String qstatus;
	public String mobile;
	public String score;
	public String userScore;
	public String signCount;
	public String signTime;
	public String msg;
	
	@Override
	public String toString() {
		return "UserInfo [safeLev=" + safeLev + ", birthday=" + birthday
				+ ", albumurl=" + albumurl + ", sex=" + sex + ", username="
				+ username + ", qstatus=" + qstatus + ", mobile=" + mobile
				+ ", score=" + score + ", userScore=" + userScore
				+ ", signCount=" + signCount + ", signTime=" + signTime
				+ ", msg=" + msg + "]";
	}
}
