package com.norlatro.zhimaiquan.logic.http;

public class HttpRequestURL {

    private static final int DEFAULT_TIME_OUT = 15000;
    public static final HttpRequestURL COMPANY_HOME_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/home", 1, true);
    public static final HttpRequestURL COMPANY_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/search", 1);
    public static final HttpRequestURL COMPANY_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/detailV207", 1, true);
    public static final HttpRequestURL COMPANY_MY_COMMENTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/my-comments", 1);
    public static final HttpRequestURL COMPANY_ALL_COMMENTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/comments", 1);
    public static final HttpRequestURL COMPANY_ADD_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/add-comment", 1);
    public static final HttpRequestURL COMPANY_RATE_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/rate-company", 1);
    public static final HttpRequestURL COMPANY_REWARD_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyV207", 1);
    public static final HttpRequestURL COMPANY_PART_TIME_REWARD_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyPartTimeV207", 1);
    public static final HttpRequestURL COMPANY_TRANSPORT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/transport", 1);
    public static final HttpRequestURL COMPANY_PRAISE_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/praise-comment", 1);
    public static final HttpRequestURL COMPANY_CALCEL_PRAISE_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/cancel-praise-comment", 1);
    public static final HttpRequestURL COMPANY_MY_RATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/my-rate", 1);
    public static final HttpRequestURL SAVE_FAVORITE = new HttpRequestURL(
            "http://api.jobapp.example/my/save_favorites", 0);
    public static final HttpRequestURL CANCEL_FAVORITE = new HttpRequestURL(
            "http://api.jobapp.example/my/delete_favorites", 0);
    public static final HttpRequestURL SESSTIONKEY_CHECK = new HttpRequestURL(
            "https://passport.jobapp.example/checkSSO", 0);
    public static final HttpRequestURL ADD_FEEDBACK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/feedback/add", 1);
    public static final HttpRequestURL APP_SETTINGS = new HttpRequestURL(
            "http://api.jobapp.example/setting", 0);
    public static final HttpRequestURL CHECK_APP_VERSION = new HttpRequestURL(
            "http://api.jobapp.example/clientVersion", 0);
    public static final HttpRequestURL REWARD_HOME_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexV213",
            0, true);
    public static final HttpRequestURL REWARD_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardDetailV210",
            0, true);
    public static final HttpRequestURL REWARD_HOT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/newRewardsV111",
            0, true);
    public static final HttpRequestURL REWARD_HIGH_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/highRewards",
            0, true);
    public static final HttpRequestURL REWARD_HOME_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexRewardListV200",
            0, true);
    public static final HttpRequestURL SHARE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_share_reward", 0);
    public static final HttpRequestURL SAVE_SHARE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/save_share_reward",
            0);
    public static final HttpRequestURL SHARE_REWARD_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_share_reward_new",
            0);
    public static final HttpRequestURL PASSPORT_GET_EASEMOB_USER = new HttpRequestURL(
            "https://passport.jobapp.example/imUser", 0);
    public static final HttpRequestURL ME_GET_UNREAD_MESSAGE_COUNT = new HttpRequestURL(
            "http://api.jobapp.example/my/get_unread_count",0);
    public static final HttpRequestURL ME_GET_MSG_BOX_LIST = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messages_list",0);
    public static final HttpRequestURL UPDATE_MESSAGE_TO_READ = new HttpRequestURL(
            "http://api.jobapp.example/my/update_messages",0);
    public static final HttpRequestURL ME_PROCESS_MSG_BOX_LIST = new HttpRequestURL(
            "http://api.jobapp.example/my/confirm_using",0);

    public static final HttpRequestURL TASK_PLAY_QB_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/play_qianbao", 0);
    public static final HttpRequestURL GET_QB_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/receive_qianbao_task", 0);

    public static final HttpRequestURL CS_LOAD_ALL_CITY = new HttpRequestURL(
            "http://api.jobapp.example/cs/city/all", 1, true);

    public static final HttpRequestURL ARTICLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/cats", 1);
    public static final HttpRequestURL COMPANY_MY_STAT = new HttpRequestURL(
            "http://api.jobapp.example/company/myStat", 1);
    public static final HttpRequestURL COMPANY_HOME = new HttpRequestURL(
            "http://api.jobapp.example/company/searchV111", 1);
    public static final HttpRequestURL HAS_WORKED_COMPANY = new HttpRequestURL(
            "http://api.jobapp.example/company/myWorkedCompanys", 1);
    public static final HttpRequestURL HAS_COMMENT_COMPANY = new HttpRequestURL(
            "http://api.jobapp.example/company/myCommentCompanys", 1);
    public static final HttpRequestURL COMPANY_FILTER = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyIndustryList",0);
    public static final HttpRequestURL NEARBY_POST = new HttpRequestURL(
            "http://api.jobapp.example/reward/getAroundRewards",1);
    public static final HttpRequestURL IS_VERIFY_CODE = new HttpRequestURL(
            "http://api.jobapp.example/isVerifyCode",0);
    public static final HttpRequestURL VERIFY_CODE = new HttpRequestURL(
            "http://api.jobapp.example/verifyCode",0);
    public static final HttpRequestURL UPLOAD_CONTACTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/uploadContacts",
            1);
    public static final HttpRequestURL REQUEST_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriend",
            0);
    public static final HttpRequestURL REQUEST_FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendList",
            1);
    public static final HttpRequestURL REQUEST_FRIEND_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendDetail",
            1);
    public static final HttpRequestURL REQUEST_FRIEND_PROCESS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendProcess",
            1);
    public static final HttpRequestURL FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/friends", 1);
    public static final HttpRequestURL CONTACT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/contacts", 1);
    public static final HttpRequestURL SEARCH_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/searchFriends",
            1);
    public static final HttpRequestURL IM_SEARCH_SUGGEST = new HttpRequestURL(
            "http://search.jobapp.example/suggest/complex",
            1);
    public static final HttpRequestURL COMPARE_VER_NUM = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/compareVerNum",
            1);

    public static final HttpRequestURL DELETE_FRIEND = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/removeFriend",
            1);

    public static final HttpRequestURL NEW_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/newFriends",
            1);

    //个人首页接口
    public static final HttpRequestURL HOME_PAGE_ME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my", 0);
    public static final HttpRequestURL OTHER_HOME_PAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/he", 0);
    public static final HttpRequestURL CHECK_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/check_view_resume", 0);
    public static final HttpRequestURL OTHER_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_resume", 0);
    public static final HttpRequestURL OTHER_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_prize", 0);
    public static final HttpRequestURL OTHER_RECOMMEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_recommend_reward_list", 0);
    public static final HttpRequestURL OTHER_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_friends", 0);
    public static final HttpRequestURL OTHER_COLLECT_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_favorites_list", 0);
    public static final HttpRequestURL MY_PRIVACY_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_privacy", 0);
    public static final HttpRequestURL PRIVACY_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my_privacy_settings", 0);
    public static final HttpRequestURL MY_INFORMATION_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_materials_settings", 0);
    public static final HttpRequestURL INFORMATION_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my_materials_settings", 0);
    public static final HttpRequestURL COMPLAINT_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/submit_complaints", 1);
    public static final HttpRequestURL USER_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_personal_info", 0);
    public static final HttpRequestURL MY_FRIEND2_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_2friends", 0);
    public static final HttpRequestURL OTHER_FRIEND2_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_mutual_friend", 0);
    public static final HttpRequestURL MY_FRIEND2_NUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_2friend_count", 0);
    public static final HttpRequestURL MESSAGE_BOX_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messagebox", 0);
    public static final HttpRequestURL MESSAGE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messagebox_list", 0);
    public static final HttpRequestURL MESSAGE_ARTICLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/read_full_article", 0);
    public static final HttpRequestURL MESSAGE_UNREAD_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/unread_message_count", 0);
    public static final HttpRequestURL RESUME_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/play_resume_task", 0);
    public static final HttpRequestURL REWARD_DETAIL2_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_total_reward_detail", 0);
    public static final HttpRequestURL CASH_PREPARE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/to_cash", 0);
    public static final HttpRequestURL BIND_BANK_CARD_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/confirm_bind_bank_card", 0);
    public static final HttpRequestURL WITHDRAW_SEND_VERIFY_CODE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/send_verify_sms", 0);
    public static final HttpRequestURL WITHDRAW_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/cash", 0);
    public static final HttpRequestURL AUTH_USER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/bind_send_verify_sms", 0);
    // 排行榜
    public static final HttpRequestURL RANK_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/rankList",
            1);
    public static final HttpRequestURL RANK_PROGRESS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/progress",
            1);
    public static final HttpRequestURL RANK_TITLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/titles",
            1);
    public static final HttpRequestURL RANK_TITLE_COIN_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/getTitleCoin",
            1);
    public static final HttpRequestURL COM_RANK_CHANGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/getComRankChange",
            1);

    // 个人专享
    public static final HttpRequestURL EDUCATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_education_list",
            0);
    public static final HttpRequestURL SALARY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_salary_list",
            0);
    public static final HttpRequestURL WORK_STATUS_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_status_list",
            0);
    public static final HttpRequestURL WORK_LIFE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_life_list",
            0);
    public static final HttpRequestURL WORK_NATURE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_nature_list",
            0);
    public static final HttpRequestURL SAVE_PERSONAL_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_personalinfo",
            0);
    public static final HttpRequestURL SAVE_WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_workexp",
            0);
    public static final HttpRequestURL SAVE_EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_educationbg",
            0);
    public static final HttpRequestURL SAVE_INTENT_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_intent_position",
            0);
    public static final HttpRequestURL SAVE_WORK_PRODUCT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_work_product",
            0);
    public static final HttpRequestURL DEL_WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_workexp",
            0);
    public static final HttpRequestURL DEL_EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_educationbg",
            0);
    public static final HttpRequestURL DEL_WORK_PRODUCT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_work_product",
            0);
    public static final HttpRequestURL DEL_INTENT_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_intent_position",
            0);
    public static final HttpRequestURL GET_MY_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_my_resume",
            0);
    public static final HttpRequestURL HAS_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resume/new/is_resume",
            0);
    public static final HttpRequestURL DELIVERY_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resume/new/delivery_resume",
            0);
    // 信息订阅
    public static final HttpRequestURL TAG_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexTagStatusV208",
            0);
    public static final HttpRequestURL SUBSCRIBE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_subscribe_position_list",
            0);
    public static final HttpRequestURL SUBSCRIBE_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_subscribe",
            0);
    public static final HttpRequestURL COMPANY_SCALE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_scale_list",
            0);
    public static final HttpRequestURL POST_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_position_type_list",
            0);
    public static final HttpRequestURL SAVE_SUBSCRIBE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/save_subscribe",
            0);
    public static final HttpRequestURL DELETE_SUBSCRIBE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/delete_subscribe",
            0);
    public static final HttpRequestURL UPDATE_SUBSCRIBE_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/update_subscribe_position",
            0);
    public static final HttpRequestURL SUBSCRIBE_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/subscribe_position",
            0);
    public static final HttpRequestURL ARTICLE_CAT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/catsFirst",
            0);
    public static final HttpRequestURL ARTICLE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/listV213",
            1);
    public static final HttpRequestURL UPDATE_DELIVERY_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/setting_delivery_position_status",
            0);
    public static final HttpRequestURL UPDATE_RECOMMEND_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/setting_recommend_reward_status",
            0);
    public static final HttpRequestURL UNREAD_POSITION_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_unread_position_count",
            0);
    public static final HttpRequestURL SUBSCRIBE_SALARY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_salary_list",
            0);
    // 首页个人信息
    public static final HttpRequestURL NATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_nation_list",
            1);
    public static final HttpRequestURL CONSTELLATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_constellation_list",
            1);
    public static final HttpRequestURL BLOOD_TYPE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_blood_type_list",
            1);
    public static final HttpRequestURL PERSONALITY_COLOR_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_personality_color_list",
            1);
    public static final HttpRequestURL MARITAL_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_marital_status_list",
            1);
    public static final HttpRequestURL HOME_PAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_home_page",
            0);
    public static final HttpRequestURL CHECK_RESUME_SECRET_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/check_secret_code",
            0);
    public static final HttpRequestURL SAVE_RESUME_SECRET_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_secret_code",
            0);
    public static final HttpRequestURL CANCEL_RESUME_SECRET_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/cancel_secret_code",
            0);
    // 悬赏
    public static final HttpRequestURL JOB_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/index",
            0);
    public static final HttpRequestURL REWARD_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/allFullFilter",
            0);
    public static final HttpRequestURL REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/queryRewardListV204",
            0);
    public static final HttpRequestURL PRACTICE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/practiceIndex",
            0);
    public static final HttpRequestURL PRACTICE_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/practiceFilter",
            0);
    public static final HttpRequestURL PRACTICE_REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/queryPracticeRewardListV204",
            0);
    public static final HttpRequestURL SELECT_JOB_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/selectJobType",
            0);

    // 兼职
    public static final HttpRequestURL PART_TIME_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/partTimeIndex",
            0);
    public static final HttpRequestURL PART_TIME_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/partTimeFilter",
            0);
    public static final HttpRequestURL PART_TIME_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/partTimeRewardDetail",
            0);
    // 视频
    public static final HttpRequestURL VIDEO_TOKEN_URL = new HttpRequestURL(
            "http://api.jobapp.example/get_video_token",
            0);
    public static final HttpRequestURL SAVE_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_video_resume",
            0);
    public static final HttpRequestURL DELETE_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_video_resume",
            0);
    // 圈子
    public static final HttpRequestURL CREATE_GROUP_LOAD_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringCreateLoad",
            0);
    public static final HttpRequestURL MY_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/relateRings",
            0);
    public static final HttpRequestURL MY_CREATE_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/createdRings",
            0);
    public static final HttpRequestURL MY_JOIN_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/joinedRings",
            0);
    public static final HttpRequestURL GROUP_MEMBER_CHOOSE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getUsrsForChoose",
            0);
    public static final HttpRequestURL GROUP_LABEL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getRingConfigTags",
            0);
    public static final HttpRequestURL CREATE_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/createRing",
            0);
    public static final HttpRequestURL GROUP_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getRing",
            0);
    public static final HttpRequestURL EDIT_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/editRing",
            0);
    public static final HttpRequestURL ADD_GROUP_MEMBER_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/addRingUsrs",
            0);
    public static final HttpRequestURL KILL_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/killRing",
            0);
    public static final HttpRequestURL QUIT_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/quitRing",
            0);
    public static final HttpRequestURL DEL_GROUP_MEMBER_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/removeRingUsr",
            0);
    public static final HttpRequestURL GROUP_REQUEST_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequestList",
            0);
    public static final HttpRequestURL PROGRESS_GROUP_REQUEST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/requestRingProcess",
            0);
    public static final HttpRequestURL GROUP_REQUEST_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequestDetail",
            0);
    public static final HttpRequestURL GROUP_MEMBER_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/searchFriendsForRing",
            0);
    public static final HttpRequestURL SEARCH_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/searchRings",
            0);
    public static final HttpRequestURL GROUP_REQUEST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequest",
            0);

    // 二度人脉及联系人
    public static final HttpRequestURL SECOND_FRIEND_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_2_friends_conditions",
            0);
    public static final HttpRequestURL SECOND_FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_2_friend_list",
            0);
    public static final HttpRequestURL CONTACTS_INIT_DATA_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/get_relation_init_data",
            0);
    public static final HttpRequestURL DEL_NEW_FRIEND_MSG_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/delete_contact_friend",
            0);
    public static final HttpRequestURL MY_LABEL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/get_my_property",
            0);
    public static final HttpRequestURL SHORT_COMPANY_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/getShortCompanyInfo",
            0);

    // 发布者

    public static final HttpRequestURL DREDGE_RECRUITMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/insert",
            1);
    public static final HttpRequestURL COMPANY_SCALE_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyDictionary/get_scale_list",
            0);
    public static final HttpRequestURL COMPANY_INDUSTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyDictionary/get_industry_list",
            0);
    public static final HttpRequestURL COMPANY_INDEX_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyMyIndex/companyMyIndex",
            0);
    public static final HttpRequestURL COMPANY_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/companyInfo_init",
            0);
    public static final HttpRequestURL COMPANY_INFO_UPDATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/update_companyInfo",
            1);
    public static final HttpRequestURL COMPANY_TAG_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyTag/getCompanyTag",
            0);
    public static final HttpRequestURL UPLOAD_LICENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/upload_licence",
            1);
    public static final HttpRequestURL ALI_PAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/createAlipayRechargeOrder",
            0);
    public static final HttpRequestURL UNION_PAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/create_unionpay_recharge_order",
            0);
    public static final HttpRequestURL POST_SALARY_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_salaryRange_list",
            0);
    public static final HttpRequestURL POST_WELFARE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_welfare_list",
            0);
    public static final HttpRequestURL POST_BRIGHT_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardTag/getRewardTag",
            0);
    public static final HttpRequestURL WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_workExperience_list",
            0);
    public static final HttpRequestURL EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_education_list",
            0);
    public static final HttpRequestURL PART_TIME_SALARY_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_salaryType_list",
            0);
    public static final HttpRequestURL PART_TIME_SALARY_CLEAR_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_salaryClear_list",
            0);
    public static final HttpRequestURL PART_TIME_TIME_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_timeType_list",
            0);
    public static final HttpRequestURL PART_TIME_HEIGHT_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_heightRequire_list",
            0);
    public static final HttpRequestURL PART_TIME_GENDER_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_sexRequire_list",
            0);
    public static final HttpRequestURL PART_TIME_HEALTH_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_healthRequire_list",
            0);
    public static final HttpRequestURL RELEASE_CHOOSE_ALL_JOB_URL = new HttpRequestURL(
            "http://api.jobapp.example/searchJobType/myUseAndAllJobType",
            0);
    public static final HttpRequestURL RELEASE_PART_TIME_CHOOSE_JOB_URL = new HttpRequestURL(
            "http://api.jobapp.example/searchJobType/partTimeJob",
            0);
    public static final HttpRequestURL INSERT_POST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/insert",
            1);
    public static final HttpRequestURL BALANCE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/company_user_balance_inquiry",
            0);
    public static final HttpRequestURL VALID_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/validRewardList",
            0);
    public static final HttpRequestURL REWARD_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_init_V208",
            0);
    public static final HttpRequestURL UPDATE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_V208",
            0);
    public static final HttpRequestURL REFRESH_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/refresh_reward_V208",
            0);
    public static final HttpRequestURL OFFLINE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/offLineV208",
            1);
    public static final HttpRequestURL DELETE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/deleteV208",
            0);

    public static final HttpRequestURL REWARD_DETAIL_V208_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardDetailV208",
            0);
    public static final HttpRequestURL WAIT_HANDLER_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/pend",
            0);
    public static final HttpRequestURL RESUME_NOT_FIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/disuse",
            1);
    public static final HttpRequestURL BE_ENTRY_TITLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntryTitle",
            0);
    public static final HttpRequestURL BE_ENTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntryList",
            0);

    public static final HttpRequestURL PAY_COMPLETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beRewardList",
            0);
    public static final HttpRequestURL BE_COMPLAINT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beComplaintList",
            0);

    public static final HttpRequestURL RESIGNED_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/resigned",
            1);

    public static final HttpRequestURL MAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/mail",
            1);

    // 不合适人选和自动过滤
    public static final HttpRequestURL NOT_FIT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beDisuse", 0);
    public static final HttpRequestURL AUTO_FILTER_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/autoFilter",
            0);
    public static final HttpRequestURL NOT_FIT_DELETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/deleteDelivery",
            1);
    public static final HttpRequestURL POST_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_init_V208",
            0);
    public static final HttpRequestURL POST_UPDATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_V208",
            1);

    public static final HttpRequestURL EXCHANGE_SERVER_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/connect_account", 1);
    public static final HttpRequestURL REMOVE_SERVER_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/unbundling_account", 1);
    public static final HttpRequestURL OFFLINE_POST_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/offLineRewardList", 0);
    public static final HttpRequestURL OFFLINE_POST_DELETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/deleteV208", 1);

    public static final HttpRequestURL REWARD_DELIVERY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/rewardDeliveryList", 0);
    public static final HttpRequestURL USER_REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/userRewardListV208", 0);
    public static final HttpRequestURL TRADE_RECORD_LIST_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_company_trans_records", 0);
    public static final HttpRequestURL RELEASE_WORK_NATURE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_work_nature_list", 0);

    public static final HttpRequestURL ALI_CASH_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/ali_cash", 0);
    public static final HttpRequestURL RESUME_DETAIL_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_resume_detail", 0);

    public static final HttpRequestURL FREE_BE_ENTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntry", 0);
    public static final HttpRequestURL MAIL_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/mail_init", 0);
    public static final HttpRequestURL BE_COMPLAINT_PAY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beComplaintPay", 0);
    public static final HttpRequestURL ENTERPRISE_BANK_LIST_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_union_company_bank_list", 0);
    public static final HttpRequestURL COMPANY_CASH_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/cash", 0);
    public static final HttpRequestURL SEND_VERIFY_CODE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/sendCodeSms", 0);
    public static final HttpRequestURL RECHARGE_ALIPAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/query_alipay_recharge_order", 0);
    public static final HttpRequestURL RECHARGE_STATUS_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_recharge_pay_status", 0);
    public static final HttpRequestURL REWARD_TEMPLATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardTemplet/getRewardTemplet", 0);

    public static final HttpRequestURL CHECK_BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/checkBindingMobile", 0);
    public static final HttpRequestURL VERIFY_CODE_IMAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/verifyCode", 0);
    public static final HttpRequestURL SEND_BIND_VERIFY_CODE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/sendBindingVerifyCode", 0);
    public static final HttpRequestURL BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/bindingMobile", 0);
    public static final HttpRequestURL RE_BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/afreshBindingMobile", 0);
    public static final HttpRequestURL UPDATE_PWD_URL = new HttpRequestURL(
            "https://passport.jobapp.example/updatePwd", 0);
    public static final HttpRequestURL QIANBAO_AUTH_LOGIN_URL = new HttpRequestURL(
            "https://passport.jobapp.example/qianBaoThirdLogin/getQianbaoThirdLoginUrl", 0);

    public static final HttpRequestURL COMPANY_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/get_comment_list", 0);
    public static final HttpRequestURL COMMENT_REPLY_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/save_reply", 0);
    public static final HttpRequestURL COMMENT_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/get_comment_summary", 0);

    // 课程讲堂
    public static final HttpRequestURL CURRICULUM_RECOMMEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/index",
            0);
    public static final HttpRequestURL CURRICULUM_CLASSIFY_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getClassificationList",
            0);
    public static final HttpRequestURL CLASSIFY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getClassificationCourseList",
            0);
    public static final HttpRequestURL CURRICULUM_RING_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getRingList",
            0);
    public static final HttpRequestURL SAVE_TEACHER_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveTeacherInfo",
            0);
    public static final HttpRequestURL CURRICULUM_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getCourseDetail",
            0);
    public static final HttpRequestURL CURRICULUM_COMMENT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getCourseCommentList",
            0);
    public static final HttpRequestURL CURRICULUM_IS_COLLECT_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/isFavoritesCourse",
            0);
    public static final HttpRequestURL COLLECT_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveFavorites",
            0);
    public static final HttpRequestURL COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveComment",
            0);
    public static final HttpRequestURL CURRICULUM_IS_BUY_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/isBuyCourse",
            0);
    public static final HttpRequestURL CURRICULUM_ALI_PAY_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order",
            0);
    public static final HttpRequestURL CURRICULUM_UNION_PAY_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/create_unionpay_recharge_order",
            0);
    public static final HttpRequestURL CURRICULUM_QUERY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/query_recharge_order",
            0);
    public static final HttpRequestURL LAST_VIEW_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getLastView",
            0);
    public static final HttpRequestURL SAVE_LAST_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveLastView",
            0);
    public static final HttpRequestURL MY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getMyCourseList",
            0);
    public static final HttpRequestURL TEACHER_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherDetail",
            0);
    public static final HttpRequestURL TEACHER_COMMENT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherCommentList",
            0);
    public static final HttpRequestURL BUY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/buyCourse",
            0);
    public static final HttpRequestURL CURRICULUM_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/searchCourse",
            0);
    public static final HttpRequestURL TEACHER_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherStatus",
            0);
    public static final HttpRequestURL CURRICULUM_RING_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/searchRing",
            0);
    public static final HttpRequestURL DELETE_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/deleteBuyCourse",
            0);
    public static final HttpRequestURL REWARD_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/homePageTaskShowV213",
            0);
    public static final HttpRequestURL HAPPY_WORK_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/getHappyWork",
            0);
    public static final HttpRequestURL WORK_ASSISTANT_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/getWorkAssistant",
            0);
    /**
     * 相对路径
     */
    private String mBaseUrl;
    /**
     * 超时时间, 默认为15s
     */
    private int mTimeout;
    /**
     * 请求方式, GET ,POST等
     */
    private int mHttpMethod;

    private boolean fromCache = false;

    /**
     * 上面相对路经前缀+参数
     */
    private String mUrl;


    public HttpRequestURL(String baseUrl, int httpMethod, int timeout,boolean canFromCache) {
        this.mBaseUrl = baseUrl;
        this.mHttpMethod = httpMethod;
        this.mTimeout = timeout;
        this.mUrl = null;
        this.fromCache = canFromCache;
    }

    public HttpRequestURL(String baseUrl, int httpMethod) {
        this(baseUrl, httpMethod, DEFAULT_TIME_OUT);
    }

    /**
     * 默认超时时间为15s， 默认请求方式为Get
     *
     * @param baseUrl 相对地址
     */
    public HttpRequestURL(String baseUrl) {
        this(baseUrl, 0, DEFAULT_TIME_OUT);
    }

    /**
     * @param baseUrl    相对地址
     * @param httpMethod 请求方式
     * @param timeout    超时时间
     */
    public HttpRequestURL(String baseUrl, int httpMethod, int timeout) {
        this(baseUrl, httpMethod, timeout,false);
    }

    public HttpRequestURL(String baseUrl,int httpMethod,boolean canFromCache) {
        this(baseUrl,httpMethod,DEFAULT_TIME_OUT,canFromCache);
    }

    /**
     * 获取请求的相对路径
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * 获取请求方式
     */
    public int getHttpMethod() {
        return mHttpMethod;
    }

    /**
     * 获取超时时间
     */
    public int getTimeout() {
        return mTimeout;
    }

    public boolean canFromCache() {
       return this.fromCache;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("mRelativePath:" + mBaseUrl);
        buffer.append(",mHttpMethod:" + mHttpMethod);
        buffer.append(",mUrl:" + (mUrl == null ? "empty" : mUrl));
        buffer.append(",mTimeout:" + mTimeout);
        return buffer.toString();
    }
}
