/*
 * Wraps the highlight tag list as PostBrightModel entries under the name rewardTagList, returned
 * by reference and null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @ClassName: PostBrightListModel 
* @Description: 亮点列表
 */
public class PostBrightListModel implements Serializable {
	
	private List<PostBrightModel> rewardTagList;

	public List<PostBrightModel> getRewardTagList() {
		return rewardTagList;
	}

	public void setRewardTagList(List<PostBrightModel> rewardTagList) {
		this.rewardTagList = rewardTagList;
	}

}
