/*
 * RecyclerView adapter that lists DetailsMengInfo entries, each row showing a number, a source and
 * a collection time as text. setData swaps in the caller's list and redraws every row.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.DetailsMengInfo;

import java.util.ArrayList;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private ArrayList<DetailsMengInfo> data = new ArrayList<>();

    public DetailsAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<DetailsMengInfo> dataList) {
        // The caller's list is kept by reference, and it must not be null since getItemCount calls
        // size on it.
        this.data = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_deatils_adapter, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row is filled only from the entry at its position, and the three text fields are
        // set on every bind.
        DetailsMengInfo info = data.get(position);
        holder.mTxtNumber.setText(info.getMbNum());
        holder.mTxtSource.setText(info.getSource());
        holder.mTxtTime.setText(info.getCollTime());


    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtNumber;
        TextView mTxtSource;
        TextView mTxtTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view ids must exist in item_deatils_adapter. A missing id leaves the field null
            // and makes the bind fail.
            mTxtNumber = (TextView) itemView.findViewById(R.id.txt_number);
            mTxtSource = (TextView) itemView.findViewById(R.id.txt_source);
            mTxtTime = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }


}
