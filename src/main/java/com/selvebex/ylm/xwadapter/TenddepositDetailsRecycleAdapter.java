/*
 * Shows each string of a list as one text row, one per service name; setData replaces the list and
 * redraws all rows.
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

/**
 * 托管详情的服务列表 (早托, 午托, 晚托)
 */
public class TenddepositDetailsRecycleAdapter extends RecyclerView.Adapter<TenddepositDetailsRecycleAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> data = new ArrayList<String>();

    public TenddepositDetailsRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> data) {
        // Keeps the caller's list itself rather than a copy. It must not be null, since
        // getItemCount reads its size.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tenddepositdetails_recycle_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind rewrites the text from data, so reused holders never keep an old name.
        holder.name.setText("" + data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tenddepositdetails_recycle_item_name);
        }
    }
}
