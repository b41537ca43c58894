/*
 * Holds a mailing address: contact name and phone, street address, and province, city and area,
 * each kept as both a name String and an int id. Names and ids are set separately, and nothing
 * keeps a name matching its id. The String fields start null, while the int ids default to 0 until
 * set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MailInitModel implements Serializable{


    /**
     * 姓名
     * */
    private String contactName;


    private String contactPhone;

    /**
     * 地址
     * */
    private String address;

    /**
     * 市
     * */
    private String sysCity;

    /**
     * 区
     * */
    private String sysArea;

    /**
     * 省
     * */
    private String sysProvince;
    
    /**
     * The ids are primitive int, so an unset id reads as 0 rather than null; this field alone
     * cannot tell an unset id from a real id of 0.
     */
    private int sysProvinceId;
    
    private int sysCityId;
    private int sysAreaId;
    
    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getSysCity() {
        return sysCity;
    }

    public void setSysCity(String sysCity) {
        this.sysCity = sysCity;
    }

    public String getSysArea() {
        return sysArea;
    }

    public void setSysArea(String sysArea) {
        this.sysArea = sysArea;
    }

    public String getSysProvince() {
        return sysProvince;
    }

    public void setSysProvince(String sysProvince) {
        this.sysProvince = sysProvince;
    }

	public int getSysProvinceId() {
		return sysProvinceId;
	}

	public void setSysProvinceId(int sysProvinceId) {
		this.sysProvinceId = sysProvinceId;
	}

	public int getSysCityId() {
		return sysCityId;
	}

	public void setSysCityId(int sysCityId) {
		this.sysCityId = sysCityId;
	}

	public int getSysAreaId() {
		return sysAreaId;
	}

	public void setSysAreaId(int sysAreaId) {
		this.sysAreaId = sysAreaId;
	}
	
}
