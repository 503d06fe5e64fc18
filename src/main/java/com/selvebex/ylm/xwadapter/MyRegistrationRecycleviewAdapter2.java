/*
 * Shows a list of orders, one row per order in the my_registation_recycle layout, drawn from the
 * first item of each order, with what the buttons do chosen by the order-state code. setData
 * stores the list and redraws every row. onBindViewHolder reads the order at a position, fills the
 * holder, and attaches new click listeners bound to that order. The cancel button opens evaluation
 * or refund-flow screens, or calls the registered cancel or delete callback. The pay button
 * decodes signJson into an AlipayUtils2 or WXPayUtils request, chosen by payType. Tapping the row
 * opens order details for that order key.
 */
package com.selvebex.ylm.xwadapter;

import android.app.Activity;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.EvaluationActivity;
import com.selvebex.ylm.wxpay.Constants;
import com.selvebex.ylm.wxpay.WXPayUtils;
import com.selvebex.ylm.xwactivity.DrawBackFlowActivity;
import com.selvebex.ylm.xwactivity.OrderDetailsActivity;
import com.selvebex.ylm.xwbean.AliPaySecond;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwbean.WxPaySecond;
import com.selvebex.ylm.xwutils.AlipayUtils2;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyRegistrationRecycleviewAdapter2 extends RecyclerView.Adapter<MyRegistrationRecycleviewAdapter2.MyViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<AllOrdersBean.DataListBean> data = new ArrayList<>();
    /**
     * Used to inflate rows, load images, show toasts and start activities; the Alipay path casts
     * it to Activity, so pay clicks need an Activity context.
     */
    private Context context;
    public OnItemClickListern onItemClickListern;
    /**
     * Optional callbacks set through the setters below; each click checks for null, so an unset
     * listener makes its state branch do nothing.
     */
    private OnCancleOrderListern onCancleOrderListern;
    private OnDelectOrderListern onDelectOrderListern;
    private String orderKey;
    private int flags;


    public MyRegistrationRecycleviewAdapter2(Context context) {
        this.context = context;
    }


    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setOnCancleOrderListern(OnCancleOrderListern onCancleOrderListern) {
        this.onCancleOrderListern = onCancleOrderListern;
    }



    public void setOnDelectOrderListern(OnDelectOrderListern onDelectOrderListern) {
        this.onDelectOrderListern = onDelectOrderListern;
    }

    public List<AllOrdersBean.DataListBean> getData() {
        return data;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }


    /**
     * Keeps a reference to the caller's list, then redraws every row; the list must not be null,
     * because getItemCount calls size on it.
     */
    public void setData(List<AllOrdersBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_registation_recycle, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AllOrdersBean.DataListBean dataListBean = data.get(position);
        // Overwritten on every bind, so it holds the key of whichever row was bound most recently.
        orderKey = dataListBean.getOrderKey();
        final List<AllOrdersBean.DataListBean.OrderDataBean> orderData = dataListBean.getOrderData();
        // Only the first order item is shown; when orderData is empty this is null and the text
        // fields below are not set.
        final AllOrdersBean.DataListBean.OrderDataBean dataBean = orderData.size() != 0 ? orderData.get(0) : null;
        Log.i("=====size", "" + orderData.size());
        final String signJson = dataListBean.getSignJson();
        final String payType = dataListBean.getPayType();

        if (orderData.size() != 0) {
            // Appending "" converts the value as string concatenation does, so a null title shows
            // as the text null instead of throwing.
            holder.title.setText(dataBean.getTitle() + "");
            //图片和价格
            Utils.setPicassoImage(context, dataBean.getImgUrl(), holder.imageView, R.mipmap.zw);
            // For example, a price of 30 shows as ¥30.
            holder.price.setText("¥" + dataBean.getPrice());
            //地点
            holder.address.setText("活动地点" + ":" + dataBean.getAddress());
            //活动详情
            holder.desc.setText(dataBean.getDesc() + "");
            //活动时间
            String endTime = dataBean.getEndTime();
            // For a start of 9:00 and an end of 11:00 this reads 活动时间:9:00～11:00.
            holder.timer.setText("活动时间" + ":" + dataBean.getStartTime() + "～" + endTime);
            //订单状态
            if (dataListBean.getOrderState().equals("00A")) {
                holder.orderState.setText("待付款");
                holder.cancle_order.setText("取消订单");
                holder.cancle_order.setVisibility(View.VISIBLE);
                holder.alipay.setVisibility(View.VISIBLE);
                holder.alipay.setText("立即付款");
            }
        }

        // Listeners are replaced on each bind, so a recycled holder acts on the order it now
        // shows, through the final locals captured above.
        holder.cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The state code picks the action: 00B, 00H and 00I open EvaluationActivity with
                // no extras; 00D, 00E and 00F open DrawBackFlowActivity with the order key under
                // DrawBackKey; 00A and 00C go to the cancel and delete callbacks; any other state
                // does nothing.
                if (dataListBean.getOrderState().equals("00B")) {
                    Log.i("====00B", "====00B");
                    intent.setClass(context, EvaluationActivity.class);
                    context.startActivity(intent);

                } else if (dataListBean.getOrderState().equals("00H")) {
                    intent.setClass(context, EvaluationActivity.class);
                    context.startActivity(intent);
                    Log.i("====00H", "====00H");

                } else if (dataListBean.getOrderState().equals("00E")) {
                    intent.setClass(context, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                    context.startActivity(intent);
                    Log.i("====00E", "====00E");
                } else if (dataListBean.getOrderState().equals("00A")) {
                    if (onCancleOrderListern != null) {
                        // Passes the order key and the tapped button, typed as TextView, which
                        // Button extends.
                        onCancleOrderListern.onCancleOrderListern(dataListBean.getOrderKey(), holder.cancle_order);
                    }
                } else if (dataListBean.getOrderState().equals("00I")) {
                    intent.setClass(context,EvaluationActivity.class);
                    context.startActivity(intent);
                } else if (dataListBean.getOrderState().equals("00F")) {
                    intent.setClass(context, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                    context.startActivity(intent);
                } else if (dataListBean.getOrderState().equals("00D")) {
                    intent.setClass(context, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                    context.startActivity(intent);
                } else if (dataListBean.getOrderState().equals("00C")) {
                    if (onDelectOrderListern != null) {
                        onDelectOrderListern.OnDelectOrderListern(dataListBean.getOrderKey(), holder.cancle_order);
                    }
                }
            }
        });
        //付款包括微信支付和支付宝支付
        holder.alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment runs only in state 00A: payType 00A decodes signJson as AliPaySecond,
                // payType 00B as WxPaySecond, and any other payType does nothing; in state 00B the
                // button only shows a short toast.
                if (dataListBean.getOrderState().equals("00A")) {
                    if (payType.equals("00A")) {
                        // The private key and timestamp come from signJson, while the amount,
                        // description and title come from the first order item.
                        AliPaySecond aliPaySecond = new Gson().fromJson(signJson, AliPaySecond.class);
                        AlipayUtils2 alipayUtils = new AlipayUtils2(aliPaySecond.getPrivateKey(),
                                dataBean.getPrice(), aliPaySecond.getTimestamp(), dataBean.getDesc(), dataBean.getTitle(), dataListBean.getOrderKey());
                        alipayUtils.alipay((Activity) context);
                    } else if (payType.equals("00B")) {
                        WxPaySecond wxPaySecond = new Gson().fromJson(signJson, WxPaySecond.class);
                        String appid = wxPaySecond.getAppid();
                        // Writes the app id into the static Constants.APP_ID before launching, so
                        // code that reads that shared value afterwards sees this order's id.
                        Constants.APP_ID = appid;
                        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                        // Builds the request from the signed fields in signJson with the fixed
                        // package value Sign=WXPay, then passes it to toWXPayNotSign with the same
                        // app id.
                        builder.setAppId(wxPaySecond.getAppid())
                                .setPartnerId(wxPaySecond.getPartnerid())
                                .setPrepayId(wxPaySecond.getPrepayid())
                                .setPackageValue("Sign=WXPay")
                                .setNonceStr(wxPaySecond.getNoncestr())
                                .setTimeStamp(wxPaySecond.getTimestamp())
                                .setSign(wxPaySecond.getSign())
                                .build()
                                .toWXPayNotSign(context, wxPaySecond.getAppid());
                        Log.i("==========appid", "" + appid);
                    }
                } else if (dataListBean.getOrderState().equals("00B")) {
                    Log.i("===========状态", "" + dataListBean.getOrderState());
                    Toast.makeText(context, "评价", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen for this order, passing its order key under the extra
                // name key.
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("key", dataListBean.getOrderKey());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once by id when the holder is created, so binding does no lookups;
     * if itemView were null, every field would stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView desc;
        private TextView price;
        private TextView timer;
        private TextView title;
        private TextView address;
        private TextView orderState;
        private ImageView imageView;
        private Button cancle_order, alipay;

        public MyViewHolder(final View itemView) {
            super(itemView);
            if (itemView != null) {
                layout = (LinearLayout) itemView.findViewById(R.id.myregistationrecycle_item_layout);
                desc = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_desc);
                price = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_textmoney);
                title = (TextView) itemView.findViewById(R.id.orders_title);
                imageView = (ImageView) itemView.findViewById(R.id.myregistationrecycle_item_image);
                alipay = (Button) itemView.findViewById(R.id.myregistationrecycle_item_textalipay);
                cancle_order = (Button) itemView.findViewById(R.id.myregistationrecycle_item_textcancle);
                address = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_address);
                timer = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_timer);
                orderState = (TextView) itemView.findViewById(R.id.myregistationrecycle_item_orderState);
            }
        }
    }

    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    /**
     * The second argument is the button that was tapped, so the receiver has the view for that
     * row.
     */
    public interface OnCancleOrderListern {
        void onCancleOrderListern(String orderKey, TextView textView);
    }

    public interface OnDelectOrderListern {
        void OnDelectOrderListern(String orderKey, TextView textView);
    }
}
