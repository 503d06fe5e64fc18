/*
 * Shows a user's orders in a RecyclerView, one row per AllOrdersBean.DataListBean, filled from the
 * first item of that order's orderData list. The row's two buttons change their text, visibility
 * and click action according to the order state code. Depending on that code, a row can start a
 * payment, open the refund request, refund progress or evaluation screen, show a toast, or hand a
 * cancel or delete request to a caller's listener. Payment runs inside the adapter: the stored
 * signJson is parsed with Gson and sent to the Alipay or WeChat Pay helper according to payType.
 * Row taps report the order key, not the position.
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
import com.selvebex.ylm.xwactivity.ApplicationForDrawbackActivity;
import com.selvebex.ylm.xwactivity.DrawBackFlowActivity;
import com.selvebex.ylm.xwbean.AliPaySecond;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwbean.WxPaySecond;
import com.selvebex.ylm.xwutils.AlipayUtils2;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 -我的预约的适配器
 */
public class MyRegistrationRecycleviewAdapter extends RecyclerView.Adapter<MyRegistrationRecycleviewAdapter.MyViewHolder> {
    /**
     * Row taps deliver the tapped order's key rather than its position.
     */
    public interface OnItemClickListern {
        void OnClickListern(String orderKey);
    }

    private List<AllOrdersBean.DataListBean> data = new ArrayList<AllOrdersBean.DataListBean>();
    private Context context;
    private int flags;

    /**
     * isResumeFresh comes from the caller, and the refund button sets it to true before opening
     * the refund request screen.
     */
    public MyRegistrationRecycleviewAdapter(Context context, boolean isResumeFresh) {
        this.context = context;
        this.isResumeFresh = isResumeFresh;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Gets the order key, the cancel button itself and the bound position, so the receiver can
     * change the button or the row.
     */
    public interface OnCancleOrderListern {
        void onCancleOrderListern(String orderKey, TextView textView, int position);
    }

    /**
     * Takes the same arguments as the cancel callback and fires only for closed orders (state
     * 00C).
     */
    public interface OnDelectOrderListern {
        void OnDelectOrderListern(String orderKey, TextView textView, int position);
    }

    public void setOnCancleOrderListern(OnCancleOrderListern onCancleOrderListern) {
        this.onCancleOrderListern = onCancleOrderListern;
    }

    private OnCancleOrderListern onCancleOrderListern;

    public void setOnDelectOrderListern(OnDelectOrderListern onDelectOrderListern) {
        this.onDelectOrderListern = onDelectOrderListern;
    }

    private OnDelectOrderListern onDelectOrderListern;

    public List<AllOrdersBean.DataListBean> getData() {
        return data;
    }

    public void setOnItemClickListern(OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    /**
     * This is a field rather than a local, so after binding it holds the state of the last row
     * bound, not of any particular row.
     */
    private String orderState;//订单状态
    public OnItemClickListern onItemClickListern;
    private boolean isResumeFresh;

    /**
     * Stores the caller's list without copying it and rebinds all rows; getData returns this same
     * list.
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
        // Only the first entry of orderData is displayed. A row whose orderData is empty gets no
        // text, image or state buttons bound, only the row tap below.
        List<AllOrdersBean.DataListBean.OrderDataBean> orderData = dataListBean.getOrderData();

        Log.i("=====size", "" + dataListBean.getOrderState());
        if (orderData.size() != 0) {
            final AllOrdersBean.DataListBean.OrderDataBean dataBean = dataListBean.getOrderData().get(0);
            holder.title.setText("" + dataBean.getTitle());
            Utils.setPicassoImage(context, dataBean.getImgUrl(), holder.imageView, R.mipmap.zw);
            // The price appears after the ¥ sign exactly as getPrice returns it, with no number
            // formatting.
            holder.price.setText("¥" + dataBean.getPrice());
            holder.address.setText("活动地点:" + dataBean.getAddress());
            holder.desc.setText("" + dataBean.getDesc());
            String endTime = dataBean.getEndTime();
            // Start and end times are joined with a full-width tilde, for example 09:00～11:00.
            holder.timer.setText("活动时间:" + dataBean.getStartTime() + "～" + endTime);
            //设置订单状态
            orderState = dataListBean.getOrderState();
            // Switching on a String compares with equals. A code not listed here matches no case,
            // so both buttons keep the text, visibility and listener left by whatever row this
            // holder showed before.
            switch (orderState) {
                // Awaiting payment: both buttons show, one to cancel through the caller's listener
                // and one to pay inside the app.
                case "00A":
                    holder.orderState.setText("待付款");
                    holder.cancle_order.setText("取消订单");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.VISIBLE);
                    holder.alipay.setText("立即付款");
                    //创建订单时付款方式(00A支付宝，00B微信)
                    orderState = dataListBean.getOrderState();
                    // payType and signJson are read at bind time and captured by the pay listener
                    // below. payType 00A selects Alipay and 00B selects WeChat Pay; any other
                    // value makes the pay button do nothing.
                    final String payType = dataListBean.getPayType();
                    final String signJson = dataListBean.getSignJson();
                    //取消订单
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCancleOrderListern != null) {
                                onCancleOrderListern.onCancleOrderListern(dataListBean.getOrderKey(), holder.cancle_order, position);
                            }
                        }
                    });
                    //立即付款
                    holder.alipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (payType.equals("00A")) {
                                //支付宝
                                AliPaySecond aliPaySecond = new Gson().fromJson(signJson, AliPaySecond.class);
                                // signJson is parsed as AliPaySecond, and its private key and
                                // timestamp are passed along with the item's price, description
                                // and title and the order key. The cast requires the adapter's
                                // context to be an Activity.
                                AlipayUtils2 alipayUtils = new AlipayUtils2(aliPaySecond.getPrivateKey(), dataBean.getPrice(), aliPaySecond.getTimestamp(), dataBean.getDesc(), dataBean.getTitle(), dataListBean.getOrderKey());
                                alipayUtils.alipay((Activity) context);
                            } else if (payType.equals("00B")) {
                                //微信支付
                                WxPaySecond wxPaySecond = new Gson().fromJson(signJson, WxPaySecond.class);
                                // The app id from the parsed WxPaySecond is also written to the
                                // shared static Constants.APP_ID, so any other code reading that
                                // constant sees the id used for this payment.
                                String appid = wxPaySecond.getAppid();
                                Constants.APP_ID = appid;
                                // The request is built from the parsed fields. "Sign=WXPay" is the
                                // fixed package value the WeChat Pay SDK uses for app payments,
                                // and the sign comes ready-made from signJson rather than being
                                // computed here.
                                new WXPayUtils.WXPayBuilder()
                                        .setAppId(wxPaySecond.getAppid())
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
                        }
                    });
                    break;
                // Paid orders: the pay button becomes a refund request and the cancel button is
                // hidden.
                case "00B":
                    holder.orderState.setText("已付款");
                    holder.alipay.setVisibility(View.VISIBLE);
                    holder.alipay.setText("申请退款");
                    holder.cancle_order.setVisibility(View.GONE);
                    //申请退款
                    holder.alipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order item goes into the intent as "bean", so its class must be
                            // Serializable or Parcelable. It is also written field by field to
                            // preferences under ApplicationDrawBack-prefixed keys. Each tap
                            // overwrites the values stored by any earlier refund request.
                            Intent intent = new Intent(context, ApplicationForDrawbackActivity.class);
                            intent.putExtra("bean", dataBean);
                            Pref_Utils.putString(context, "ApplicationDrawBackordrkey", dataListBean.getOrderKey());
                            Pref_Utils.putString(context, "ApplicationDrawBacktitle", dataBean.getTitle());
                            Pref_Utils.putString(context, "ApplicationDrawBacktimer", dataBean.getStartTime());
                            Pref_Utils.putString(context, "ApplicationDrawBackprice", dataBean.getPrice());
                            Pref_Utils.putString(context, "ApplicationDrawBackdesc", dataBean.getDesc());
                            Pref_Utils.putString(context, "ApplicationDrawBackaddress", dataBean.getAddress());
                            Pref_Utils.putString(context, "ApplicationDrawBacktimageurl", dataBean.getImgUrl());
                            Pref_Utils.putString(context, "ApplicationDrawBacktendtime", dataBean.getEndTime());
                            isResumeFresh = true;
                            context.startActivity(intent);
                        }
                    });
                    break;
                // States 00E, 00G, 00F and 00D all open DrawBackFlowActivity with the order key
                // under DrawBackKey; only the status text differs between them.
                case "00E":
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.orderState.setText("退款中");
                    holder.cancle_order.setText("立即查看");
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到退款流程页面
                            Intent intent = new Intent();
                            intent.setClass(context, DrawBackFlowActivity.class);
                            intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Awaiting evaluation: opens EvaluationActivity with the order key, the item's
                // project type and its project key, the project key being sent under the extra
                // name equipKey.
                case "00H":
                    holder.orderState.setText("待评价");
                    holder.cancle_order.setText("立即评价");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, EvaluationActivity.class);
                            intent.putExtra("orderkey", dataListBean.getOrderKey());
                            intent.putExtra("projectType", dataBean.getProjectType());
                            intent.putExtra("equipKey", dataBean.getProjectKey());
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Completed orders keep the button visible, but tapping it only shows a toast.
                case "00I":
                    holder.orderState.setText("已完成");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.cancle_order.setText("订单已完成");
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "订单已完成", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case "00G":
                    holder.orderState.setText("退款失败");
                    holder.cancle_order.setText("立即查看");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到退款流程页面
                            Intent intent = new Intent();
                            intent.setClass(context, DrawBackFlowActivity.class);
                            intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "00F":
                    holder.orderState.setText("退款成功");
                    holder.cancle_order.setText("立即查看");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到退款流程页面
                            Intent intent = new Intent();
                            intent.setClass(context, DrawBackFlowActivity.class);
                            intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "00D":
                    holder.orderState.setText("审核中");
                    holder.cancle_order.setText("立即查看");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.GONE);
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到退款流程页面
                            Intent intent = new Intent();
                            intent.setClass(context, DrawBackFlowActivity.class);
                            intent.putExtra("DrawBackKey", dataListBean.getOrderKey());
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Closed orders: the button hands the order key, the button and the position to
                // the delete listener; if none is set, nothing happens.
                case "00C":
                    holder.orderState.setText("订单已关闭");
                    holder.cancle_order.setText("删除订单");
                    holder.cancle_order.setVisibility(View.VISIBLE);
                    holder.alipay.setVisibility(View.GONE);
                    //删除状态的订单
                    holder.cancle_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDelectOrderListern != null) {
                                onDelectOrderListern.OnDelectOrderListern(dataListBean.getOrderKey(), holder.cancle_order, position);
                            }
                        }
                    });
                    break;
            }
        }
        // Bound for every row, including rows with empty orderData, so a tap reaches the listener
        // whenever one is set.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListern != null) {
                    onItemClickListern.OnClickListern(dataListBean.getOrderKey());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * alipay serves as the action button only in states 00A and 00B. Every other listed state
     * hides it and uses cancle_order instead. Views are looked up once per inflated row and reused
     * on every rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView desc, price, title, address, timer, orderState;
        private ImageView imageView;
        private Button alipay, cancle_order;
        private LinearLayout layout;

        public MyViewHolder(View itemView) {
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

}
