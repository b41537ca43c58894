/*
 * Holds the job subcategory data for the publish page: one PostSubModel for the hot job types and
 * a list of PostSubModel for all types. The two fields are independent and null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: PostSubListModel 
* @Description: 发布页面---岗位细分列表
 */
public class PostSubListModel implements Serializable {
	
	private PostSubModel hotJobTypeDto;
	private List<PostSubModel> allJobTypeDtoList;
	public PostSubModel getHotJobTypeDto() {
		return hotJobTypeDto;
	}
	public void setHotJobTypeDto(PostSubModel hotJobTypeDto) {
		this.hotJobTypeDto = hotJobTypeDto;
	}
	public List<PostSubModel> getAllJobTypeDtoList() {
		return allJobTypeDtoList;
	}
	public void setAllJobTypeDtoList(List<PostSubModel> allJobTypeDtoList) {
		this.allJobTypeDtoList = allJobTypeDtoList;
	}

}
