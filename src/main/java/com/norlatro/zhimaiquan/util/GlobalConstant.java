package com.norlatro.zhimaiquan.util;

/**
 * 全局通用的文件
 * 
 */
public class GlobalConstant {

    /**
     * 收藏的类目
     *
     */
    public interface FavoriteConstant {
        
        /**
         * 奖励
         */
        public static final int REWARD = 1;
        
        /**
         * 公司
         */
        public static final int COMPANY = 2;
        
    }

}
