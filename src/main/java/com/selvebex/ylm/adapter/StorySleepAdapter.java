/*
 * Binds a RecyclerView of story rows from PclassFragmentInfo items, using the same
 * item_story_adapter layout and view ids as StoryRcyAdapter. setData replaces the list and
 * redraws. Rows are inflated with the inflater built in the constructor and filled with the image,
 * name and view count for each position. A tap starts ListenStoryActivity with the entry's key
 * under "mkey" and, when a listener has been set, reports isRefresh(true) to it.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.ListenStoryActivity;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StorySleepAdapter extends RecyclerView.Adapter<StorySleepAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Null until setIsRefresh is called; the tap handler calls it only when it is present.
     */
    private isRefresh isRefresh;
    /**
     * Initialised empty, giving zero rows until setData.
     */
    private List<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    /**
     * One inflater made from mContext and shared by all onCreateViewHolder calls.
     */
    private LayoutInflater mInflater;

    public StorySleepAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every row.
     */
    public void setData(List<PclassFragmentResponseJson.PclassFragmentInfo> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_story_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PclassFragmentResponseJson.PclassFragmentInfo listBean = data.get(position);
        // No image request is made for an empty URL.
        if (!listBean.getImgUrl().equals("")) {
            Picasso.with(mContext)
                    .load(listBean.getImgUrl())
                    .into(holder.mImg);
        }
        holder.mTxt.setText(listBean.getName());
        holder.mViews.setText(listBean.getViews());

        // Attached anew on each bind since holders are reused; it captures this row's listBean, so
        // the key sent is the one for the row tapped.
        holder.mListenStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListenStoryActivity.class);
                intent.putExtra("mkey", listBean.getKey());
                mContext.startActivity(intent);
                if (getIsRefresh() != null) {
                    getIsRefresh().isRefresh(true);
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
        public void isRefresh(Boolean isRefresh);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mViews;

        TextView mTxt;
        RelativeLayout mListenStory;

        /**
         * Looks up the row's views once, when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_story);
            mViews = (TextView) itemView.findViewById(R.id.story_views);
            mTxt = (TextView) itemView.findViewById(R.id.txt_story);
            mListenStory = (RelativeLayout) itemView.findViewById(R.id.rl_story);
        }
    }
}
