/*
 * Binds comment rows. Each row shows a name string above a nested three-column grid of images.
 * Every bind gives the row a fresh GridLayoutManager and a one-time spacing decoration. It then
 * loads five placeholder images into the single nested adapter supplied from outside and attaches
 * that adapter to the row's grid.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwcustom.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述活动详情评论的adapter
 */

public class ActivityDetailsCommentRecycleviewAdapter extends RecyclerView.Adapter<ActivityDetailsCommentRecycleviewAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount is 0 until setData is called.
     */
    private List<String> data = new ArrayList<String>();
    public OnItemClickListern onItemClickListern;
    /**
     * One nested adapter, given through the second constructor or the setter, is shared by every
     * row's grid.
     */
    private ActivityDetailsCommentRecycleviewAdapter2 recycleviewAdapter;
    public ActivityDetailsCommentRecycleviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the adapter from a nested adapter alone; context is not set by this constructor.
     */
    public ActivityDetailsCommentRecycleviewAdapter(ActivityDetailsCommentRecycleviewAdapter2 recycleviewAdapter) {
        this.recycleviewAdapter = recycleviewAdapter;
    }

    public void setRecycleviewAdapter(ActivityDetailsCommentRecycleviewAdapter2 recycleviewAdapter) {
        this.recycleviewAdapter = recycleviewAdapter;
    }

    public List<String> getData() {
        return data;
    }

    //点击事件
    public void setOnItemClickListern(OnItemClickListern onItemClickListern){
        this.onItemClickListern = onItemClickListern;
    }
    public void setData(List<String> data){
        // Stores the given list without copying, and the row count follows its size.
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so this step does not use the context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activitydetails_comment_recycle_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        holder.name.setText(""+data.get(position));
        // The layout manager is applied on every bind, the decoration only to a holder that has none.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        holder.recyclerView.setNestedScrollingEnabled(false);
        // Recycled holders keep their decorations, so this check stops the spacing being added
        // again on each rebind. The first argument matches the grid's 3 columns.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new SpaceItemDecoration(3,10,true));
        }
        // This local list hides the data field; it holds the five image resource ids for the
        // nested grid.
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.zw);
        data.add(R.mipmap.zw);
        data.add(R.mipmap.zw);
        data.add(R.mipmap.zw);
        data.add(R.mipmap.zw);
        // Because the nested adapter is shared, each bind replaces the images used by every row
        // that shows it.
        recycleviewAdapter.setData(data);
        holder.recyclerView.setAdapter(recycleviewAdapter);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private TextView name,textView2;
        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.activitydetails_comment_recycle_item_recycle);
            name = (TextView) itemView.findViewById(R.id.activitydetails_comment_recycle_item_name);
        }
    }
    //点击监听器
    public interface OnItemClickListern{
        void OnClickListern(int position);
    }
}
