/*
 * Groups a user's labels into four lists of MyLabelModel: specialties, schools, positions and
 * company names. Each list starts null and its getter returns the stored reference, so callers
 * must check for null before iterating, and any change they make to a list is shared with this
 * object.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class MyLabelListModel implements Serializable{
    

    /**
     * 	专业
     * */
    private List<MyLabelModel> specialtyList;

    /**
     * 	学校
     * */
    private List<MyLabelModel> schoolList;
    
    /**
     * 	职位
     * */
    private List<MyLabelModel> positionList;

    /**
     * 	公司名
     * */
    private List<MyLabelModel> companyList;

    public List<MyLabelModel> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<MyLabelModel> companyList) {
        this.companyList = companyList;
    }

    public List<MyLabelModel> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<MyLabelModel> positionList) {
        this.positionList = positionList;
    }

	public List<MyLabelModel> getSpecialtyList() {
		return specialtyList;
	}

	public void setSpecialtyList(List<MyLabelModel> specialtyList) {
		this.specialtyList = specialtyList;
	}

	public List<MyLabelModel> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<MyLabelModel> schoolList) {
		this.schoolList = schoolList;
	}

}
