/*
 * Shows one ImageView per entry of a list of drawable resource ids; setData swaps in a new list
 * and redraws every row.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论里每条评论的图片 (图片资源)
 */
public class ActivityDetailsCommentRecycleviewAdapter2 extends RecyclerView.Adapter<ActivityDetailsCommentRecycleviewAdapter2.MyViewHolder> {
    private Context context;
    /**
     * Holds drawable resource ids, not URLs; each row loads its image with setImageResource.
     */
    private List<Integer> data = new ArrayList<Integer>();

    public ActivityDetailsCommentRecycleviewAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<Integer> data) {
        // The caller's list is stored as given, so later changes to it appear only after another
        // notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activitydetails_comment_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The integer is used directly as a resource id, so each entry must name an existing
        // drawable.
        holder.image.setImageResource(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.activitydetails_comment_image_item_image);
        }
    }
}
