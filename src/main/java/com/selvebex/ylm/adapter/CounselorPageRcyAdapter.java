/*
 * Shows course entries in a RecyclerView with an image, name, price, discount price and view
 * count. setData replaces the list and redraws at once. Tapping a row starts
 * PsychologyPassageDetailsActivity with that entry's key under "pclassKey". It then passes true to
 * the optional isRefresh callback.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CounselorPageRcyAdapter extends RecyclerView.Adapter<CounselorPageRcyAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Empty until setData is called, so no rows show at first.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data=new ArrayList<>();
    public CounselorPageRcyAdapter(Context context){
        this.mContext=context;
    }
    public void setData(ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data){
        this.data=data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_pclass_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final, so the click listener below captures the entry bound at this moment. Rebinding
        // the holder installs a new listener with the new entry.
        final PclassFragmentResponseJson.PclassFragmentInfo  listBean=data.get(position);
        // The title and name views both show getName.
        holder.mTitle.setText(listBean.getName());
        holder.mNumber.setText(listBean.getPrice());
        holder.mListenNumber.setText(listBean.getViews());
        holder.mName.setText(listBean.getName());
        holder.priceZK.setText(listBean.getPriceZK());

        // An empty URL clears the image, so a recycled row does not keep another entry's picture.
        // A null URL would throw.
        if (!listBean.getImgUrl().equals("")){
            Picasso.with(mContext).load(listBean.getImgUrl()).into(holder.mImgData);
        } else {
            holder.mImgData.setImageDrawable(null);
        }
        holder.mLonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PsychologyPassageDetailsActivity.class);
                intent.putExtra("pclassKey",listBean.getKey());
                mContext.startActivity(intent);
                // The callback fires right after startActivity returns, once the launch has been
                // requested, not when the detail screen closes.
                if(null != isRefresh){
                    isRefresh.isRefresh(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgData;
        TextView mTitle,mNumber,mListenNumber,mIntroduction,mName,priceZK;
        LinearLayout mLonclick;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgData= (ImageView) itemView.findViewById(R.id.img_pclass);
            mTitle= (TextView) itemView.findViewById(R.id.title_pclass);
            mName = (TextView) itemView.findViewById(R.id.name_pclass);
            mNumber= (TextView) itemView.findViewById(R.id.number_pclass);
            mListenNumber= (TextView) itemView.findViewById(R.id.listennumber_pclass);
            mLonclick= (LinearLayout) itemView.findViewById(R.id.ll_pclass);
            priceZK = (TextView) itemView.findViewById(R.id.priceZK);
        }
    }

    private CounselorPageRcyAdapter.isRefresh getIsRefresh() {
        return isRefresh;
    }

    /**
     * The field shares its name with its interface type. It holds the optional listener and stays
     * null until setIsRefresh is called.
     */
    private isRefresh isRefresh;

    public void setIsRefresh(CounselorPageRcyAdapter.isRefresh isRefresh) {
        this.isRefresh = isRefresh;
    }

    public interface isRefresh{
        void isRefresh(Boolean rf);
    }
}
