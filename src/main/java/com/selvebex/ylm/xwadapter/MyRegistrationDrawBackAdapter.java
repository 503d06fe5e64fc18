/*
 * Lists plain strings in a RecyclerView, writing each one into the second text view of an inflated
 * row and reporting row taps by position. Callers fill it through setData, which swaps in their
 * list and redraws all rows. Until then the list is empty and no rows show.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;

import java.util.ArrayList;
import java.util.List;

public class MyRegistrationDrawBackAdapter extends RecyclerView.Adapter<MyRegistrationDrawBackAdapter.MyViewHolder> {
    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    /**
     * Held by reference: getData returns this same list, and setData stores the caller's list
     * without copying it.
     */
    private List<String> data = new ArrayList<String>();
    private Context context;

    public MyRegistrationDrawBackAdapter(Context context) {
        this.context = context;
    }

    public List<String> getData() {
        return data;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public OnItemClickListern onItemClickListern;

    /**
     * Replacing the reference and calling notifyDataSetChanged rebinds every visible row, with no
     * per-item diff.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_registationdrawback_recycle, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Only textView2 is written here. textView1 is looked up in the holder but not written by
        // this adapter, so it keeps its layout text.
        holder.textView2.setText("" + data.get(position));
        // The listener reports the position captured at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListern != null) {
                    onItemClickListern.OnClickListern(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1, textView2;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_textmoney);
            layout = (LinearLayout) itemView.findViewById(R.id.myregistationrecycle_item_layout);
            textView2 = (TextView) itemView.findViewById(R.id.myregisttationdrawback_text2);
        }
    }
}
