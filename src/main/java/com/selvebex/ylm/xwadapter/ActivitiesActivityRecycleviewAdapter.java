/*
 * Binds a list of activity records into card rows. Each row shows the price with a "¥" prefix, the
 * title, a participant total, the start time, an optional image and a state badge chosen from a
 * three-character state code. setData swaps in a new list and refreshes everything. A row tap
 * reports the bound position to the OnItemClickListern, if one is set.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.ActivitysBean;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述历史活动的适配器
 */

public class ActivitiesActivityRecycleviewAdapter extends RecyclerView.Adapter<ActivitiesActivityRecycleviewAdapter.MyViewHolder> {
   private Context context;
    /**
     * Starts empty so getItemCount is 0 before setData is called.
     */
    private List<ActivitysBean.DataListBean> data = new ArrayList<ActivitysBean.DataListBean>();
    public OnItemClickListern onItemClickListern;
    /**
     * Stored by setButtonOnclick; onBindViewHolder does not read it.
     */
    public ButtonOnclick buttonOnclick;
    public ActivitiesActivityRecycleviewAdapter(Context context) {
        this.context = context;
    }

    public void setButtonOnclick(ButtonOnclick buttonOnclick) {
        this.buttonOnclick = buttonOnclick;
    }

    public List<ActivitysBean.DataListBean> getData() {
        return data;
    }
    //点击事件
    public void setOnItemClickListern(OnItemClickListern onItemClickListern){
        this.onItemClickListern = onItemClickListern;
    }
    public void setData(List<ActivitysBean.DataListBean> data){
        // Keeps the caller's list itself rather than a copy, so getData returns that same object.
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activitiesactivityrecycle_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        ActivitysBean.DataListBean dataListBean = data.get(position);
        holder.price.setText("¥"+dataListBean.getPrice());
        // The ""+ prefix shows a null value as the text "null" instead of throwing.
        holder.title.setText(""+dataListBean.getTitle());
        holder.totalPeser.setText(""+dataListBean.getTotalPeser());
        String endTime = dataListBean.getEndTime();
        if (endTime == null) {
            holder.timer.setText("活动时间:" + dataListBean.getStartTime());
        }
        holder.timer.setText("活动时间:" + dataListBean.getStartTime());
        String proState = dataListBean.getProState();
        if (!TextUtils.isEmpty(dataListBean.getImgUrl())) {
            // R.mipmap.zw is the placeholder passed to the image helper. When the URL is empty, no
            // image call is made for this row.
            Utils.setPicassoImage(context, dataListBean.getImgUrl(), holder.imageUrl, R.mipmap.zw);
        }
        //00E	已结束
//        00D	报名结束
//        00C	已付款
//        00B	报名中
//        00A	未开始
        switch (proState){
            case "00A":
                holder.proState.setImageResource(R.mipmap.wks);
                holder.proState.setVisibility(View.VISIBLE);
                break;
            case "00B":
                holder.proState.setImageResource(R.mipmap.bmz33);
                holder.proState.setVisibility(View.VISIBLE);
                break;
            case "00D":
                holder.proState.setVisibility(View.GONE);
                break;
            case "00C":
                holder.proState.setVisibility(View.GONE);
                break;
            case "00E":
                holder.proState.setImageResource(R.mipmap.yjs);
                holder.proState.setVisibility(View.VISIBLE);
                break;
        }


        // position is captured when the row is bound, so the listener receives the index from that
        // bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListern!=null){
                    // Nothing happens on a tap until setOnItemClickListern has been called.
                    onItemClickListern.OnClickListern(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
    private TextView price,totalPeser,timer,title;
    private LinearLayout layout;
    private ImageView imageUrl;
    private ImageView proState;
    private Button button;
    public MyViewHolder(View itemView) {
        super(itemView);
        // Looks up the row views once per holder so onBindViewHolder only sets values.
        if(itemView!=null){
            price = (TextView) itemView.findViewById(R.id.ActivitiesActivity_recycle_price);
            layout = (LinearLayout) itemView.findViewById(R.id.ActivitiesActivity_recycle_layout);
            totalPeser = (TextView) itemView.findViewById(R.id.ActivitiesActivity_recycle_totalPeser);
            timer = (TextView) itemView.findViewById(R.id.ActivitiesActivity_recycle_timer);
            title = (TextView) itemView.findViewById(R.id.ActivitiesActivity_recycle_title);
            proState = (ImageView) itemView.findViewById(R.id.ActivitiesActivity_recycle_ProState);
            imageUrl = (ImageView) itemView.findViewById(R.id.ActivitiesActivity_recycle_imageurl);
        }
    }
}
    //点击
    public interface OnItemClickListern{
        void OnClickListern(int position);
    }

    public interface ButtonOnclick {
        void OnListern(Button button);
    }
}
