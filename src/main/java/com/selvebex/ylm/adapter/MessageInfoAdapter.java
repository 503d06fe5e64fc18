/*
 * Lists messages with their content and creation time, and each row has a delete button. A tap on
 * delete reports the row's current position to an onSwipeListener. The adapter never removes
 * anything itself, and its list changes only when setData is called.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.MessageInfoResponJson;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoAdapter extends RecyclerView.Adapter<MessageInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, and setData replaces it by reference with the caller's list, which must not be
     * null.
     */
    private List<MessageInfoResponJson.MessageInfo> data = new ArrayList<>();
    private onSwipeListener mOnSwipeListener;

    public MessageInfoAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageInfoResponJson.MessageInfo> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_messageinfo, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so that the bind reads one entry per position. The delete handler works from the
        // holder's position, not from this entry.
        final MessageInfoResponJson.MessageInfo info = data.get(position);
        holder.mTxtTitle.setText(info.getMessageContent());
        holder.mTxtTime.setText(info.getCreateTime());
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping delete does nothing.
                if (mOnSwipeListener != null) {
                    // getAdapterPosition gives the row's index at tap time, even after rows above
                    // it moved. RecyclerView returns NO_POSITION (-1) if the holder no longer has
                    // a position.
                    mOnSwipeListener.onDel(holder.getAdapterPosition());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Accessor pair for mOnSwipeListener, exposed under the "OnDel" name.
     */
    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public interface onSwipeListener {
        void onDel(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtTitle;
        TextView mTxtTime;
        Button mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.ttx_title_message);
            mTxtTime = (TextView) itemView.findViewById(R.id.txt_time_message);
            mDelete = (Button) itemView.findViewById(R.id.btn_delete_message);
        }
    }
}
