/*
 * Shows story entries in a RecyclerView, each row with an image, a name and a view count taken
 * from PclassFragmentInfo items. setData swaps in the list and redraws. onCreateViewHolder
 * inflates item_story_adapter through the inflater kept from the constructor, and onBindViewHolder
 * fills the views. Tapping a row opens ListenStoryActivity with the entry's key under "mkey", then
 * calls isRefresh(true) on the listener if setIsRefresh supplied one.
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

public class StoryRcyAdapter extends RecyclerView.Adapter<StoryRcyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Optional tap listener; null until setIsRefresh is called, and the click handler checks for
     * it before calling.
     */
    private isRefresh isRefresh;
    /**
     * Empty at start so getItemCount is 0 before setData.
     */
    private List<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    /**
     * Created once from mContext so each onCreateViewHolder call reuses it.
     */
    private LayoutInflater mInflater;

    public StoryRcyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list by reference and redraws all rows.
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
        // Skips the Picasso request when the URL is the empty string.
        if (!listBean.getImgUrl().equals("")) {
            Picasso.with(mContext)
                    .load(listBean.getImgUrl())
                    .into(holder.mImg);
        }
        holder.mTxt.setText(listBean.getName());
        holder.mViews.setText(listBean.getViews());
        // Set on every bind because the holder is recycled; the closure captures this row's
        // listBean, so the key matches the row tapped.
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

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img_story);
            mViews = (TextView) itemView.findViewById(R.id.story_views);

            mTxt = (TextView) itemView.findViewById(R.id.txt_story);
            mListenStory = (RelativeLayout) itemView.findViewById(R.id.rl_story);
        }
    }
}
