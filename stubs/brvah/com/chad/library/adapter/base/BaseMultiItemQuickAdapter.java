// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): written from the app's calls.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Each row's layout is the one registered with addItemType for the item's type; an unknown type gets an empty row. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) return createBaseViewHolder(new Space(parent.getContext()));
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }
}
