/*
 * A fragment with three clickable rows: one opens LeMengAnchorActivity, one opens InviteActivity,
 * and one starts a two-step daily sign-in. attendance first asks the server for today's sign-in
 * status. Only a "200" reply leads to createDialog, which shows a loading dialog and sends the
 * sign-in request. On success it stores regiMb in preferences, posts it to MengCurrencyActivity's
 * static handler and shows a dialog with the coins earned. The phone number read in
 * onActivityCreated is used in both request URLs.
 */
package com.selvebex.ylm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.InviteActivity;
import com.selvebex.ylm.activity.MengCurrencyActivity;
import com.selvebex.ylm.bean.CollectResponseJson;
import com.selvebex.ylm.bean.EarnMengResponeJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class EarnMengCurrency extends Fragment {

    private LinearLayout mAttendance;
    private LinearLayout mInvite;
    private LinearLayout intent_anchor;

    private Context mContext;
    private View view;
    /**
     * Read once in onActivityCreated, with "" as the default when no number is stored.
     */
    private String phone;
    /**
     * The coin amount from the sign-in response, shown in the reward dialog as "萌币 +" followed by
     * the number.
     */
    private int mbNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_earn_meng_currency, container,false);

        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The phone number is read here, after onCreateView has set view, and then setView wires
        // the rows.
        phone = Pref_Utils.getString(getContext(), "phone", "");
        setView();
    }
    private void setView() {
        intent_anchor = (LinearLayout) view.findViewById(R.id.intent_anchor);
        mAttendance = (LinearLayout) view.findViewById(R.id.ll_attendance);
        mInvite = (LinearLayout)view.findViewById(R.id.ll_invite);

        mAttendance.setOnClickListener(earnlistener);
        intent_anchor.setOnClickListener(earnlistener);
        mInvite.setOnClickListener(earnlistener);

    }

    /**
     * One listener serves all three rows and picks the action from the clicked view's id.
     */
    private View.OnClickListener earnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.intent_anchor:
                    Intent intent = new Intent(mContext, LeMengAnchorActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.ll_attendance:
                    attendance();
                    break;
                case R.id.ll_invite:
                    Intent intent1 = new Intent(mContext, InviteActivity.class);
                    startActivity(intent1);
                    break;
            }
        }
    };


    /**
     * The first step of sign-in. "200" means the user may sign in now and goes on to createDialog,
     * "204" shows the already-signed-in toast, and any other code shows the failure toast. A
     * network error shows nothing.
     */
    public void attendance(){

            OkHttpUtils.get()
                    .url("https://api.example:8881/ylm-client/appuser/a-user-mb!getUserMbToday.do?regiMobile="+phone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // This URL is rebuilt only for the log line; the request above already
                            // used the same string.
                            String url = "https://api.example:8881/ylm-client/appuser/a-user-mb!getUserMbToday.do?regiMobile=" +phone;
                            Log.i("===========转懵逼", ""+url);
                            Log.i("============response", ""+response);
                            CollectResponseJson responseJson = GsonUtil.gsonToBean(response, CollectResponseJson.class);
                            String code = responseJson.getStateCode();
                            if(code.equals("200")){
                                createDialog();
                            }else if (code.equals("204")){
                                ToastUtils.showShortToast(getActivity(), "今日已签到");
                            }else {
                                ToastUtils.showShortToast(getActivity(), "签到失败");
                            }
                        }
                    });

    }

    /**
     * The second step of sign-in. It shows a cancelable loading dialog, then sends saveUserSing
     * with the fixed mbType=111.
     */
    private void createDialog() {

        LoadingDailog.Builder lodingbuilder=new LoadingDailog.Builder(getActivity())
                .setMessage("签到中...")
                .setCancelable(true);
        final Dialog dialog = lodingbuilder.create();
        dialog.show();

        // This URL is built only for logging and matches the one requested below.
        String url="https://api.example:8881/ylm-client/appuser/a-user-mb!saveUserSing.do?regiMobile="+phone+"&mbType=111";
        Log.i("==========萌币", ""+url);

        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/appuser/a-user-mb!saveUserSing.do?regiMobile="+phone+"&mbType=111")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog is closed before the reply is parsed, whatever its
                        // state code.
                        dialog.dismiss();

                        EarnMengResponeJson responseJson = GsonUtil.gsonToBean(response, EarnMengResponeJson.class);
                        List<EarnMengResponeJson.DataListBean> infos = responseJson.getDataList();
                        String code = responseJson.getStateCode();
                        if(code.equals("200")){
                            // On "200", both values are read from the first element of dataList.
                            // regiMb goes to preferences and to the activity, and mbNum goes to
                            // the dialog.
                            int regiMb = infos.get(0).getRegiMb();
                            mbNum = infos.get(0).getMbNum();
                            Pref_Utils.putInt(getActivity(),"regiMb", regiMb);

                            //传递数值给主界面显示
                            Message message = Message.obtain();
                            // The receiving handler can identify this message by what=1, and obj
                            // carries the regiMb value as a boxed Integer. Message.obtain takes
                            // the message from the shared pool.
                            message.what = 1;
                            message.obj = regiMb;
                            MengCurrencyActivity.handler.sendMessage(message);

                            // The reward layout is inflated with no parent, and its close button
                            // dismisses the translucent, untitled dialog created below.
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_meng_currency, null);
                            final Button btnClose = (Button)view.findViewById(R.id.btn_close);
                            TextView getMb = (TextView)view.findViewById(R.id.get_mb);
                            getMb.setText("萌币 +" + mbNum);

                            final AlertDialog coinDialog = new AlertDialog.Builder(mContext, R.style.Translucent_NoTitle).create();
                            coinDialog.setView(view);
                            coinDialog.show();

                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    coinDialog.dismiss();

                                }
                            });

                        }else if (code.equals("204")){
                            // Codes "204" and "400" both show the server's msg in a prompt; any
                            // other code shows nothing.
                            DialogUtils.showPrompt(getContext(), responseJson.getMsg());
                        }else if (code.equals("400")){
                            DialogUtils.showPrompt(getContext(), responseJson.getMsg());
                        }
                    }
                });
    }
}
