/*
 * Lists refund requests as order cards in a RecyclerView, using the same my_registation_recycle
 * layout as the order list. Rows arrive through setData, and each card is filled from the first
 * entry of its quitData list, while quitState picks the state label. The four state codes 00E,
 * 00F, 00D and 00G each show the cancle_order button as a view-now button and hide alipay. Tapping
 * that button opens DrawBackFlowActivity with the order key as "DrawBackKey", and tapping the card
 * opens OrderDetailsActivity with the same key as "key".
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.DrawBackFlowActivity;
import com.selvebex.ylm.xwactivity.OrderDetailsActivity;
import com.selvebex.ylm.xwbean.OrderDrawBackBean.DataListBean;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyRegistrationRecycleviewAdapter5 extends RecyclerView.Adapter<MyRegistrationRecycleviewAdapter5.MyViewHolder> {

    private Context context;
    private List<DataListBean> data=new ArrayList<>();
    private int flags;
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
     * Returns the adapter's own list reference; edits through it appear only after a notify call.
     */
    public List<DataListBean> getData() {
        return data;
    }

    public MyRegistrationRecycleviewAdapter5(Context context){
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
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Reads the row's state, refund entries and order key once per bind; orderKey is final so
        // both click listeners capture this row's value.
        final DataListBean dataListBean = data.get(position);
        String quitState = dataListBean.getQuitState();
        List<DataListBean.QuitDataBean> quitData = dataListBean.getQuitData();
        final String orderKey = dataListBean.getOrderKey();

        // Only the first refund entry is shown; an empty quitData leaves quitDataBean null and
        // skips all text and state updates, though both click listeners are still attached below.
        final DataListBean.QuitDataBean quitDataBean = quitData.size()!=0 ? quitData.get(0) : null;
        dataListBean.getQuitKey();

        if (quitData.size()!=0){
            holder.title.setText(quitDataBean.getTitle() + "");
            Utils.setPicassoImage(context,quitDataBean.getImgUrl(),holder.imageView,R.mipmap.zw);
            // Prefixes the yuan sign, so a price of "99" shows as ¥99.
            holder.price.setText("¥"+quitDataBean.getPrice());
            holder.address.setText("活动地点:"+quitDataBean.getAddress());
            holder.desc.setText(quitDataBean.getDesc()+"");
            String endTime = quitDataBean.getEndTime();
            // Joins start A and end B with a full-width tilde, giving 活动时间:A～B.
            holder.timer.setText("活动时间:"+quitDataBean.getStartTime()+"～"+endTime);

            // Each matched code sets its own state label but the same button setup; for example
            // 00F shows 退款成功 with 立即查看 visible and alipay gone. A code outside these four leaves
            // the three views with whatever an earlier bind of this holder set.
            if (quitState.equals("00E")){
                holder.cancle_order.setVisibility(View.VISIBLE);
                holder.orderState.setText("退款中");
                holder.cancle_order.setText("立即查看");
                holder.alipay.setVisibility(View.GONE);
            }else if (quitState.equals("00F")) {
                holder.orderState.setText("退款成功");
                holder.cancle_order.setText("立即查看");
                holder.cancle_order.setVisibility(View.VISIBLE);
                holder.alipay.setVisibility(View.GONE);
            }else if (quitState.equals("00D")) {
                holder.orderState.setText("审核中");
                holder.cancle_order.setText("立即查看");
                holder.cancle_order.setVisibility(View.VISIBLE);
                holder.alipay.setVisibility(View.GONE);
            }else if (quitState.equals("00G")) {
                holder.orderState.setText("退款失败");
                holder.cancle_order.setText("立即查看");
                holder.cancle_order.setVisibility(View.VISIBLE);
                holder.alipay.setVisibility(View.GONE);
            }
        }

        // Sends the order key, not the quit key, as the DrawBackKey extra.
        holder.cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(context, DrawBackFlowActivity.class);
                intent.putExtra("DrawBackKey",orderKey);
                context.startActivity(intent);
            }
        });


        // Same destination and extra name as the order list adapter's card tap, keyed by this
        // row's order key.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("key",orderKey);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up the card's child views once per holder, so binding does not repeat findViewById.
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
     * Callback type handed an order key and a TextView, stored through setOnCancleOrderListern.
     */
    public interface OnCancleOrderListern
    {
        void onCancleOrderListern(String orderKey, TextView view);
    }




    /**
     * Callback type handed an order key and a TextView, stored through setOnDelectOrderListern.
     */
    public interface OnDelectOrderListern
    {
        void OnDelectOrderListern(String orderKey, TextView view);
    }

}
