/*
 * Defines the callback that a grid row uses to report a tapped cell, giving its row, its column
 * and that entry's children.
 */
package com.norlatro.zhimaiquan.ui.reward.listener;

import com.norlatro.zhimaiquan.model.PostSubModel;

import java.util.List;

public interface CustomGridListener {
    void onClick(int gridItem, int position, List<PostSubModel> subEntries);
}
