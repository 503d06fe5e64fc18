/*
 * Renders each string of a list as one text row; setData replaces the list and redraws everything.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估页顶部的评价标签 (如 "卫生干净 17")
 */
public class EvaluateFragmentTopRecycleAdapter extends RecyclerView.Adapter<EvaluateFragmentTopRecycleAdapter.MyViewHolder> {
    private Context context;
    private List<String> data = new ArrayList<String>();

    public EvaluateFragmentTopRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // Stores the caller's list itself. It must not be null, since getItemCount calls size on
        // it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.evaluatefragment_top_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row shows its string unchanged, so any count, such as the 17 in the class comment,
        // must already be part of the text.
        holder.text.setText("" + data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.evaluatefragment_top_item_text);
        }
    }
}
