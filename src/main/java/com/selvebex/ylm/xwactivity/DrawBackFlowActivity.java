/*
 * Shows the progress of one refund. onCreate reads the key from the "DrawBackKey" extra and asks
 * DrawBackFlowRequest for the record, with this activity as the listener. On state code "200",
 * OnSucess takes the first record and its first quit entry, fills the activity and order texts,
 * loads the image, and passes the record's quit state to initChangeState, which colours the step
 * indicators. A "204" reply shows the server's message as a toast.
 */
package com.selvebex.ylm.xwactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.DrawBackFlowBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.DrawBackFlowRequest;
import com.selvebex.ylm.xwutils.Utils;

import java.util.List;

public class DrawBackFlowActivity extends MyBaseActivity implements RequestListern {


    private DrawBackFlowRequest request;
    private String drawBackKey;
    private TextView title;
    private TextView timer;
    private TextView address;
    private TextView desc;
    private TextView price;
    private TextView state;
    private TextView drawback_number;
    private TextView drawback_order_timer;
    private TextView inprogress;
    private TextView sucess;
    private ImageView yuan_y_image2;
    private LinearLayout sucess_layout;
    private ImageView image;
    private DrawBackFlowBean drawBackFlowBean;
    private TextView commit_drawbacktext;
    private ImageView drawbackflow_image_yuan;
    private LinearLayout drawbackflow_layout2;
    private ImageView yuan_y_image;
    private LinearLayout drawbackflow_layout3;
    private LinearLayout drawabout_layout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_back_flow);
        // initView runs before the request so every view is looked up before a reply can write to
        // it.
        initView();
        drawBackKey = getIntent().getStringExtra("DrawBackKey");
        request = new DrawBackFlowRequest();
        request.requestBestData(this, drawBackKey, this);
        Log.i("=====key", "" + drawBackKey);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.drawbackflow_title);
        timer = (TextView) findViewById(R.id.drawbackflow_timer);
        address = (TextView) findViewById(R.id.drawbackflow_address);
        desc = (TextView) findViewById(R.id.drawbackflow_desc);
        price = (TextView) findViewById(R.id.drawbackflow_price);
        state = (TextView) findViewById(R.id.drawbackflow_state);
        drawback_number = (TextView) findViewById(R.id.order_number);
        drawback_order_timer = (TextView) findViewById(R.id.drawbackorder_timer);
        sucess = (TextView) findViewById(R.id.drawbackflow_sucess);
        yuan_y_image2 = (ImageView) findViewById(R.id.yuan_y_image2);
        inprogress = (TextView) findViewById(R.id.drawbackflow_inprogress);
        sucess_layout = (LinearLayout) findViewById(R.id.drawbackflow_layout);
        image = (ImageView) findViewById(R.id.drawbackflow_image);
        commit_drawbacktext = (TextView) findViewById(R.id.commit_drawbacktext);
        drawbackflow_image_yuan = (ImageView) findViewById(R.id.drawbackflow_image_yuan);
        drawbackflow_layout2 = (LinearLayout) findViewById(R.id.drawbackflow_layout2);
        yuan_y_image = (ImageView) findViewById(R.id.yuan_y_image);
        drawbackflow_layout3 = (LinearLayout) findViewById(R.id.drawbackflow_layout3);
        drawabout_layout1 = (LinearLayout) findViewById(R.id.drawabout_layout1);
    }


    /**
     * The View parameter gives the signature android:onClick needs; the method only closes the
     * activity.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void OnSucess(String data) {
        //00D--审核中，00E--退款中，00F--退款成功，00G--退款失败
        if (data != null) {
            Gson gson = new Gson();
            drawBackFlowBean = gson.fromJson(data, DrawBackFlowBean.class);
            if (drawBackFlowBean.getStateCode().equals("200")) {
                List<DrawBackFlowBean.DataListBean> dataList = drawBackFlowBean.getDataList();
                // Order number and creation time come from this record. Title, address, price,
                // times, image and description come from its first quit entry.
                DrawBackFlowBean.DataListBean dataListBean = dataList.get(0);
                List<DrawBackFlowBean.DataListBean.QuitDataBean> quitData = dataListBean.getQuitData();
                DrawBackFlowBean.DataListBean.QuitDataBean quitDataBean = quitData.get(0);
                // A null quit entry leaves every text unchanged, and the state is not applied.
                if (quitDataBean != null) {
                    // Appending "" passes a String to setText, so a null value appears as the text
                    // "null".
                    title.setText(quitDataBean.getTitle() + "");
                    address.setText("活动地点:" + quitDataBean.getAddress());
                    // The price gets a yuan sign in front, so 99 becomes "¥99".
                    price.setText("¥" + quitDataBean.getPrice());
                    drawback_order_timer.setText(dataListBean.getCreateTime() + "");
                    drawback_number.setText(dataListBean.getOrderCode() + "");
                    String endTime = quitDataBean.getEndTime();
                    // Start and end are joined with "～", so "10:00" and "12:00" give
                    // "活动时间:10:00～12:00".
                    timer.setText("活动时间:" + quitDataBean.getStartTime() + "～" + endTime);
                    Utils.setPicassoImage(this, quitDataBean.getImgUrl(), image, R.mipmap.zw);
                    desc.setText(quitDataBean.getDesc() + "");
                    String quitState = dataListBean.getQuitState();
                    Log.i("===quitState", quitState);
                    initChangeState(quitState);
                }

            } else if (drawBackFlowBean.getStateCode().equals("204")) {
                // The server's msg is shown as it is; a null msg reads "null".
                Toast.makeText(this, drawBackFlowBean.getMsg() + "", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void OnError(Exception data) {

    }

    /**
     * Each case sets its own views, so a later stage repeats the circles it shares with earlier
     * ones. Any code not listed leaves the layout's defaults.
     */
    private void initChangeState(String quitState) {
        switch (quitState) {
            case "00D":
                state.setText("审核中");
                // For "00D" only the first step is marked: the submit label gets the icon
                // background and white2 text, and the first circle becomes yuan_y.
                commit_drawbacktext.setBackgroundResource(R.mipmap.icon);
                commit_drawbacktext.setTextColor(getResources().getColor(R.color.white2));
                yuan_y_image.setImageResource(R.mipmap.yuan_y);
                break;
            case "00E":
                state.setText("退款中");
                // "00E" marks both connector layouts, the in-progress label and the first two
                // circles, but leaves the submit label as it is.
                drawabout_layout1.setBackgroundColor(getResources().getColor(R.color.tab_line));
                drawbackflow_layout3.setBackgroundColor(getResources().getColor(R.color.tab_line));
                inprogress.setTextColor(getResources().getColor(R.color.white2));
                inprogress.setBackgroundResource(R.mipmap.icon);
                yuan_y_image2.setImageResource(R.mipmap.yuan_y);
                yuan_y_image.setImageResource(R.mipmap.yuan_y);
                break;
            case "00F":
                //退款成功
                yuan_y_image.setImageResource(R.mipmap.yuan_y);
                state.setText("退款成功");
                sucess.setTextColor(getResources().getColor(R.color.white2));
                sucess.setBackgroundResource(R.mipmap.icon);
                sucess_layout.setBackgroundColor(getResources().getColor(R.color.tab_line));
                drawbackflow_image_yuan.setImageResource(R.mipmap.yuan_y);
                drawbackflow_layout2.setBackgroundColor(getResources().getColor(R.color.tab_line));
                yuan_y_image2.setImageResource(R.mipmap.yuan_y);
                drawabout_layout1.setBackgroundColor(getResources().getColor(R.color.tab_line));
                drawbackflow_layout3.setBackgroundColor(getResources().getColor(R.color.tab_line));
                break;
            case "00G":
                //退款失败
                state.setText("退款失败");
                yuan_y_image.setImageResource(R.mipmap.yuan_y);
                sucess.setText("退款失败");
                sucess.setBackgroundResource(R.mipmap.icon);
                sucess.setTextColor(getResources().getColor(R.color.white2));
                sucess_layout.setBackgroundColor(getResources().getColor(R.color.tab_line));
                yuan_y_image2.setImageResource(R.mipmap.yuan_y);
                drawbackflow_image_yuan.setImageResource(R.mipmap.yuan_y);
                drawbackflow_layout2.setBackgroundColor(getResources().getColor(R.color.tab_line));
                drawabout_layout1.setBackgroundColor(getResources().getColor(R.color.tab_line));
                drawbackflow_layout3.setBackgroundColor(getResources().getColor(R.color.tab_line));
                break;
        }

    }

    /**
     * The View parameter fits android:onClick. The method passes a fixed number string to
     * Utils.createDialog and does not use the fetched record.
     */
    public void callphone(View view) {
        Utils.createDialog(this, "13900000000");
    }
}
