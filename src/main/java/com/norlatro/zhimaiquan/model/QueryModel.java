package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: QueryModel
 * @Description: 请求model
 */
public class QueryModel implements Serializable {
	/**
	 * 当前页
	 */
	public int pageNo;
	/**
	 * 每页数量
	 */
	public int pageSize;
	/**
	 * 岗位数量
	 */
	public int totalCounts;
	/**
	 * 总页数
	 */
	public int totalPage;
	/**
	 * 筛选岗位数组
	 */
	public List<FilterModel> filters;

	/**
	 * Paging fields are plain ints, so unset values read as 0. filters stays null.
	 */
	private static final long serialVersionUID = -3890141932538582709L;

}
