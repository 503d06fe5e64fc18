/*
 * Lists the signed-in user's messages page by page from the server, keyed by the phone number
 * stored in preferences. A SmartRefreshLayout handles pull-to-refresh and load-more. setPage
 * fetches page number pager, and its callback uses the isFresh and isLoadMore flags set by the
 * triggering gesture. They decide whether to clear the list, which spinner to close and when to
 * turn load-more off. Tapping the delete label removes every message on the server and then
 * triggers a refresh, while a swipe reported by the adapter deletes one message and removes just
 * that row. The loading dialog opened in onCreate is dismissed by the first page callback, success
 * or error.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.MessageInfoAdapter;
import com.selvebex.ylm.bean.MessageDeleteResponseJson;
import com.selvebex.ylm.bean.MessageInfoResponJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageInfoActivity extends BaseActivity {

    private RelativeLayout mBack;
    private RecyclerView mRecycleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout nodata;
    private MessageInfoAdapter adapter;
    private TextView txt_delete_message;
    /**
     * Read once in onCreate, defaulting to the empty string, and sent as regiMobile on every
     * request.
     */
    private String phone;
    /**
     * Page number of the latest page request, starting at 1. Refresh resets it to 1, and load-more
     * advances it before asking.
     */
    private int pager = 1;
    /**
     * Each gesture sets both flags together, so at most one is true. Both stay false for the first
     * load from onCreate, which therefore just appends to the empty list.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private Dialog dialog;
    /**
     * The list whose rows the adapter shows; each change to it below is followed by a notify call
     * on the adapter.
     */
    private ArrayList<MessageInfoResponJson.MessageInfo> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageinfo);
        phone = Pref_Utils.getString(this, "phone", "");
        // Cancelable, so the user can close the spinner early; the request keeps running and its
        // callback calls dismiss anyway.
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = loadBuilder.create();
        dialog.show();
        // getView must run before setPage and setDeleteMessage, because their callbacks use the
        // adapter, the refresh layout and the no-data view it finds.
        getView();
        setPage();
        setDeleteMessage();
    }

    private void getView() {
        txt_delete_message = (TextView) findViewById(R.id.txt_delete_message);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        mBack = (RelativeLayout) findViewById(R.id.messageinfo_back);
        mRecycleView = (RecyclerView) findViewById(R.id.rcy_messageinfo);
        adapter = new MessageInfoAdapter(this);
        adapter.setData(data);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.messageinfo_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                // Re-enabled because an earlier empty or short page may have turned load-more off.
                mSmartRefreshLayout.setEnableLoadmore(true);
                setPage();

            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; onError steps it back so the next load-more asks
                // for the same page again.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setPage();
            }
        });
        mBack.setOnClickListener(messageListener);
        txt_delete_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllMessageInfo();
            }
        });
    }

    /**
     * Same layout-behind-the-bar approach as in other screens, but the bar is painted with the
     * screen's background colour instead of transparent.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.child_age_backgroud_color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void deleteAllMessageInfo() {
        // Sends only the phone number, with no messageKey, unlike the single-row delete below.
        OkHttpUtils.get().url("https://www.server.example:8881/ylm-client/appuser/a-user!deleteAUserMessage.do?regiMobile=" + phone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MessageInfoActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                MessageDeleteResponseJson responseJson = GsonUtil.gsonToBean(response, MessageDeleteResponseJson.class);
                String code = responseJson.getStateCode();
                if (code.equals("200")) {
                    // autoRefresh fires onRefresh, which resets to page 1 and reloads, so the list
                    // reflects what the server still holds.
                    mSmartRefreshLayout.autoRefresh();
                } else if (code.equals("204")) {
                    // Codes 204, 400 and 500 each show the server's msg; any other code leaves the
                    // screen unchanged.
                    ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                } else if (code.equals("400")) {
                    ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                } else if (code.equals("500")) {
                    ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                }
            }
        });
    }

    private void setDeleteMessage() {
        adapter.setOnDelListener(new MessageInfoAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {
                // Guards against a stale position from the adapter. An out-of-range swipe sends no
                // request.
                if (pos >= 0 && pos < data.size()) {
                    // The message object is kept so its row can be looked up again with indexOf
                    // when the reply arrives, since the list may have changed meanwhile, for
                    // example through a refresh. If it is no longer found, no row is removed.
                    final MessageInfoResponJson.MessageInfo message = data.get(pos);
                    OkHttpUtils.get().url("https://www.server.example:8881/ylm-client/appuser/a-user!deleteAUserMessage.do?regiMobile=" + phone
                            + "&messageKey=" + data.get(pos).getMessageKey())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(MessageInfoActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    MessageDeleteResponseJson responseJson = GsonUtil.gsonToBean(response, MessageDeleteResponseJson.class);
                                    String code = responseJson.getStateCode();
                                    if (code.equals("200")) {
                                        ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                                        int at = data.indexOf(message);
                                        if (at >= 0) {
                                            data.remove(at);
                                            // Removes just this row, leaving the other rows and
                                            // the page counter untouched.
                                            adapter.notifyItemRemoved(at);
                                        }
                                    } else if (code.equals("204")) {
                                        ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                                    } else if (code.equals("400")) {
                                        ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                                    } else if (code.equals("500")){
                                        ToastUtils.showShortToast(MessageInfoActivity.this, responseJson.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    private void setPage() {
        OkHttpUtils.get().url("https://www.server.example:8881/ylm-client/appuser/a-user!getAUserMessage.do?regiMobile=" + phone + "&pageNo=" + pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed in every callback. The first one closes the dialog opened in
                        // onCreate; later calls act on an already closed dialog.
                        dialog.dismiss();
                        if (isFresh) {
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            // Undoes the load-more increment so a retry requests the same page
                            // number.
                            pager--;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        Toast.makeText(MessageInfoActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        MessageInfoResponJson responseJson = GsonUtil.gsonToBean(response, MessageInfoResponJson.class);
                        List<MessageInfoResponJson.MessageInfo> messageInfos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200")) {
                            // An empty page ends paging: the load-more spinner closes and
                            // load-more is switched off.
                            if (messageInfos.size() == 0) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                                isLoadMore = false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            // A refresh replaces the list, so it is cleared here before the new
                            // page is appended below.
                            if (isFresh) {
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // A page of fewer than 6 items is treated as the last one. For
                            // example, a page of 4 turns load-more off, while a page of 6 leaves
                            // it on so the next swipe asks for the next page number.
                            if (messageInfos.size() < 6) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            data.addAll(messageInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 reply during load-more keeps load-more enabled and closes
                            // its spinner, leaving the rows already shown in place.
                            if (isLoadMore) {
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            } else if (!isLoadMore) {
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Handles only the back row; clicks from any other view fall through the switch unchanged.
     */
    private View.OnClickListener messageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.messageinfo_back:
                    finish();
                    break;
            }
        }
    };
}
