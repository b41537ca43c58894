/*
 * Enumerates native ad kinds. Each constant returns its own type number from getType, the
 * constructor stores that same number in a private field, and jump does nothing for either
 * constant.
 */
package com.norlatro.zhimaiquan.logic.http;

import android.content.Context;

public enum NativeAd {
    INVALID_AD(-1) {
        @Override
        public int getType() {
            return -1;
        }

        @Override
        public void jump(Context context, Object obj) {
        }
    },
    INVITE_FRIENDS(1) {
        @Override
        public int getType() {
            return 1;
        }

        @Override
        public void jump(Context context, Object obj) {
        }
    };

    NativeAd(int type) {
        this.type = type;
    }

    public abstract int getType();

    public abstract void jump(Context context, Object obj);

    private int type;
}
