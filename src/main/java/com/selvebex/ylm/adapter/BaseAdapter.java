/*
 * Abstract RecyclerView adapter base that holds a Context and a typed item list for subclasses to
 * bind. setData replaces the whole list and asks the view to redraw every row.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类: 保存 Context 和数据
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<T> data) {
        // The list is stored by reference, so changes the caller makes to it later show up at the
        // next redraw.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }
}
