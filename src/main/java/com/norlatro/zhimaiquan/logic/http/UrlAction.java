/*
 * Collects server endpoints as string constants, grouped by area: reward listings and details,
 * search suggestions, account login and registration, resume editing, the my-prefixed
 * personal-center calls, and two payment calls. Interface fields are implicitly public static
 * final, so each string is a compile-time constant that javac copies into the classes using it.
 * After editing one, recompile those callers, or they keep the old value. Account and payment
 * endpoints use https and the rest use plain http. Many resume-prefixed entries have a my-prefixed
 * twin with the same last path segment, such as the education and work-history save and delete
 * calls, yet the twins point at different paths.
 */
package com.norlatro.zhimaiquan.logic.http;

/**
 * Has only fields and no methods. A class can implement it to use the names unqualified, or refer
 * to them as UrlAction.NAME. Each string is a full absolute URL, so nothing here joins a base
 * address with a path, and changing a host means editing every entry on it. GET_TOKEN_URL and
 * ME_GET_TOKEN_URL likewise end in the same segment under different prefixes.
 */
public interface UrlAction {
	
	/**
	 * 获取token
	 */
	String GET_TOKEN_URL = "http://api.jobnet.example/get_token";
	
	/**
	 * 获取使用时间
	 */
	String INIT_WORKLIFE_AND_WORKSTATUS_URL = "http://api.jobnet.example/resume/init_worklife_and_workstatus";

	/**
	 * 获取种子悬赏详情
	 */
	String GET_REWARD_DETAIL_URL = "http://api.jobnet.example/reward/rewardDetail";
	
	/**
	 * 获取城市Url
	 */
	String GET_CITY_INFO_URL = "http://api.jobnet.example/reward/city/positionCity";
	
	/**
	 * 获取热门城市Url
	 */
	String GET_HOT_CITY_url = "http://api.jobnet.example/reward/city/changeCity";
	
	/**
	 * 获取到人即合
	 */
	String GET_REWARD_URL = "http://api.jobnet.example/reward/indexV111";
	
	/**
	 * 获取好意思推荐
	 */
	String GET_HIGH_REWARD_LIST_URL = "http://api.jobnet.example/reward/highRewards";
	
	/**
	 * 获取人气爆棚
	 */
	String GET_HOT_REWARD_LIST_URL = "http://api.jobnet.example/reward/hotRewards";
	
	/**
	 * 获取按行业查找
	 */
	String GET_REWARD_BY_INDUSTRY_URL = "http://api.jobnet.example/reward/queryRewardListV204";
	
	/**
	 * 关键字搜索
	 */
	String REWARD_SEARCH_URL = "http://api.jobnet.example/reward/searchRewardListV204";
	
	/**
	 * 获取热门行业列表
	 */
	String GET_INDUSTRY_LIST_URL = "http://api.jobnet.example/reward/industryList";
	
	/**
	 * 获取范围值
	 */
	String GET_FILTER_INFO_URL = "http://api.jobnet.example/reward/rewardFilter/allFilter";
	
	/**
	 * 搜索联想
	 * type类型 job:职务、major:专业、college:学校、company:公司、keyword:关键字
	 */
	String SEARCH_JOB_LIST_URL = "http://search.jobnet.example/suggest/job";
	/**
	 * Has no comment of its own but belongs to the suggestion group begun above. The four suggest
	 * constants share one host and prefix, and the last path segment is the suggestion kind, here
	 * college, which is one of the type values that comment lists.
	 */
	String SEARCH_SCHOOL_LIST_URL = "http://search.jobnet.example/suggest/college";
	/**
	 * Same prefix as the job and college entries. Only the final segment, major, changes, and it
	 * is again one of the listed type values.
	 */
	String SEARCH_MAJOR_LIST_URL = "http://search.jobnet.example/suggest/major";
	/**
	 * Company suggestions, the last of the four. Since all four share one prefix, moving the
	 * suggest service means editing four strings.
	 */
	String SEARCH_COMPANY_LIST_URL = "http://search.jobnet.example/suggest/company";
	
	/**
	 * 登录
	 */
	String LOGIN_URL = "https://passport.jobnet.example/login";
	
	/**
	 * 注册
	 */
	String REGISTER_URL = "https://passport.jobnet.example/reg";
	
	/**
	 * 检测验证码
	 */
	String CHECK_VERIFY_CODE_URL = "https://passport.jobnet.example/checkPwdCode";
	
	/**
	 * 发送验证码
	 */
	String SEND_VERIFY_CODE_URL = "https://passport.jobnet.example/sendVerifyCode";
	
	/**
	 * 忘记密码
	 */
	String FORGET_PASSWORD_URL = "https://passport.jobnet.example/sendPwdCode";
	
	/**
	 * 重置密码
	 */
	String RESET_PASSWORD_URL = "https://passport.jobnet.example/resetPwd";
	
	/**
	 * 退出登录
	 */
	String LOGOUT_URL = "https://passport.jobnet.example/logout";
	
	/**
	 * 检测登录状态
	 */
	String CHECK_SSO_URL = "https://passport.jobnet.example/CheckSSO";
	
	/**
	 * 检测手机号
	 */
	String CHECK_MOBILE_URL = "https://passport.jobnet.example/checkMobile";
	
	/**
	 * 检测账号
	 */
	String CHECK_LOGIN_NAME_URL = "https://passport.jobnet.example/checkLoginName";
	
	/**
	 * 悬赏详情页获取简短版简历（判断是否有简历，有则拿默认简历）
	 */
	String GET_REWARD_SHORT_DETAIL_URL = "http://api.jobnet.example/resume/get_reward_short_detail";
	
	/**
	 * 风云人物
	 */
	String GET_PART_TIME_POST_URL = "http://api.jobnet.example/reward/queryPartTimeRewardList";
	/**
	 * Shares the comment above with the part-time entry, and with the next constant these three
	 * list post kinds under the reward prefix. The practice and recruit paths carry the V204
	 * suffix seen on the industry and keyword search constants, while the part-time path does not.
	 */
	String GET_PRACTICE_POST_URL = "http://api.jobnet.example/reward/queryPracticeRewardListV204";
	/**
	 * Holds the same URL string as GET_REWARD_BY_INDUSTRY_URL, so both names reach one endpoint.
	 * They are still separate constants, and editing one leaves the other unchanged.
	 */
	String GET_RECRUIT_POST_URL = "http://api.jobnet.example/reward/queryRewardListV204";
	
	/**
	 * 保存个人基本信息
	 */
	String SAVE_PERSONAL_INFO_URL = "http://api.jobnet.example/resume/save_personalinfo";
	
	/**
	 * 保存教育经历
	 */
	String SAVE_EDUCATION_BG_URL = "http://api.jobnet.example/resume/save_educationbg";
		
	/**
	 * 删除教育经历
	 */
	String DELETE_EDUCATIONBG_URL = "http://api.jobnet.example/resume/delete_educationbg";
		
	/**
	 * 获取教育经历列表
	 */
	String GET_EDUCATIONBG_LIST_URL = "http://api.jobnet.example/resume/get_educationbg_list";
	
	/**
	 * 保存工作经历
	 */
	String SAVE_WORKEXP_URL = "http://api.jobnet.example/resume/save_workexp";
	
	/**
	 * 删除工作经历
	 */
	String DELETE_WORKEXP_URL = "http://api.jobnet.example/resume/delete_workexp";
	
	/**
	 * 获取工作经历列表
	 */
	String GET_WORKEXP_LIST_URL = "http://api.jobnet.example/resume/get_workexp_list";
	
	/**
	 * 保存其他信息
	 */
	String SAVE_OTHER_INFO_URL = "http://api.jobnet.example/resume/save_otherinfo";
	
	/**
	 * 删除其他信息
	 */
	String DELETE_OTHERINFO_URL = "http://api.jobnet.example/resume/delete_otherinfo";

	
	/**
	 * 删除收藏信息
	 */
	String DELETE_FAVORITES_URL = "http://api.jobnet.example/resume/delete_favorites";
	
	/**
	 * 保存收藏信息
	 */
	String SAVE_FAVORITES_URL = "http://api.jobnet.example/resume/save_favorites";
	
	/**
	 * 获取文化程度表
	 */
	String GET_EDUCATION_LIST_URL = "http://api.jobnet.example/resume/get_education_list";
	
	/**
	 * 获取工作年限列表
	 */
	String GET_WORKLIFE_LIST_URL = "http://api.jobnet.example/resume/get_worklife_list";
	
	/**
	 * 查询收藏信息
	 */
	String QUERY_FAVORITES_URL = "http://api.jobnet.example/resume/query_favorites";
	
	/**
	 * 查询省
	 */
	String GET_PROVINCE_LIST_URL = "http://api.jobnet.example/resume/get_province_list";
	
	/**
	 * 查询城市
	 */
	String GET_CITYLIST_URL = "http://api.jobnet.example/resume/get_citylist_by_provinceid";
	
	/**
	 * 查询区
	 */
	String GET_AREALIST_URL = "http://api.jobnet.example/resume/get_arealist_by_cityid";
	
	/**
	 * 投递简历
	 */
	String DELIVERY_RESUME_URL = "http://api.jobnet.example/resume/delivery_resume";
	
	/**
	 * 获取是否已投递简历
	 */
	String IS_DELIVERY_URL = "http://api.jobnet.example/resume/is_delivery";
	
	/**
	 * 是否有基础简历
	 */
	String HAS_RESUME_URL = "http://api.jobnet.example/resume/is_resume";
	
	/**
	 * 简历预览
	 */
	String RESUME_PREVIEW_URL = "http://api.jobnet.example/resume/resume_preview";
	
	/**
	 * 推荐联系
	 */
	String RECOMMEND_CONTACT_URL = "http://api.jobnet.example/resume/send_messages";
	
	/**
	 * 获取个人首页
	 */
	String ME_GET_HOME_PAGE_URL = "http://api.jobnet.example/my/get_home_page";
	
	/**
	 * 获取TOKEN
	 */
	String ME_GET_TOKEN_URL = "http://api.jobnet.example/my/get_token";
	
	/**
	 * 获取简历详情
	 */
	String ME_GET_MY_RESUME_URL = "http://api.jobnet.example/my/get_my_resume";
	
	/**
	 * 获取投递信息
	 */
	String ME_GET_DELIVERY_POSITION_URL = "http://api.jobnet.example/my/get_delivery_position";
	
	/**
	 * 获取贺币
	 */
	String ME_GET_MY_PRICE_URL = "http://api.jobnet.example/my/get_my_prize";
	
	/**
	 * 保存基本信息
	 */
	String ME_SAVE_PERSONAL_INFO_URL = "http://api.jobnet.example/my/save_personalinfo";
	
	/**
	 * 保存教育经历
	 */
	String ME_SAVE_EDUCATION_URL = "http://api.jobnet.example/my/save_educationbg";
	
	/**
	 * 删除教育经历
	 */
	String ME_DELETE_EDUCATIONBG_URL = "http://api.jobnet.example/my/delete_educationbg";
	
	/**
	 * 保存工作经历
	 */
	String ME_SAVE_WORKEXP_URL = "http://api.jobnet.example/my/save_workexp";
	
	/**
	 * 删除工作经历
	 */
	String ME_DELETE_WORKEXP_URL = "http://api.jobnet.example/my/delete_workexp";
	
	/**
	 * 保存其他信息
	 */
	String ME_SAVE_OTHER_INFO_URL = "http://api.jobnet.example/my/save_otherinfo";
	 
	/**
	 * 删除其他信息
	 */
	String ME_DELETE_OTHERINFO_URL = "http://api.jobnet.example/my/delete_otherinfo";
	
	/**
	 * 确认到岗
	 */
	String ME_CONFIRM_ENTRY_URL = "http://api.jobnet.example/my/new/confirm_entry";
	
	/**
	 * 评论公司
	 */
	String ME_COMMENT_COMPANY_URL = "http://api.jobnet.example/my/comment_company";
	
	/**
	 * 查询命中标签
	 */
	String ME_QUERY_FAVORITES_URL = "http://api.jobnet.example/my/query_favorites";
	  
	/**
	 * 提交投诉
	 */
	String ME_SUBMIT_COMPLAINTS_URL = "http://api.jobnet.example/my/submit_complaints";
	
	/**
	 * 获取面试信息
	 */
	String ME_GET_INTERVIEW_INFO_URL = "http://api.jobnet.example/my/get_interview_info";
	
	/**
	 * 获取简历投递详情
	 */
	String ME_GET_RESUME_DELIVERY_DETAIL_URL = "http://api.jobnet.example/my/get_resume_delivery_detail";
	
	/**
	 * 获得推荐悬赏列表
	 */
	String ME_GET_RECOMMEND_REWARD_LIST_URL = "http://api.jobnet.example/my/get_recommend_reward_list";
	
	/**
	 * 提现
	 */
	String ME_CASH_URL = "https://pay.jobnet.example/pay/user/cash";
	
	/**
	 * 获取可提现银行列表
	 */
	String ME_GET_BANK_LIST_URL = "https://pay.jobnet.example/pay/user/to_cash";
	
	/**
	 * 查询浏览记录
	 */
	String ME_GET_VIEW_DETAILLIST_URL = "http://api.jobnet.example/my/get_view_detaillist"; 
	
	/**
	 * 查看浏览个人首页
	 */
	String ME_GET_VIEW_PERSONAL_HOME_URL = "http://api.jobnet.example/my/get_view_personal_home";
	
	/**
	 * 获取文化程度表
	 */
	String ME_GET_EDUCATION_LIST_URL = "http://api.jobnet.example/my/get_education_list";
	
	/**
	 * 获取工作年限列表
	 */
	String ME_GET_WORKLIFE_LIST_URL = "http://api.jobnet.example/my/get_worklife_list";
	
	/**
	 * 获取工作经历列表
	 */
	String ME_GET_WORKEXP_LIST_URL = "http://api.jobnet.example/my/get_workexp_list";
	
	/**
	 * 获取教育经历列表
	 */
	String ME_GET_EDUCATIONBG_LIST_URL = "http://api.jobnet.example/my/get_educationbg_list";

	/**
	 * 获取收藏信息列表
	 */
	String ME_GET_FAVORITES_LIST_URL = "http://api.jobnet.example/my/get_favorites_listv111";
	
	/**
	 * 添加收藏信息
	 */
	String ME_SAVE_FAVORITES_URL = "http://api.jobnet.example/my/save_favorites";
	
	/**
	 * 删除收藏信息
	 */
	String ME_DELETE_FAVORITES_URL = "http://api.jobnet.example/my/delete_favorites";
	
	/**
	 * 发送验证码短信
	 */
	String ME_SEND_VERIFY_SMS_URL = "http://api.jobnet.example/my/send_verify_sms";
	
	/**
	 * 邀请好友
	 */
	String ME_SEND_INVITATION_SMS_URL = "http://api.jobnet.example/my/send_invitation_sms";
	
	/**
	 * 获取分享点赞步数
	 */
	String ME_GET_STEPNUMBER_URL = "http://api.jobnet.example/my/get_stepnumber";
	
	/**
	 * 邀请好友
	 */
	String ME_INVITE_FRIENDS_URL = "http://api.jobnet.example/my/invite_friends";

	/**
	 * 更新用户信息
	 */
	String ME_INIT_WORKLIFE_AND_WORKSTATUS_URL = "http://api.jobnet.example/my/init_worklife_and_workstatus";
}
