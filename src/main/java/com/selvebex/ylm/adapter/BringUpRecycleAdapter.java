/*
 * Shows items with an image, title and price from parallel string lists, and forwards item clicks
 * to an OnItemClickListener. The adapter is itself the click listener for every row view:
 * onBindViewHolder stores the row position in the view's tag, and onClick reads it back. Position
 * 0 gets a head view type. When the layout manager is a GridLayoutManager,
 * onAttachedToRecyclerView uses that type to stretch the first item across all columns, while
 * every other item takes one column.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 带你领受recycleView适配器
 */
public class BringUpRecycleAdapter extends RecyclerView.Adapter<BringUpRecycleAdapter.MyHolder> implements View.OnClickListener {

    /**
     * Parallel lists indexed by position. The row count comes from mRcyImgData, so the title and
     * money lists must be at least as long.
     */
    private List<String> mRcyImgData,mRcyTitleData, mRcyMoneyData,mDesc;
    private Context mContext;
    private LayoutInflater mInflater;
    //定义OnItemClickListener接口成员
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The view types only affect span sizes; both types inflate the same layout.
     */
    private static final int TYPE_HEAD=1;
    private static final int TYPE_CONTENT=2;

    public BringUpRecycleAdapter(Context context, List img, List title, List money, List desc) {
        this.mContext=context;
        this.mRcyImgData=img;
        this.mRcyTitleData=title;
        this.mRcyMoneyData=money;
        this.mDesc=desc;
        mInflater=LayoutInflater.from(mContext);
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here. A view whose tag
            // was never set would throw.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    //Item的点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    //为Item的点击事件绑定监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener=listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_bringup_recycle,parent,false);
        // One listener instance, this adapter, serves every row, and rows are told apart by their
        // tag.
        view.setOnClickListener(this);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The cast needs rl's parent in item_bringup_recycle to be a RelativeLayout. Both branches
        // set the height to 450 pixels, so every row gets the same height.
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.rl.getLayoutParams();
        if (position==0){
            para.height=450;
            holder.rl.setLayoutParams(para);
        }else if (position!=0){
            para.height=450;
            holder.rl.setLayoutParams(para);
        }

        // An empty URL skips loading, and the ImageView keeps its current drawable.
        if (!mRcyImgData.get(position).equals("")){
            Picasso.with(mContext).load(mRcyImgData.get(position)).into(holder.mImageView);
        }
        holder.mTxtTitle.setText(mRcyTitleData.get(position));
        holder.mTxtMoney.setText(mRcyMoneyData.get(position));
        // The tag is rewritten on every bind because views are reused for other positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mRcyImgData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (0==position){
            return TYPE_HEAD;
        }else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {//用于recyclerView的附加到window
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; other layout managers size
        // items without it.
        if (manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager=(GridLayoutManager)manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type=getItemViewType(position);
                    int spanCount=gridManager.getSpanCount();
                    // With a span count of 2, position 0 returns 2 and fills the whole row. Every
                    // later position returns 1, which gives two items per row below the header.
                    switch (type){
                        case TYPE_HEAD:
                            return spanCount;
                        case TYPE_CONTENT:
                            return 1;
                        default:
                            return spanCount;
                    }
                }
            });
        }
    }

    /**
     * 自定义viewHoder
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl;
        ImageView mImageView;
        TextView mTxtTitle,mTxtMoney;

        public MyHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl_img_bringup);
            mImageView= (ImageView) itemView.findViewById(R.id.img_rcy_bringup);
            mTxtTitle= (TextView) itemView.findViewById(R.id.txt_rcy_title);
            mTxtMoney= (TextView) itemView.findViewById(R.id.txt_rcy_money);
        }
    }
}
