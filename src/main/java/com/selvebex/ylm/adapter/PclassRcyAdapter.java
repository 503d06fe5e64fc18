/*
 * Shows a list of course entries in a RecyclerView, each row with a title, a plain price, a
 * struck-through price, a view count, the teacher's name and title, and an image. setData swaps in
 * a list and redraws. onCreateViewHolder inflates a row, ViewHolder finds its views once, and
 * onBindViewHolder fills them for each position. Tapping a row opens
 * PsychologyClassDetailsActivity with the entry's key. If a listener was set through setIsRefresh,
 * the tap also calls onRefresh(true) on it.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.PsychologyClassDetailsActivity;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;

public class PclassRcyAdapter extends RecyclerView.Adapter<PclassRcyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Optional listener told about row taps; it stays null until setIsRefresh is called, and the
     * click handler checks for that before calling it.
     */
    private isRefresh isRefresh;
    /**
     * Starts empty so getItemCount returns 0 before any setData call.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();

    public PclassRcyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then redraws every row, so
     * later edits the caller makes to that list are seen by the adapter.
     */
    public void setData(ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> requestBean) {
        data = requestBean;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pclass_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PclassFragmentResponseJson.PclassFragmentInfo listBean = data.get(position);
        holder.mTitle.setText(listBean.getName());
        // An empty getPriceZK sets empty text rather than showing a lone "元" or leaving a recycled
        // row's old price; for example "99" shows as "99元".
        if (!listBean.getPriceZK().equals("")) {
            holder.mNumber.setText(listBean.getPriceZK() + "元");
        } else {
            holder.mNumber.setText("");
        }
        holder.mListenNumber.setText(listBean.getViews());
        holder.mName.setText(listBean.getTeacher().getTeacherName());


        // The same rule applies to getPrice, which is shown in priceZK, the view that ViewHolder
        // gives a strike-through.
        if (!listBean.getPrice().equals("")) {
            holder.priceZK.setText(listBean.getPrice() + "元");
        } else {
            holder.priceZK.setText("");
        }
        holder.pclass_feat.setText(listBean.getTeacher().getTeacherTitle());

        // Prefers getImgUrlZip; TextUtils.isEmpty treats null and "" alike, so either one falls
        // back to getImgUrl.
        if (!TextUtils.isEmpty(listBean.getImgUrlZip())) {
            Utils.setPicassoImage(mContext, listBean.getImgUrlZip(), holder.mImgData, R.mipmap.zw);
        } else {
            Utils.setPicassoImage(mContext, listBean.getImgUrl(), holder.mImgData, R.mipmap.zw);
        }

        // The listener is set again on every bind because holders are reused for other positions;
        // it captures this position's listBean, so the key sent matches the tapped row.
        holder.mLonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PsychologyClassDetailsActivity.class);
                intent.putExtra("pclassKey", listBean.getKey());
                mContext.startActivity(intent);
                if (getIsRefresh() != null) {
                    getIsRefresh().onRefresh(true);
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

    public interface isRefresh {
        public void onRefresh(Boolean isRefresh);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNumber;
        TextView mListenNumber;
        TextView mTitle;
        TextView mName;
        ImageView mImgData;
        LinearLayout mLonclick;
        TextView priceZK;
        TextView pclass_feat;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgData = (ImageView) itemView.findViewById(R.id.img_pclass);
            mTitle = (TextView) itemView.findViewById(R.id.title_pclass);
            mName = (TextView) itemView.findViewById(R.id.name_pclass);
            pclass_feat = (TextView) itemView.findViewById(R.id.pclass_feat);
            mNumber = (TextView) itemView.findViewById(R.id.number_pclass);
            mListenNumber = (TextView) itemView.findViewById(R.id.listennumber_pclass);
            mLonclick = (LinearLayout) itemView.findViewById(R.id.ll_pclass);
            priceZK = itemView.findViewById(R.id.priceZK);
            priceZK.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
