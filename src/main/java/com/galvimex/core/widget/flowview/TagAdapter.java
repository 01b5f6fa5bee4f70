/*
 * Supplies TagFlowLayout with the tag count and a view per item, and receives its select and
 * unselect calls. A null list counts as zero tags. createView is package-private so the layout can
 * build views.
 */
package com.galvimex.core.widget.flowview;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据和标签视图（Java：子类可按可空或非空类型覆写参数）
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    View createView(FlowLayout parent, int position) {
        return getView(parent, position, datas.get(position));
    }
}
