/*
 * Lists class or passage entries with a title, price, discounted price, view count, teacher title
 * and image. Tapping a row opens PsychologyPassageDetailsActivity with the entry's key under
 * "pclassKey". It then calls the isRefresh callback, if one is set, with true. The list is
 * replaced whole by setData, which redraws every row.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PassageFragmentAdapter extends RecyclerView.Adapter<PassageFragmentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, and the caller's list is kept by reference, so it must not be null.
     */
    private List<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private isRefresh isRefresh;

    public PassageFragmentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<PclassFragmentResponseJson.PclassFragmentInfo> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_pclass_adapter, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so that the click listener captures this row's entry.
        final PclassFragmentResponseJson.PclassFragmentInfo info = data.get(position);
        holder.mTitle.setText(info.getName());
        // Prices are shown with a 元 suffix, so "30" shows as "30元". An empty price clears the
        // field.
        if (!info.getPrice().equals("")){
            holder.mNumber.setText(info.getPrice() + "元");
        } else {
            holder.mNumber.setText("");
        }
        holder.mListenNumber.setText(info.getViews());
        // getTeacher must not be null. A null or empty title clears the field, and the equals("")
        // and isEmpty checks test the same case.
        if (info.getTeacher().getTeacherTitle() != null && (!info.getTeacher().getTeacherTitle().equals("")) && (!info.getTeacher().getTeacherTitle().isEmpty())) {
            holder.mName.setText(info.getTeacher().getTeacherTitle());
        } else {
            holder.mName.setText("");
        }
        // getPriceZK must not be null. Its field follows the same suffix and clearing rule as the
        // main price.
        if (!info.getPriceZK().equals("")){
            holder.priceZK.setText(info.getPriceZK() + "元");
        } else {
            holder.priceZK.setText("");
        }
        // TextUtils.isEmpty treats null and "" alike, so unlike the price checks above, a null
        // compressed URL falls back to the full URL.
        if (!TextUtils.isEmpty(info.getImgUrlZip())) {
            Utils.setPicassoImage(mContext, info.getImgUrlZip(), holder.mImgData, R.mipmap.zw);
        } else {
            Utils.setPicassoImage(mContext, info.getImgUrl(), holder.mImgData, R.mipmap.zw);
        }
        holder.mLonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PsychologyPassageDetailsActivity.class);
                intent.putExtra("pclassKey", info.getKey());
                mContext.startActivity(intent);
                // startActivity returns before the details screen appears, so this callback runs
                // straight after the launch request.
                if (isRefresh != null) {
                    isRefresh.isRefresh(true);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    private isRefresh getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(isRefresh isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Callback told that a row was opened. This adapter always passes true.
     */
    public interface isRefresh {
        void isRefresh(Boolean flag);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgData;
        TextView mTitle;
        TextView mName;
        TextView mNumber;
        TextView mListenNumber;
        LinearLayout mLonclick;
        TextView priceZK;

        /**
         * The view ids must exist in item_pclass_adapter. A missing id leaves its field null and
         * makes onBindViewHolder throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImgData = (ImageView) itemView.findViewById(R.id.img_pclass);
            mTitle = (TextView) itemView.findViewById(R.id.title_pclass);
            mName = (TextView) itemView.findViewById(R.id.name_pclass);
            mNumber = (TextView) itemView.findViewById(R.id.number_pclass);
            mListenNumber = (TextView) itemView.findViewById(R.id.listennumber_pclass);
            mLonclick = (LinearLayout) itemView.findViewById(R.id.ll_pclass);
            priceZK=(TextView)itemView.findViewById(R.id.priceZK);
        }
    }
}
