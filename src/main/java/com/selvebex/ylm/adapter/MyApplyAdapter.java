/*
 * RecyclerView adapter that pairs two parallel untyped lists by position. The image list supplies
 * drawable resource ids and the title list supplies the text. Each row inflates item_my_apply, and
 * its holder looks up the image and title views once, so binding only sets values.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvebex.ylm.R;

import java.util.List;

/**
 * 我的报名列表: 每行一张图片和一个标题
 */
public class MyApplyAdapter extends RecyclerView.Adapter<MyApplyAdapter.ViewHolder> {
    private Context mContext;
    private List mImgList;
    private List mTitle;

    public MyApplyAdapter(Context context, List imgList, List title) {
        this.mContext = context;
        this.mImgList = imgList;
        this.mTitle = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_apply, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each image entry must be an Integer resource id; any other type throws
        // ClassCastException here.
        holder.mImg.setImageResource((Integer) mImgList.get(position));
        // String.valueOf accepts any object, so a title may be a non-string and a null prints as
        // "null".
        holder.mTitle.setText(String.valueOf(mTitle.get(position)));
    }

    @Override
    public int getItemCount() {
        // The row count follows the image list alone, so the title list must be at least as long
        // as it.
        return mImgList.size();
    }

    /**
     * The holder finds both child views once, when the row is created, so later binds skip the
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_my_apply);
            mTitle = (TextView) itemView.findViewById(R.id.txt_my_apply_title);
        }
    }
}
