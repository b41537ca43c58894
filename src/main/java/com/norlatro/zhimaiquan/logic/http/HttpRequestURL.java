/*
 * Defines a fixed table of HTTP endpoint descriptors. Each public static final instance pairs an
 * absolute address with a Volley request method, a timeout and a flag saying whether a cached
 * response may be used. Callers pick a constant and read it through getBaseUrl, getHttpMethod,
 * getTimeout and canFromCache; the descriptor holds no query parameters. Every constructor funnels
 * into the four-argument one, so every constant here gets the 15000 default timeout and has
 * caching off unless it was built with the boolean constructor. The instances are built once
 * during class initialisation, and no shown method changes their fields afterwards.
 */
package com.norlatro.zhimaiquan.logic.http;

import com.android.volley.Request;

/**
 * Each instance is an immutable descriptor, and the class also serves as the registry of all
 * descriptors as static constants. Because equals and hashCode are not overridden, two constants
 * with identical fields are still distinct keys in a map or set.
 */
public class HttpRequestURL {

    /**
     * This is a compile-time constant, so its value is inlined and usable by the static instances
     * below during class initialisation. The field comment gives the timeout as 15 s, so the unit
     * is milliseconds, as Volley expects.
     */
    private static final int DEFAULT_TIME_OUT = 15000;
    /**
     * This constant uses the boolean constructor with true, so canFromCache returns true. It is
     * one of only eight constants in this class built that way; the other constants get false
     * through the two-argument constructor.
     */
    public static final HttpRequestURL COMPANY_HOME_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/home", Request.Method.POST, true);
    /**
     * The two-argument constructor gives this entry the 15000 default timeout and caching off. The
     * same holds for every constant below that passes no boolean.
     */
    public static final HttpRequestURL COMPANY_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/search", Request.Method.POST);
    /**
     * This is the second cached POST entry after COMPANY_HOME_URL. Whether a cached response to a
     * POST is actually reused depends on how the request layer reads canFromCache, not on this
     * class.
     */
    public static final HttpRequestURL COMPANY_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/detailV207", Request.Method.POST, true);
    public static final HttpRequestURL COMPANY_MY_COMMENTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/my-comments", Request.Method.POST);
    /**
     * This entry uses POST with a different path from COMPANY_COMMENT_URL further down, which uses
     * GET. The two constants are not interchangeable.
     */
    public static final HttpRequestURL COMPANY_ALL_COMMENTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/comments", Request.Method.POST);
    public static final HttpRequestURL COMPANY_ADD_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/add-comment", Request.Method.POST);
    public static final HttpRequestURL COMPANY_RATE_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/rate-company", Request.Method.POST);
    /**
     * This entry shares the reward path prefix with the company-scoped entries, but it is a
     * separate instance with its own address. Callers choose between it and
     * COMPANY_PART_TIME_REWARD_COMPANY_URL by constant, not by any flag in this class.
     */
    public static final HttpRequestURL COMPANY_REWARD_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyV207", Request.Method.POST);
    public static final HttpRequestURL COMPANY_PART_TIME_REWARD_COMPANY_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyPartTimeV207", Request.Method.POST);
    public static final HttpRequestURL COMPANY_TRANSPORT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/transport", Request.Method.POST);
    public static final HttpRequestURL COMPANY_PRAISE_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/praise-comment", Request.Method.POST);
    /**
     * The constant name is used as it stands. Renaming it would break every caller that references
     * it, because these constants are looked up by name at compile time.
     */
    public static final HttpRequestURL COMPANY_CALCEL_PRAISE_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/cancel-praise-comment", Request.Method.POST);
    public static final HttpRequestURL COMPANY_MY_RATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/my-rate", Request.Method.POST);
    /**
     * This entry and CANCEL_FAVORITE use GET, so the method code a caller reads from getHttpMethod
     * is Volley's GET constant even though the two endpoints change saved data.
     */
    public static final HttpRequestURL SAVE_FAVORITE = new HttpRequestURL(
            "http://api.jobapp.example/my/save_favorites", Request.Method.GET);
    public static final HttpRequestURL CANCEL_FAVORITE = new HttpRequestURL(
            "http://api.jobapp.example/my/delete_favorites", Request.Method.GET);
    /**
     * This entry uses the https scheme on a host separate from the main API entries. The constant
     * name is used as it stands.
     */
    public static final HttpRequestURL SESSTIONKEY_CHECK = new HttpRequestURL(
            "https://passport.jobapp.example/checkSSO", Request.Method.GET);
    public static final HttpRequestURL ADD_FEEDBACK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/feedback/add", Request.Method.POST);
    /**
     * APP_SETTINGS and CHECK_APP_VERSION take the plain two-argument form, so responses for them
     * are not marked as cacheable by this class.
     */
    public static final HttpRequestURL APP_SETTINGS = new HttpRequestURL(
            "http://api.jobapp.example/setting", Request.Method.GET);
    public static final HttpRequestURL CHECK_APP_VERSION = new HttpRequestURL(
            "http://api.jobapp.example/clientVersion", Request.Method.GET);
    /**
     * REWARD_HOME_URL through REWARD_HOME_LIST_URL are the only GET entries that enable the cache
     * flag. The other cached entries, COMPANY_HOME_URL, COMPANY_DETAIL_URL and CS_LOAD_ALL_CITY,
     * all use POST.
     */
    public static final HttpRequestURL REWARD_HOME_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexV213",
            Request.Method.GET, true);
    /**
     * This entry is cached, while REWARD_DETAIL_V208_URL further down points at a different path
     * with caching off. Switching a caller between them changes both the address and the cache
     * behaviour.
     */
    public static final HttpRequestURL REWARD_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardDetailV210",
            Request.Method.GET, true);
    public static final HttpRequestURL REWARD_HOT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/newRewardsV111",
            Request.Method.GET, true);
    public static final HttpRequestURL REWARD_HIGH_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/highRewards",
            Request.Method.GET, true);
    public static final HttpRequestURL REWARD_HOME_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexRewardListV200",
            Request.Method.GET, true);
    /**
     * SHARE_REWARD_URL and SHARE_REWARD_NEW_URL differ only in the path suffix. Both use GET
     * without caching.
     */
    public static final HttpRequestURL SHARE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_share_reward", Request.Method.GET);
    public static final HttpRequestURL SAVE_SHARE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/save_share_reward",
            Request.Method.GET);
    public static final HttpRequestURL SHARE_REWARD_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_share_reward_new",
            Request.Method.GET);
    /**
     * This entry uses https on the same host as SESSTIONKEY_CHECK.
     */
    public static final HttpRequestURL PASSPORT_GET_EASEMOB_USER = new HttpRequestURL(
            "https://passport.jobapp.example/imUser", Request.Method.GET);
    /**
     * ME_GET_UNREAD_MESSAGE_COUNT and MESSAGE_UNREAD_COUNT_URL further down are separate constants
     * with different paths under the same prefix.
     */
    public static final HttpRequestURL ME_GET_UNREAD_MESSAGE_COUNT = new HttpRequestURL(
            "http://api.jobapp.example/my/get_unread_count", Request.Method.GET);
    public static final HttpRequestURL ME_GET_MSG_BOX_LIST = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messages_list", Request.Method.GET);
    public static final HttpRequestURL UPDATE_MESSAGE_TO_READ = new HttpRequestURL(
            "http://api.jobapp.example/my/update_messages", Request.Method.GET);
    public static final HttpRequestURL ME_PROCESS_MSG_BOX_LIST = new HttpRequestURL(
            "http://api.jobapp.example/my/confirm_using", Request.Method.GET);

    /**
     * Odd names in this pair are kept as they stand. Both entries use GET with the default
     * timeout.
     */
    public static final HttpRequestURL TASK_PLAY_QB_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/play_qianbao", Request.Method.GET);
    public static final HttpRequestURL GET_QB_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/receive_qianbao_task", Request.Method.GET);

    /**
     * This is the last of the eight cached constants. It is a POST, like COMPANY_HOME_URL and
     * COMPANY_DETAIL_URL.
     */
    public static final HttpRequestURL CS_LOAD_ALL_CITY = new HttpRequestURL(
            "http://api.jobapp.example/cs/city/all", Request.Method.POST, true);

    /**
     * ARTICLE_URL uses POST, while ARTICLE_CAT_LIST_URL further down reaches a different article
     * path with GET.
     */
    public static final HttpRequestURL ARTICLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/cats", Request.Method.POST);
    public static final HttpRequestURL COMPANY_MY_STAT = new HttpRequestURL(
            "http://api.jobapp.example/company/myStat", Request.Method.POST);
    /**
     * COMPANY_HOME differs from COMPANY_HOME_URL at the top by its address and by having caching
     * off, so the two are not aliases.
     */
    public static final HttpRequestURL COMPANY_HOME = new HttpRequestURL(
            "http://api.jobapp.example/company/searchV111", Request.Method.POST);
    public static final HttpRequestURL HAS_WORKED_COMPANY = new HttpRequestURL(
            "http://api.jobapp.example/company/myWorkedCompanys", Request.Method.POST);
    public static final HttpRequestURL HAS_COMMENT_COMPANY = new HttpRequestURL(
            "http://api.jobapp.example/company/myCommentCompanys", Request.Method.POST);
    public static final HttpRequestURL COMPANY_FILTER = new HttpRequestURL(
            "http://api.jobapp.example/reward/companyIndustryList", Request.Method.GET);
    public static final HttpRequestURL NEARBY_POST = new HttpRequestURL(
            "http://api.jobapp.example/reward/getAroundRewards", Request.Method.POST);
    /**
     * IS_VERIFY_CODE and VERIFY_CODE have different paths. VERIFY_CODE_IMAGE_URL further down
     * repeats VERIFY_CODE's address and method exactly.
     */
    public static final HttpRequestURL IS_VERIFY_CODE = new HttpRequestURL(
            "http://api.jobapp.example/isVerifyCode", Request.Method.GET);
    public static final HttpRequestURL VERIFY_CODE = new HttpRequestURL(
            "http://api.jobapp.example/verifyCode", Request.Method.GET);
    /**
     * The entries from UPLOAD_CONTACTS_URL through NEW_FRIEND_URL all use POST, except
     * REQUEST_FRIEND_URL, which uses GET.
     */
    public static final HttpRequestURL UPLOAD_CONTACTS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/uploadContacts",
            Request.Method.POST);
    /**
     * This is the only GET entry in this block of relation endpoints. The method is whatever int
     * is passed here; the class never derives it from the path.
     */
    public static final HttpRequestURL REQUEST_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriend",
            Request.Method.GET);
    public static final HttpRequestURL REQUEST_FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendList",
            Request.Method.POST);
    public static final HttpRequestURL REQUEST_FRIEND_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendDetail",
            Request.Method.POST);
    public static final HttpRequestURL REQUEST_FRIEND_PROCESS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/requestFriendProcess",
            Request.Method.POST);
    public static final HttpRequestURL FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/friends", Request.Method.POST);
    public static final HttpRequestURL CONTACT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/contacts", Request.Method.POST);
    public static final HttpRequestURL SEARCH_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/searchFriends",
            Request.Method.POST);
    /**
     * This entry targets a host separate from the main API entries, over plain http with POST.
     */
    public static final HttpRequestURL IM_SEARCH_SUGGEST = new HttpRequestURL(
            "http://search.jobapp.example/suggest/complex",
            Request.Method.POST);
    public static final HttpRequestURL COMPARE_VER_NUM = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/compareVerNum",
            Request.Method.POST);

    public static final HttpRequestURL DELETE_FRIEND = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/removeFriend",
            Request.Method.POST);

    public static final HttpRequestURL NEW_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/newFriends",
            Request.Method.POST);

    //个人首页接口
    public static final HttpRequestURL HOME_PAGE_ME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my", Request.Method.GET);
    /**
     * The entries from HOME_PAGE_ME_URL through MY_FRIEND2_NUM_URL use GET, except COMPLAINT_URL,
     * which is POST.
     */
    public static final HttpRequestURL OTHER_HOME_PAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/he", Request.Method.GET);
    public static final HttpRequestURL CHECK_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/check_view_resume", Request.Method.GET);
    public static final HttpRequestURL OTHER_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_resume", Request.Method.GET);
    public static final HttpRequestURL OTHER_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_prize", Request.Method.GET);
    public static final HttpRequestURL OTHER_RECOMMEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_recommend_reward_list", Request.Method.GET);
    public static final HttpRequestURL OTHER_FRIEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_friends", Request.Method.GET);
    public static final HttpRequestURL OTHER_COLLECT_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_he_favorites_list", Request.Method.GET);
    public static final HttpRequestURL MY_PRIVACY_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_privacy", Request.Method.GET);
    public static final HttpRequestURL PRIVACY_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my_privacy_settings", Request.Method.GET);
    public static final HttpRequestURL MY_INFORMATION_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_materials_settings", Request.Method.GET);
    public static final HttpRequestURL INFORMATION_SETTING_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/my_materials_settings", Request.Method.GET);
    /**
     * This is the only POST entry in the home-page block above and below it.
     */
    public static final HttpRequestURL COMPLAINT_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/submit_complaints", Request.Method.POST);
    /**
     * This entry sits among the home-page entries but uses a different path prefix from its
     * neighbours.
     */
    public static final HttpRequestURL USER_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_my_personal_info", Request.Method.GET);
    public static final HttpRequestURL MY_FRIEND2_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_2friends", Request.Method.GET);
    public static final HttpRequestURL OTHER_FRIEND2_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_mutual_friend", Request.Method.GET);
    public static final HttpRequestURL MY_FRIEND2_NUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_my_2friend_count", Request.Method.GET);
    /**
     * MESSAGE_BOX_URL and MESSAGE_LIST_URL share a prefix and differ only in the final path
     * segment, so a typo here would silently send requests to the other endpoint.
     */
    public static final HttpRequestURL MESSAGE_BOX_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messagebox", Request.Method.GET);
    public static final HttpRequestURL MESSAGE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_messagebox_list", Request.Method.GET);
    public static final HttpRequestURL MESSAGE_ARTICLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/read_full_article", Request.Method.GET);
    public static final HttpRequestURL MESSAGE_UNREAD_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/unread_message_count", Request.Method.GET);
    public static final HttpRequestURL RESUME_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/play_resume_task", Request.Method.GET);
    public static final HttpRequestURL TOTAL_REWARD_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_total_reward_detail", Request.Method.GET);
    /**
     * CASH_PREPARE_URL through AUTH_USER_URL, and every other entry on this payment host further
     * down, use https and GET.
     */
    public static final HttpRequestURL CASH_PREPARE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/to_cash", Request.Method.GET);
    public static final HttpRequestURL BIND_BANK_CARD_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/confirm_bind_bank_card", Request.Method.GET);
    /**
     * This entry differs from SEND_VERIFY_CODE_URL further down in both host and path, so the two
     * are separate endpoints despite the similar names.
     */
    public static final HttpRequestURL WITHDRAW_SEND_VERIFY_CODE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/send_verify_sms", Request.Method.GET);
    public static final HttpRequestURL WITHDRAW_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/cash", Request.Method.GET);
    public static final HttpRequestURL AUTH_USER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/bind_send_verify_sms", Request.Method.GET);
    // 排行榜
    public static final HttpRequestURL RANK_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/rankList",
            Request.Method.POST);
    /**
     * RANK_LIST_URL through COM_RANK_CHANGE_URL all use POST with the default timeout and no
     * cache.
     */
    public static final HttpRequestURL RANK_PROGRESS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/progress",
            Request.Method.POST);
    public static final HttpRequestURL RANK_TITLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/titles",
            Request.Method.POST);
    public static final HttpRequestURL RANK_TITLE_COIN_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/getTitleCoin",
            Request.Method.POST);
    public static final HttpRequestURL COM_RANK_CHANGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelationRank/getComRankChange",
            Request.Method.POST);

    // 个人专享
    public static final HttpRequestURL EDUCATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_education_list",
            Request.Method.GET);
    /**
     * EDUCATION_LIST_URL through DELIVERY_RESUME_URL all use GET, including the save and delete
     * entries.
     */
    public static final HttpRequestURL SALARY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_salary_list",
            Request.Method.GET);
    public static final HttpRequestURL WORK_STATUS_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_status_list",
            Request.Method.GET);
    public static final HttpRequestURL WORK_LIFE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_life_list",
            Request.Method.GET);
    public static final HttpRequestURL WORK_NATURE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_work_nature_list",
            Request.Method.GET);
    /**
     * The save entries in this block are GET like the list entries beside them. Code that branches
     * on getHttpMethod sees no difference between reading and writing here.
     */
    public static final HttpRequestURL SAVE_PERSONAL_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_personalinfo",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_workexp",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_educationbg",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_INTENT_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_intent_position",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_WORK_PRODUCT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_work_product",
            Request.Method.GET);
    /**
     * Each delete entry mirrors a save entry above by path, for example save_workexp and
     * delete_workexp. Changing one path does not change the other.
     */
    public static final HttpRequestURL DEL_WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_workexp",
            Request.Method.GET);
    public static final HttpRequestURL DEL_EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_educationbg",
            Request.Method.GET);
    public static final HttpRequestURL DEL_WORK_PRODUCT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_work_product",
            Request.Method.GET);
    public static final HttpRequestURL DEL_INTENT_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_intent_position",
            Request.Method.GET);
    public static final HttpRequestURL GET_MY_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_my_resume",
            Request.Method.GET);
    /**
     * HAS_RESUME_URL and DELIVERY_RESUME_URL use a resume path prefix rather than the personal
     * prefix used by the entries just above.
     */
    public static final HttpRequestURL HAS_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resume/new/is_resume",
            Request.Method.GET);
    public static final HttpRequestURL DELIVERY_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resume/new/delivery_resume",
            Request.Method.GET);
    // 信息订阅
    public static final HttpRequestURL TAG_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/indexTagStatusV208",
            Request.Method.GET);
    /**
     * TAG_STATUS_URL through SUBSCRIBE_SALARY_LIST_URL use GET, except ARTICLE_LIST_URL, which is
     * POST.
     */
    public static final HttpRequestURL SUBSCRIBE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_subscribe_position_list",
            Request.Method.GET);
    public static final HttpRequestURL SUBSCRIBE_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_subscribe",
            Request.Method.GET);
    /**
     * COMPANY_SCALE_URL has a different path from COMPANY_SCALE_NEW_URL further down. The two are
     * separate constants, not aliases.
     */
    public static final HttpRequestURL COMPANY_SCALE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_scale_list",
            Request.Method.GET);
    public static final HttpRequestURL POST_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_position_type_list",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_SUBSCRIBE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/save_subscribe",
            Request.Method.GET);
    public static final HttpRequestURL DELETE_SUBSCRIBE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/delete_subscribe",
            Request.Method.GET);
    public static final HttpRequestURL UPDATE_SUBSCRIBE_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/update_subscribe_position",
            Request.Method.GET);
    public static final HttpRequestURL SUBSCRIBE_POSITION_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/subscribe_position",
            Request.Method.GET);
    public static final HttpRequestURL ARTICLE_CAT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/catsFirst",
            Request.Method.GET);
    /**
     * This is the only POST entry in the subscription block around it.
     */
    public static final HttpRequestURL ARTICLE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/listV213",
            Request.Method.POST);
    public static final HttpRequestURL UPDATE_DELIVERY_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/setting_delivery_position_status",
            Request.Method.GET);
    public static final HttpRequestURL UPDATE_RECOMMEND_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/setting_recommend_reward_status",
            Request.Method.GET);
    public static final HttpRequestURL UNREAD_POSITION_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/get_unread_position_count",
            Request.Method.GET);
    /**
     * This entry is distinct from SALARY_LIST_URL and POST_SALARY_URL. All three read salary
     * lists, but they point at different paths.
     */
    public static final HttpRequestURL SUBSCRIBE_SALARY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/subscribe/get_salary_list",
            Request.Method.GET);
    // 首页个人信息
    public static final HttpRequestURL NATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_nation_list",
            Request.Method.POST);
    /**
     * NATION_LIST_URL through MARITAL_STATUS_URL all use POST, while HOME_PAGE_URL right after
     * them uses GET.
     */
    public static final HttpRequestURL CONSTELLATION_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_constellation_list",
            Request.Method.POST);
    public static final HttpRequestURL BLOOD_TYPE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_blood_type_list",
            Request.Method.POST);
    public static final HttpRequestURL PERSONALITY_COLOR_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_personality_color_list",
            Request.Method.POST);
    public static final HttpRequestURL MARITAL_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_marital_status_list",
            Request.Method.POST);
    public static final HttpRequestURL HOME_PAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_home_page",
            Request.Method.GET);
    /**
     * This entry and SAVE_RESUME_SECRET_URL are the only main-API entries in this class that use
     * the https scheme.
     */
    public static final HttpRequestURL CHECK_RESUME_SECRET_URL = new HttpRequestURL(
            "https://api.jobapp.example/my/new/check_secret_code",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_RESUME_SECRET_URL = new HttpRequestURL(
            "https://api.jobapp.example/my/new/save_secret_code",
            Request.Method.GET);
    /**
     * Unlike the two entries just above it, this one uses the http scheme. The scheme is whatever
     * the string literal holds; the class never rewrites it.
     */
    public static final HttpRequestURL CANCEL_RESUME_SECRET_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/cancel_secret_code",
            Request.Method.GET);
    // 悬赏
    public static final HttpRequestURL JOB_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/index",
            Request.Method.GET);
    /**
     * JOB_TYPE_URL through SELECT_JOB_TYPE_URL all use GET with the default timeout and no cache.
     */
    public static final HttpRequestURL REWARD_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/allFullFilter",
            Request.Method.GET);
    public static final HttpRequestURL REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/queryRewardListV204",
            Request.Method.GET);
    /**
     * The practice entries parallel the general entries above, with a list, a filter and a reward
     * list, but each has its own path.
     */
    public static final HttpRequestURL PRACTICE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/practiceIndex",
            Request.Method.GET);
    public static final HttpRequestURL PRACTICE_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/practiceFilter",
            Request.Method.GET);
    public static final HttpRequestURL PRACTICE_REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/queryPracticeRewardListV204",
            Request.Method.GET);
    public static final HttpRequestURL SELECT_JOB_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/selectJobType",
            Request.Method.GET);

    // 兼职
    public static final HttpRequestURL PART_TIME_URL = new HttpRequestURL(
            "http://api.jobapp.example/jobType/partTimeIndex",
            Request.Method.GET);
    /**
     * PART_TIME_URL, PART_TIME_FILTER_URL and PART_TIME_DETAIL_URL all use GET.
     */
    public static final HttpRequestURL PART_TIME_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardFilter/partTimeFilter",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/partTimeRewardDetail",
            Request.Method.GET);
    // 视频
    public static final HttpRequestURL VIDEO_TOKEN_URL = new HttpRequestURL(
            "http://api.jobapp.example/get_video_token",
            Request.Method.GET);
    /**
     * VIDEO_TOKEN_URL, SAVE_VIDEO_URL and DELETE_VIDEO_URL all use GET. The token entry sits
     * directly under the API root rather than under a sub-path.
     */
    public static final HttpRequestURL SAVE_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/save_video_resume",
            Request.Method.GET);
    public static final HttpRequestURL DELETE_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/delete_video_resume",
            Request.Method.GET);
    // 圈子
    public static final HttpRequestURL CREATE_GROUP_LOAD_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringCreateLoad",
            Request.Method.GET);
    /**
     * CREATE_GROUP_LOAD_URL through GROUP_REQUEST_URL all use GET, including the create, edit,
     * remove and quit actions.
     */
    public static final HttpRequestURL MY_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/relateRings",
            Request.Method.GET);
    public static final HttpRequestURL MY_CREATE_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/createdRings",
            Request.Method.GET);
    public static final HttpRequestURL MY_JOIN_GROUPS_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/joinedRings",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_MEMBER_CHOOSE_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getUsrsForChoose",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_LABEL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getRingConfigTags",
            Request.Method.GET);
    public static final HttpRequestURL CREATE_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/createRing",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/getRing",
            Request.Method.GET);
    public static final HttpRequestURL EDIT_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/editRing",
            Request.Method.GET);
    public static final HttpRequestURL ADD_GROUP_MEMBER_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/addRingUsrs",
            Request.Method.GET);
    /**
     * KILL_GROUP_URL and QUIT_GROUP_URL differ only in the final path segment.
     */
    public static final HttpRequestURL KILL_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/killRing",
            Request.Method.GET);
    public static final HttpRequestURL QUIT_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/quitRing",
            Request.Method.GET);
    public static final HttpRequestURL DEL_GROUP_MEMBER_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/removeRingUsr",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_REQUEST_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequestList",
            Request.Method.GET);
    public static final HttpRequestURL PROCESS_GROUP_REQUEST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/requestRingProcess",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_REQUEST_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequestDetail",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_MEMBER_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/searchFriendsForRing",
            Request.Method.GET);
    public static final HttpRequestURL SEARCH_GROUP_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/searchRings",
            Request.Method.GET);
    public static final HttpRequestURL GROUP_REQUEST_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRing/ringRequest",
            Request.Method.GET);

    // 二度人脉及联系人
    public static final HttpRequestURL SECOND_FRIEND_FILTER_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_2_friends_conditions",
            Request.Method.GET);
    /**
     * SECOND_FRIEND_FILTER_URL and SECOND_FRIEND_LIST_URL use the home-page prefix, while the
     * contact entries after them use the relation prefix.
     */
    public static final HttpRequestURL SECOND_FRIEND_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/homePage/get_2_friend_list",
            Request.Method.GET);
    public static final HttpRequestURL CONTACTS_INIT_DATA_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/get_relation_init_data",
            Request.Method.GET);
    public static final HttpRequestURL DEL_NEW_FRIEND_MSG_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/delete_contact_friend",
            Request.Method.GET);
    public static final HttpRequestURL MY_LABEL_URL = new HttpRequestURL(
            "http://api.jobapp.example/myRelation/get_my_property",
            Request.Method.GET);
    /**
     * This entry uses GET, whereas the company block at the top of the class mostly uses POST.
     */
    public static final HttpRequestURL SHORT_COMPANY_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/getShortCompanyInfo",
            Request.Method.GET);

    // 发布者

    public static final HttpRequestURL DREDGE_RECRUITMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/insert",
            Request.Method.POST);
    /**
     * DREDGE_RECRUITMENT_URL uses POST, while the dictionary lookups starting here use GET.
     */
    public static final HttpRequestURL COMPANY_SCALE_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyDictionary/get_scale_list",
            Request.Method.GET);
    public static final HttpRequestURL COMPANY_INDUSTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyDictionary/get_industry_list",
            Request.Method.GET);
    public static final HttpRequestURL COMPANY_INDEX_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyMyIndex/companyMyIndex",
            Request.Method.GET);
    public static final HttpRequestURL COMPANY_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/companyInfo_init",
            Request.Method.GET);
    /**
     * COMPANY_INFO_URL loads with GET, and this update entry uses POST on a different path.
     */
    public static final HttpRequestURL COMPANY_INFO_UPDATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/update_companyInfo",
            Request.Method.POST);
    public static final HttpRequestURL COMPANY_TAG_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyTag/getCompanyTag",
            Request.Method.GET);
    /**
     * This is a POST entry. The descriptor carries only address, method, timeout and cache flag;
     * the body format is up to the caller.
     */
    public static final HttpRequestURL UPLOAD_LICENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/upload_licence",
            Request.Method.POST);
    /**
     * This entry and UNION_PAY_ORDER_URL use https on the payment host. They sit beside the
     * company recharge entries further down.
     */
    public static final HttpRequestURL ALI_PAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/createAlipayRechargeOrder",
            Request.Method.GET);
    public static final HttpRequestURL UNION_PAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/create_unionpay_recharge_order",
            Request.Method.GET);
    /**
     * POST_SALARY_URL through PART_TIME_HEALTH_REQUIRE_URL all read from the reward dictionary
     * prefix or the reward tag path, all with GET.
     */
    public static final HttpRequestURL POST_SALARY_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_salaryRange_list",
            Request.Method.GET);
    public static final HttpRequestURL POST_WELFARE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_welfare_list",
            Request.Method.GET);
    public static final HttpRequestURL POST_BRIGHT_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardTag/getRewardTag",
            Request.Method.GET);
    public static final HttpRequestURL WORK_EXPERIENCE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_workExperience_list",
            Request.Method.GET);
    /**
     * EDUCATION_URL is a separate constant from EDUCATION_LIST_URL, with a different path prefix.
     */
    public static final HttpRequestURL EDUCATION_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_education_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_SALARY_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_salaryType_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_SALARY_CLEAR_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_salaryClear_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_TIME_TYPE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_timeType_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_HEIGHT_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_heightRequire_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_GENDER_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_sexRequire_list",
            Request.Method.GET);
    public static final HttpRequestURL PART_TIME_HEALTH_REQUIRE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_partTime_healthRequire_list",
            Request.Method.GET);
    /**
     * Both job-type choosers here use a search prefix distinct from the job-type prefix used by
     * JOB_TYPE_URL.
     */
    public static final HttpRequestURL RELEASE_CHOOSE_ALL_JOB_URL = new HttpRequestURL(
            "http://api.jobapp.example/searchJobType/myUseAndAllJobType",
            Request.Method.GET);
    public static final HttpRequestURL RELEASE_PART_TIME_CHOOSE_JOB_URL = new HttpRequestURL(
            "http://api.jobapp.example/searchJobType/partTimeJob",
            Request.Method.GET);
    /**
     * INSERT_POST_URL uses POST. Later entries on the same reward prefix mix GET and POST.
     */
    public static final HttpRequestURL INSERT_POST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/insert",
            Request.Method.POST);
    public static final HttpRequestURL BALANCE_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/company_user_balance_inquiry",
            Request.Method.GET);
    public static final HttpRequestURL VALID_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/validRewardList",
            Request.Method.GET);
    /**
     * REWARD_INIT_URL and POST_INIT_URL further down hold the same address and method. They are
     * still two distinct instances, and equals treats them as different.
     */
    public static final HttpRequestURL REWARD_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_init_V208",
            Request.Method.GET);
    /**
     * UPDATE_REWARD_URL uses GET, while POST_UPDATE_URL further down uses the same address with
     * POST. A caller gets whichever method the constant it picks holds.
     */
    public static final HttpRequestURL UPDATE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_V208",
            Request.Method.GET);
    public static final HttpRequestURL REFRESH_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/refresh_reward_V208",
            Request.Method.GET);
    /**
     * OFFLINE_REWARD_URL uses POST, while OFFLINE_POST_LIST_URL further down reads a different
     * path with GET.
     */
    public static final HttpRequestURL OFFLINE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/offLineV208",
            Request.Method.POST);
    /**
     * DELETE_REWARD_URL uses GET, while OFFLINE_POST_DELETE_URL further down uses the same address
     * with POST.
     */
    public static final HttpRequestURL DELETE_REWARD_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/deleteV208",
            Request.Method.GET);

    /**
     * This entry has caching off and a different path from REWARD_DETAIL_URL, which is cached.
     */
    public static final HttpRequestURL REWARD_DETAIL_V208_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/rewardDetailV208",
            Request.Method.GET);
    /**
     * On the resume-management prefix, the list reads from here down use GET, and the
     * state-changing entries such as RESUME_NOT_FIT_URL, RESIGNED_URL and MAIL_URL use POST.
     */
    public static final HttpRequestURL WAIT_HANDLER_RESUME_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/pend",
            Request.Method.GET);
    public static final HttpRequestURL RESUME_NOT_FIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/disuse",
            Request.Method.POST);
    public static final HttpRequestURL BE_ENTRY_TITLE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntryTitle",
            Request.Method.GET);
    public static final HttpRequestURL BE_ENTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntryList",
            Request.Method.GET);

    /**
     * The constant name differs from the final path segment. Callers reach this endpoint only
     * through the constant name as written.
     */
    public static final HttpRequestURL PAY_COMPLETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beRewardList",
            Request.Method.GET);
    public static final HttpRequestURL BE_COMPLAINT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beComplaintList",
            Request.Method.GET);

    public static final HttpRequestURL RESIGNED_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/resigned",
            Request.Method.POST);

    public static final HttpRequestURL MAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/mail",
            Request.Method.POST);

    // 不合适人选和自动过滤
    public static final HttpRequestURL NOT_FIT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beDisuse", Request.Method.GET);
    /**
     * AUTO_FILTER_LIST_URL is GET and NOT_FIT_DELETE_URL is POST, matching the read and change
     * split on this prefix.
     */
    public static final HttpRequestURL AUTO_FILTER_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/autoFilter",
            Request.Method.GET);
    public static final HttpRequestURL NOT_FIT_DELETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/deleteDelivery",
            Request.Method.POST);
    /**
     * This repeats REWARD_INIT_URL's address and method.
     */
    public static final HttpRequestURL POST_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_init_V208",
            Request.Method.GET);
    /**
     * This entry uses the same address as UPDATE_REWARD_URL but with POST.
     */
    public static final HttpRequestURL POST_UPDATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/update_reward_V208",
            Request.Method.POST);

    /**
     * EXCHANGE_SERVER_URL and REMOVE_SERVER_URL both use POST on the company account prefix.
     */
    public static final HttpRequestURL EXCHANGE_SERVER_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/connect_account", Request.Method.POST);
    public static final HttpRequestURL REMOVE_SERVER_URL = new HttpRequestURL(
            "http://api.jobapp.example/companyUserAccount/unbundling_account", Request.Method.POST);
    public static final HttpRequestURL OFFLINE_POST_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/offLineRewardList", Request.Method.GET);
    /**
     * This entry uses the same address as DELETE_REWARD_URL but with POST.
     */
    public static final HttpRequestURL OFFLINE_POST_DELETE_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/deleteV208", Request.Method.POST);

    /**
     * REWARD_DELIVERY_LIST_URL and USER_REWARD_LIST_URL use GET on different prefixes.
     */
    public static final HttpRequestURL REWARD_DELIVERY_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/rewardDeliveryList", Request.Method.GET);
    public static final HttpRequestURL USER_REWARD_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/userRewardListV208", Request.Method.GET);
    public static final HttpRequestURL TRADE_RECORD_LIST_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_company_trans_records", Request.Method.GET);
    /**
     * RELEASE_WORK_NATURE_LIST_URL is distinct from WORK_NATURE_LIST_URL, with a different path
     * prefix.
     */
    public static final HttpRequestURL RELEASE_WORK_NATURE_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardDictionary/get_work_nature_list", Request.Method.GET);

    /**
     * ALI_CASH_URL sits on the payment host over https with GET, next to the other user cash
     * entries.
     */
    public static final HttpRequestURL ALI_CASH_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/ali_cash", Request.Method.GET);
    public static final HttpRequestURL RESUME_DETAIL_NEW_URL = new HttpRequestURL(
            "http://api.jobapp.example/my/new/get_resume_detail", Request.Method.GET);

    /**
     * FREE_BE_ENTRY_URL differs from BE_ENTRY_URL, which targets beEntryList, by only the final
     * path segment.
     */
    public static final HttpRequestURL FREE_BE_ENTRY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beEntry", Request.Method.GET);
    public static final HttpRequestURL MAIL_INIT_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/mail_init", Request.Method.GET);
    public static final HttpRequestURL BE_COMPLAINT_PAY_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/beComplaintPay", Request.Method.GET);
    /**
     * ENTERPRISE_BANK_LIST_URL through RECHARGE_STATUS_URL, except SEND_VERIFY_CODE_URL, use https
     * on the payment host with GET.
     */
    public static final HttpRequestURL ENTERPRISE_BANK_LIST_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_union_company_bank_list", Request.Method.GET);
    public static final HttpRequestURL COMPANY_CASH_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/cash", Request.Method.GET);
    /**
     * SEND_VERIFY_CODE_URL uses plain http on the main API, unlike the payment entries around it.
     */
    public static final HttpRequestURL SEND_VERIFY_CODE_URL = new HttpRequestURL(
            "http://api.jobapp.example/resumeManage/sendCodeSms", Request.Method.GET);
    public static final HttpRequestURL RECHARGE_ALIPAY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/query_alipay_recharge_order", Request.Method.GET);
    public static final HttpRequestURL RECHARGE_STATUS_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/app/company/get_recharge_pay_status", Request.Method.GET);
    public static final HttpRequestURL REWARD_TEMPLATE_URL = new HttpRequestURL(
            "http://api.jobapp.example/rewardTemplet/getRewardTemplet", Request.Method.GET);

    /**
     * CHECK_BIND_MOBILE_URL through QIANBAO_AUTH_LOGIN_URL use https on the same host as
     * SESSTIONKEY_CHECK, all with GET, except VERIFY_CODE_IMAGE_URL.
     */
    public static final HttpRequestURL CHECK_BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/checkBindingMobile", Request.Method.GET);
    /**
     * This has the same address and method as VERIFY_CODE. Because equals is not overridden, the
     * two constants compare unequal.
     */
    public static final HttpRequestURL VERIFY_CODE_IMAGE_URL = new HttpRequestURL(
            "http://api.jobapp.example/verifyCode", Request.Method.GET);
    public static final HttpRequestURL SEND_BIND_VERIFY_CODE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/sendBindingVerifyCode", Request.Method.GET);
    public static final HttpRequestURL BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/bindingMobile", Request.Method.GET);
    public static final HttpRequestURL RE_BIND_MOBILE_URL = new HttpRequestURL(
            "https://passport.jobapp.example/afreshBindingMobile", Request.Method.GET);
    /**
     * UPDATE_PWD_URL uses GET like its neighbours.
     */
    public static final HttpRequestURL UPDATE_PWD_URL = new HttpRequestURL(
            "https://passport.jobapp.example/updatePwd", Request.Method.GET);
    public static final HttpRequestURL QIANBAO_AUTH_LOGIN_URL = new HttpRequestURL(
            "https://passport.jobapp.example/qianBaoThirdLogin/getQianbaoThirdLoginUrl", Request.Method.GET);

    /**
     * COMPANY_COMMENT_URL through COMMENT_COUNT_URL use GET on paths distinct from the POST
     * comment entries at the top of the class.
     */
    public static final HttpRequestURL COMPANY_COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/get_comment_list", Request.Method.GET);
    public static final HttpRequestURL COMMENT_REPLY_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/save_reply", Request.Method.GET);
    public static final HttpRequestURL COMMENT_COUNT_URL = new HttpRequestURL(
            "http://api.jobapp.example/company/get_comment_summary", Request.Method.GET);

    // 课程讲堂
    public static final HttpRequestURL CURRICULUM_RECOMMEND_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/index",
            Request.Method.GET);
    /**
     * CURRICULUM_RECOMMEND_URL through DELETE_CURRICULUM_URL use GET. Most sit on the course
     * prefix, and three order entries sit on the payment host.
     */
    public static final HttpRequestURL CURRICULUM_CLASSIFY_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getClassificationList",
            Request.Method.GET);
    public static final HttpRequestURL CLASSIFY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getClassificationCourseList",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_RING_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getRingList",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_TEACHER_INFO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveTeacherInfo",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getCourseDetail",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_COMMENT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getCourseCommentList",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_IS_COLLECT_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/isFavoritesCourse",
            Request.Method.GET);
    public static final HttpRequestURL COLLECT_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveFavorites",
            Request.Method.GET);
    public static final HttpRequestURL COMMENT_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveComment",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_IS_BUY_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/isBuyCourse",
            Request.Method.GET);
    /**
     * CURRICULUM_ALI_PAY_URL through CURRICULUM_QUERY_ORDER_URL use the user payment prefix over
     * https. The company recharge entries above use a different prefix.
     */
    public static final HttpRequestURL CURRICULUM_ALI_PAY_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_UNION_PAY_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/create_unionpay_recharge_order",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_QUERY_ORDER_URL = new HttpRequestURL(
            "https://pay.jobapp.example/pay/user/new/query_recharge_order",
            Request.Method.GET);
    /**
     * LAST_VIEW_VIDEO_URL reads and SAVE_LAST_VIDEO_URL writes, and both use GET.
     */
    public static final HttpRequestURL LAST_VIEW_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getLastView",
            Request.Method.GET);
    public static final HttpRequestURL SAVE_LAST_VIDEO_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/saveLastView",
            Request.Method.GET);
    public static final HttpRequestURL MY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getMyCourseList",
            Request.Method.GET);
    public static final HttpRequestURL TEACHER_DETAIL_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherDetail",
            Request.Method.GET);
    public static final HttpRequestURL TEACHER_COMMENT_LIST_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherCommentList",
            Request.Method.GET);
    public static final HttpRequestURL BUY_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/buyCourse",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/searchCourse",
            Request.Method.GET);
    public static final HttpRequestURL TEACHER_STATUS_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/getTeacherStatus",
            Request.Method.GET);
    public static final HttpRequestURL CURRICULUM_RING_SEARCH_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/searchRing",
            Request.Method.GET);
    public static final HttpRequestURL DELETE_CURRICULUM_URL = new HttpRequestURL(
            "http://api.jobapp.example/keApp/deleteBuyCourse",
            Request.Method.GET);
    /**
     * REWARD_TASK_URL, HAPPY_WORK_URL and WORK_ASSISTANT_URL all use GET with the default timeout
     * and no cache.
     */
    public static final HttpRequestURL REWARD_TASK_URL = new HttpRequestURL(
            "http://api.jobapp.example/reward/homePageTaskShowV213",
            Request.Method.GET);
    public static final HttpRequestURL HAPPY_WORK_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/getHappyWork",
            Request.Method.GET);
    public static final HttpRequestURL WORK_ASSISTANT_URL = new HttpRequestURL(
            "http://api.jobapp.example/article/getWorkAssistant",
            Request.Method.GET);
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

    /**
     * The initialiser is overwritten by every construction path, because all constructors reach
     * the four-argument one, which assigns this field. Only canFromCache reads it.
     */
    private boolean fromCache = false;

    /**
     * 上面相对路经前缀+参数
     */
    private String mUrl;


    /**
     * This is the only constructor that assigns fields; the others delegate here. It accepts any
     * values without checks: a null address, a zero or negative timeout and an int that is not a
     * Volley method code are all stored as they are. mUrl is always set to null.
     */
    public HttpRequestURL(String baseUrl, int httpMethod, int timeout,boolean canFromCache) {
        this.mBaseUrl = baseUrl;
        this.mHttpMethod = httpMethod;
        this.mTimeout = timeout;
        this.mUrl = null;
        this.fromCache = canFromCache;
    }

    /**
     * This delegates through the three-int constructor, so it yields the 15000 timeout and cache
     * false. Most constants in this class are built this way.
     */
    public HttpRequestURL(String baseUrl, int httpMethod) {
        this(baseUrl, httpMethod, DEFAULT_TIME_OUT);
    }

    /**
     * 默认超时时间为15s， 默认请求方式为Get
     *
     * @param baseUrl 相对地址
     */
    public HttpRequestURL(String baseUrl) {
        // With the URL-only constructor the method is GET, the timeout is 15000 and caching is
        // off, because it reaches the four-argument constructor through the three-int one.
        this(baseUrl, Request.Method.GET, DEFAULT_TIME_OUT);
    }

    /**
     * @param baseUrl    相对地址
     * @param httpMethod 请求方式
     * @param timeout    超时时间
     */
    public HttpRequestURL(String baseUrl, int httpMethod, int timeout) {
        // This fixes caching to false, so only the boolean constructor can produce a cacheable
        // descriptor.
        this(baseUrl, httpMethod, timeout,false);
    }

    /**
     * This constructor keeps the default timeout but lets the caller set the cache flag. All eight
     * cached constants above use it with true.
     */
    public HttpRequestURL(String baseUrl,int httpMethod,boolean canFromCache) {
        this(baseUrl,httpMethod,DEFAULT_TIME_OUT,canFromCache);
    }

    /**
     * 获取请求的相对路径
     */
    public String getBaseUrl() {
        // This returns the address exactly as passed to the constructor. For every constant here
        // that is a full URL with scheme and host, not a relative path.
        return mBaseUrl;
    }

    /**
     * 获取请求方式
     */
    public int getHttpMethod() {
        // The value is the int passed at construction, normally one of Volley's Request.Method
        // constants. No mapping or check happens here.
        return mHttpMethod;
    }

    /**
     * 获取超时时间
     */
    public int getTimeout() {
        // For every constant in this class this returns 15000, because none of them is built with
        // an explicit timeout.
        return mTimeout;
    }

    /**
     * This is the only reader of fromCache. It returns true for exactly the eight constants built
     * with the boolean constructor and true.
     */
    public boolean canFromCache() {
       return this.fromCache;
    }

    /**
     * The output is meant for logs. It omits the cache flag, so two descriptors differing only in
     * canFromCache print identically.
     */
    @Override
    public String toString() {
        // The buffer is local to this call, so no other thread shares it.
        StringBuffer buffer = new StringBuffer();
        // The label reads mRelativePath although the value comes from mBaseUrl. Log searches must
        // use the printed label.
        buffer.append("mRelativePath:" + mBaseUrl);
        // The method prints as Volley's integer code, not as a name such as GET.
        buffer.append(",mHttpMethod:" + mHttpMethod);
        // mUrl is set to null in the constructor and no shown method assigns it, so this prints
        // "empty" for every instance.
        buffer.append(",mUrl:" + (mUrl == null ? "empty" : mUrl));
        // Because the timeout is appended last, a log line ends with the timeout value.
        buffer.append(",mTimeout:" + mTimeout);
        return buffer.toString();
    }
}
