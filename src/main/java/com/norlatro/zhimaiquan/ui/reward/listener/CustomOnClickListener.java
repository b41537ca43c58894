/*
 * Defines a callback that receives a single integer position when something is tapped.
 */
package com.norlatro.zhimaiquan.ui.reward.listener;

public interface CustomOnClickListener {
    void onClick(int position);
}
