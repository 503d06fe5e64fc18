/*
 * Shows the user's orders as cards in a RecyclerView, filling each card from the first entry of
 * that order's orderData list. The caller supplies rows through setData, which swaps in the list
 * reference and redraws every row; getItemCount and onBindViewHolder then read that same list.
 * Binding writes the title, image, price, address, description and time range, and for orders in
 * state 00B it switches the card to its refund layout. A tap on the card opens
 * OrderDetailsActivity with the order key as the "key" extra. A tap on the alipay button passes
 * the row's details to ApplicationForDrawbackActivity through Pref_Utils.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.ApplicationForDrawbackActivity;
import com.selvebex.ylm.xwactivity.OrderDetailsActivity;
import com.selvebex.ylm.xwbean.AllOrdersBean.DataListBean;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyRegistrationRecycleviewAdapter4 extends RecyclerView.Adapter<MyRegistrationRecycleviewAdapter4.MyViewHolder>{

    private Context context;
    private List<DataListBean> data=new ArrayList<>();
    private int flags;
    /**
     * Overwritten on every bind, so it holds the key of whichever row was bound last, not of any
     * one visible row; the click handlers read the key from their own captured row instead.
     */
    private String orderKey;
    private OnCancleOrderListern onCancleOrderListern;
    private OnDelectOrderListern onDelectOrderListern;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setOnCancleOrderListern(OnCancleOrderListern onCancleOrderListern) {
        this.onCancleOrderListern = onCancleOrderListern;
    }

    public void setOnDelectOrderListern(OnDelectOrderListern onDelectOrderListern) {
        this.onDelectOrderListern = onDelectOrderListern;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it show only after the
     * caller triggers a notify call.
     */
    public List<DataListBean> getData() {
        return data;
    }

    public MyRegistrationRecycleviewAdapter4(Context context){
        this.context=context;
    }

    public interface OnItemClickListern
    {
        void OnClickListern(int postion);
    }
    public OnItemClickListern onItemClickListern;
    public void setOnItemClickListern (OnItemClickListern onItemClickListern)
    {
        this.onItemClickListern=onItemClickListern;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row; getItemCount calls size on
     * it directly.
     */
    public void setData(List<DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.my_registation_recycle,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the anonymous click listeners below capture this row rather than reading the
        // shared orderKey field.
        final DataListBean dataListBean = data.get(position);
        orderKey = dataListBean.getOrderKey();
        List<DataListBean.OrderDataBean> orderData = dataListBean.getOrderData();
        // Only the first order entry is displayed; an empty orderData leaves dataBean null, which
        // skips all view updates here and makes the refund click return early.
        final DataListBean.OrderDataBean dataBean = orderData.size()!=0 ? dataListBean.getOrderData().get(0) : null;
        Log.i("=====size",orderData.size()+"");
        if (orderData.size()!=0){
            holder.title.setText(dataBean.getTitle() + "");
            Utils.setPicassoImage(context,dataBean.getImgUrl(),holder.imageView,R.mipmap.zw);
            // Prefixes the yuan sign, so a price of "99" shows as ¥99.
            holder.price.setText("¥"+dataBean.getPrice());
            holder.address.setText("活动地点:"+dataBean.getAddress());
            holder.desc.setText(dataBean.getDesc()+"");
            String endTime = dataBean.getEndTime();
            Log.i("====结束日期2",endTime+"");
            // Joins start A and end B with a full-width tilde, giving 活动时间:A～B.
            holder.timer.setText("活动时间:"+dataBean.getStartTime()+"～"+endTime);
            // For state 00B the state label and the alipay button are relabelled for a refund
            // request and the cancel button is hidden; any other state changes none of these three
            // views.
            if (dataListBean.getOrderState().equals("00B")){
                holder.orderState.setText("已付款");
                holder.alipay.setVisibility(View.VISIBLE);
                holder.alipay.setText("申请退款");
                holder.cancle_order.setVisibility(View.GONE);
            }

        }


        // Set on every bind, which replaces the listener left by the previous row this holder
        // showed.
        holder.alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean == null) {
                    return;
                }

                // The intent carries no extras; the row's title, start time, price, description,
                // address, image URL, end time and order key go into Pref_Utils under
                // ApplicationDrawBack-prefixed keys, all written before the activity starts.
                Intent intent = new Intent(context,ApplicationForDrawbackActivity.class);
                Pref_Utils.putString(context,"ApplicationDrawBacktitle",dataBean.getTitle());
                Pref_Utils.putString(context,"ApplicationDrawBacktimer",dataBean.getStartTime());
                Pref_Utils.putString(context,"ApplicationDrawBackprice",dataBean.getPrice());
                Pref_Utils.putString(context,"ApplicationDrawBackdesc",dataBean.getDesc());
                Pref_Utils.putString(context,"ApplicationDrawBackaddress",dataBean.getAddress());
                Pref_Utils.putString(context,"ApplicationDrawBacktimageurl",dataBean.getImgUrl());
                Pref_Utils.putString(context,"ApplicationDrawBacktendtime",dataBean.getEndTime());
                Pref_Utils.putString(context,"ApplicationDrawBackordrkey",dataListBean.getOrderKey());

                context.startActivity(intent);

            }
        });


        // Opens the order detail screen for this row's own order key, captured at bind time.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("key",dataListBean.getOrderKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up the card's child views from my_registation_recycle once per holder, so binding does
     * not repeat findViewById.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{

        private TextView desc;
        private TextView title;
        private LinearLayout layout;
        private Button cancle_order,alipay;
        private ImageView imageView;
        private TextView price,address,timer,orderState;

        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView!=null){
                layout=(LinearLayout) itemView.findViewById(R.id.myregistationrecycle_item_layout);

                desc = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_desc);
                price = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_textmoney);
                title = (TextView) itemView.findViewById(R.id.orders_title);
                imageView = (ImageView) itemView.findViewById(R.id.myregistationrecycle_item_image);
                alipay = (Button) itemView.findViewById(R.id.myregistationrecycle_item_textalipay);
                cancle_order = (Button)itemView.findViewById(R.id.myregistationrecycle_item_textcancle);
                address = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_address);
                timer = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_timer);
                orderState = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_orderState);
            }



        }
    }




    /**
     * Callback type handed an order key and a TextView; the adapter stores one through
     * setOnCancleOrderListern.
     */
    public interface OnCancleOrderListern
    {
        void onCancleOrderListern(String orderKey, TextView view);
    }




    /**
     * Callback type handed an order key and a TextView; the adapter stores one through
     * setOnDelectOrderListern.
     */
    public interface OnDelectOrderListern
    {
        void OnDelectOrderListern(String orderKey, TextView view);
    }

}
