/*
 * Serializable bag of a person's profile fields, with no logic beyond storing and returning values
 * through getters and setters. Many attributes appear twice: once as a display name string and
 * once as an int id. These pairs cover city, province, area, place-of-origin city and province,
 * work status, work life, nation, constellation, blood type, personality colour and marital
 * status. Nothing here keeps each pair consistent. Gender is the only boxed number, so it alone
 * can be null while every other number defaults to 0.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class PersonalInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Address, email and phone are plain strings with no format checks.
	 */
	private String address;
	/**
	 * Stored directly and not computed from dateBirth, so the two values can disagree.
	 */
	private int age;
	private String areaName;
	private String bloodTypeName;
	private String cityName;
	private String companyName;
	private String constellationName;
	/**
	 * Kept as an unparsed string; no date format is enforced here.
	 */
	private String dateBirth;
	private String educationName;
	private String email;
	/**
	 * A boxed Integer, so an unknown gender can be null; callers that unbox it into an int get
	 * NullPointerException when it is null.
	 */
	private Integer gender;
	private String idolName;
	private String maritalStatusName;
	/**
	 * A single string; nothing here splits it into separate skills.
	 */
	private String masterSkills;
	private String name;
	private String nationName;
	private String personalityColorName;
	private String phone;
	/**
	 * Both photoUrl and videoUrl are stored as raw strings with no URL validation.
	 */
	private String photoUrl;
	private String placeOriginCityName;
	private String placeOriginProvinceName;
	private String positionName;
	private String provinceName;
	private String schoolName;
	private String specialtyName;
	/**
	 * A primitive long, so a never-set value reads 0 rather than null.
	 */
	private long userId;
	private String videoUrl;
	private String workLifeName;
	/**
	 * A free-text companion to workStatusName and workStatusId; all three are set independently.
	 */
	private String workStatusBriefly;
	/**
	 * The int ids from here down pair with the name strings above; each reads 0 when unset, which
	 * cannot be told apart from a real id of 0.
	 */
	private int areaId;
	private int cityId;
	private int placeOriginCityId;
	private int placeOriginProvinceId;
	private int provinceId;
	private int workStatusId;
	/**
	 * Although it sits among the ids, this is a name string like those above, and it is not filled
	 * in from workStatusId.
	 */
	private String workStatusName;
	private int workLifeId;
	private int nationId;
	private int constellationId;
	private int bloodTypeId;
	private int personalityColorId;
	private int maritalStatusId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getBloodTypeName() {
		return bloodTypeName;
	}

	public void setBloodTypeName(String bloodTypeName) {
		this.bloodTypeName = bloodTypeName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getConstellationName() {
		return constellationName;
	}

	public void setConstellationName(String constellationName) {
		this.constellationName = constellationName;
	}

	public String getDateBirth() {
		return dateBirth;
	}

	public void setDateBirth(String dateBirth) {
		this.dateBirth = dateBirth;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * May return null, unlike every other numeric getter in this class.
	 */
	public Integer getGender() {
		return gender;
	}

	/**
	 * Accepts null, which leaves the gender unknown rather than 0.
	 */
	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getIdolName() {
		return idolName;
	}

	public void setIdolName(String idolName) {
		this.idolName = idolName;
	}

	public String getMaritalStatusName() {
		return maritalStatusName;
	}

	public void setMaritalStatusName(String maritalStatusName) {
		this.maritalStatusName = maritalStatusName;
	}

	public String getMasterSkills() {
		return masterSkills;
	}

	public void setMasterSkills(String masterSkills) {
		this.masterSkills = masterSkills;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getPersonalityColorName() {
		return personalityColorName;
	}

	public void setPersonalityColorName(String personalityColorName) {
		this.personalityColorName = personalityColorName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPlaceOriginCityName() {
		return placeOriginCityName;
	}

	public void setPlaceOriginCityName(String placeOriginCityName) {
		this.placeOriginCityName = placeOriginCityName;
	}

	public String getPlaceOriginProvinceName() {
		return placeOriginProvinceName;
	}

	public void setPlaceOriginProvinceName(String placeOriginProvinceName) {
		this.placeOriginProvinceName = placeOriginProvinceName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getWorkLifeName() {
		return workLifeName;
	}

	public void setWorkLifeName(String workLifeName) {
		this.workLifeName = workLifeName;
	}

	public String getWorkStatusBriefly() {
		return workStatusBriefly;
	}

	public void setWorkStatusBriefly(String workStatusBriefly) {
		this.workStatusBriefly = workStatusBriefly;
	}

	/**
	 * Setting an id does not update its matching name, such as areaName for areaId, so code that
	 * changes one must set the other itself.
	 */
	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	/**
	 * For example, setCityId(5) leaves getCityName() returning whatever string was set before, or
	 * null if none was.
	 */
	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getPlaceOriginCityId() {
		return placeOriginCityId;
	}

	public void setPlaceOriginCityId(int placeOriginCityId) {
		this.placeOriginCityId = placeOriginCityId;
	}

	public int getPlaceOriginProvinceId() {
		return placeOriginProvinceId;
	}

	public void setPlaceOriginProvinceId(int placeOriginProvinceId) {
		this.placeOriginProvinceId = placeOriginProvinceId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	/**
	 * Changing this id leaves workStatusName and workStatusBriefly untouched.
	 */
	public int getWorkStatusId() {
		return workStatusId;
	}

	public void setWorkStatusId(int workStatusId) {
		this.workStatusId = workStatusId;
	}

	public String getWorkStatusName() {
		return workStatusName;
	}

	public void setWorkStatusName(String workStatusName) {
		this.workStatusName = workStatusName;
	}

	public int getWorkLifeId() {
		return workLifeId;
	}

	public void setWorkLifeId(int workLifeId) {
		this.workLifeId = workLifeId;
	}

	public int getNationId() {
		return nationId;
	}

	public void setNationId(int nationId) {
		this.nationId = nationId;
	}

	public int getConstellationId() {
		return constellationId;
	}

	public void setConstellationId(int constellationId) {
		this.constellationId = constellationId;
	}

	public int getBloodTypeId() {
		return bloodTypeId;
	}

	public void setBloodTypeId(int bloodTypeId) {
		this.bloodTypeId = bloodTypeId;
	}

	public int getPersonalityColorId() {
		return personalityColorId;
	}

	public void setPersonalityColorId(int personalityColorId) {
		this.personalityColorId = personalityColorId;
	}

	public int getMaritalStatusId() {
		return maritalStatusId;
	}

	public void setMaritalStatusId(int maritalStatusId) {
		this.maritalStatusId = maritalStatusId;
	}
}
