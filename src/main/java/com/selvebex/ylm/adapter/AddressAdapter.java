/*
 * Shows saved addresses in a RecyclerView using four parallel string lists (name, phone, address
 * and default flag) that share indexes. Each row is inflated from item_address and filled in
 * onBindViewHolder. Its delete and update buttons report the row's current adapter position to the
 * single onSwipeListener set through setOnDelListener. The lists are stored, not copied, so the
 * caller's later changes appear after a notify call.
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

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyHolder> {

    private Context mContext;
    /**
     * Parallel lists indexed by row position. getItemCount reads only mName, so phone, address and
     * isDefault must be at least as long as it.
     */
    private List<String> mName,mPhone,mAddress,mIsDefault;
    private LayoutInflater mInflater;
    private onSwipeListener mOnSwipeListener;

    /**
     * The raw List parameters go straight into the typed fields, so their elements are read as
     * strings at bind time.
     */
    public AddressAdapter(Context context, List name,List phone,List address,List isDefault) {
        this.mContext=context;
        this.mName=name;
        this.mPhone=phone;
        this.mAddress=address;
        this.mIsDefault=isDefault;
        this.mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.item_address,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        holder.name.setText(mName.get(position));
        holder.phone.setText(mPhone.get(position));
        holder.address.setText(mAddress.get(position));

        // The default marker appears only when the flag equals "001". Any other value hides it
        // with GONE so it takes no space, and a null flag would throw here.
        if (mIsDefault.get(position).equals("001")){
            holder.isDefault.setVisibility(View.VISIBLE);
        }else {
            holder.isDefault.setVisibility(View.GONE);
        }

        // The position is read at click time with getAdapterPosition instead of being captured
        // from the bind argument, so it stays right after rows move. It can be NO_POSITION (-1)
        // while a layout is pending, and clicks do nothing until a listener is set.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSwipeListener)
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
            }
        });

        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSwipeListener)
                    mOnSwipeListener.onUpdatek(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mName.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView name,phone,address,isDefault;
        Button btnDelete,btnUpdate;

        public MyHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.txt_name);
            phone= (TextView) itemView.findViewById(R.id.txt_phone);
            address= (TextView) itemView.findViewById(R.id.txt_address);
            btnDelete= (Button) itemView.findViewById(R.id.btn_delete);
            btnUpdate= (Button) itemView.findViewById(R.id.btn_update);
            isDefault= (TextView) itemView.findViewById(R.id.txt_ispretermit);
        }
    }

    /**
     * 滑动事件
     */
    public interface onSwipeListener {
        void onDel(int pos);
        void onUpdatek(int pos);
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

}
