/*
 * Shows the user's saved delivery addresses, fetched on every onResume from the listUserAddress
 * endpoint. They are kept as nine parallel lists, where index i of each list describes the same
 * address. After a 200 response it builds a new AddressAdapter from four of the lists and attaches
 * delete and edit handlers to it. Delete calls the deleteAddress endpoint and, on success, removes
 * that index from every list. Edit and the add button both open AddNewAddressActivity, first
 * setting the static Flag that screen reads to choose between update and create.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.AddressAdapter;
import com.selvebex.ylm.bean.AddressResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressActivity extends BaseActivity {

    private RelativeLayout mAddressBack;//返回
    private RecyclerView mRecycleView;//展示收货人，电话与地址的RecycleView
    /**
     * Rebuilt by setData to hold name, phone, combined address text, server key, isDefault,
     * province, city, district and street. They must keep the same length and order, because one
     * position indexes them all.
     */
    private List<String> mName,mPhone,mAddress,mKey,mIsDefault,mAddressPro,mCityName,mDistrictName,mDetailedAddressInfo;//收货人，电话，地址
    private AddressAdapter adapter;//列表显示收货地址的适配器
    /**
     * keyInfo ends up holding the key of the last address parsed. phone is the account mobile read
     * in onResume and sent as regiMobile.
     */
    private String keyInfo,phone;
    private Button mAddAddress;//新建地址
    /**
     * Static so AddNewAddressActivity can read it: true opens that screen in edit mode with
     * prefilled extras, and false opens it for a new address. Each navigation from here sets it
     * right before startActivity.
     */
    public static Boolean Flag = false;//判断从该页面跳转到新建地址，还是从该页面跳转到编辑地址

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // The status bar is made translucent, then SystemBarTintManager tints it with the color
        // resource.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        SystemBarTintManager mTinManager = new SystemBarTintManager(this);
        mTinManager.setStatusBarTintEnabled(true);
        mTinManager.setNavigationBarTintEnabled(true);
        // 使用颜色资源
        mTinManager.setStatusBarTintResource(R.color.child_age_backgroud_color);
        setView();
    }

    /**
     * 设置控件属性等信息
     */
    private void setView() {
        mRecycleView = (RecyclerView) findViewById(R.id.recy_view_address);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setNestedScrollingEnabled(false);
        mAddressBack = (RelativeLayout) findViewById(R.id.address_back);
        mAddressBack.setOnClickListener(addressListen);//返回点击事件
        mAddAddress = (Button) findViewById(R.id.btn_add_new_address);
        mAddAddress.setOnClickListener(addressListen);//添加地址点击事件
    }

    //删除和编辑
    private void setDeleteAndUpdate() {
        // Must run after setData has created the adapter, because adapter is null until then;
        // setData calls this each time it builds a new one.
        adapter.setOnDelListener(new AddressAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {

                    // The swiped position is bounds-checked before the request. pos is captured as
                    // final, so the removal on success uses the index as it was when the row was
                    // swiped.
                    if (pos >= 0 && pos < mName.size()) {
                        OkHttpUtils.get()
                                .url("https://www.shop.example:8881/ylm-client/appuser/a-user-address!deleteAddress.do?addressKey=" + mKey.get(pos))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(AddressActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        AddressResponseJson stateInfo = GsonUtil.gsonToBean(response, AddressResponseJson.class);
                                        String code = stateInfo.getStateCode();
                                        if (code.equals("200")) {
                                            //删除用户收货地址成功
                                            Toast.makeText(AddressActivity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
                                            // Every list is trimmed at pos so they stay aligned,
                                            // then notifyItemRemoved updates just that row. A
                                            // failed state code leaves the lists untouched.
                                            mName.remove(pos);
                                            //其余列表同步删除，保持下标一致
                                            mPhone.remove(pos);
                                            mAddress.remove(pos);
                                            mKey.remove(pos);
                                            mIsDefault.remove(pos);
                                            mAddressPro.remove(pos);
                                            mCityName.remove(pos);
                                            mDistrictName.remove(pos);
                                            mDetailedAddressInfo.remove(pos);
                                            adapter.notifyItemRemoved(pos);
                                        }else {
                                            DialogUtils.showPrompt(AddressActivity.this,"删除地址失败");
                                        }
                                    }
                                });
                    }

            }
            @Override
            public void onUpdatek(int pos) {
                // Passes the row's fields under the keys AddNewAddressActivity.getInfo reads.
                // These include the key that screen sends as addressId and isDefault, which ticks
                // the checkbox when it is "001".
                if (pos >= 0 && pos < mName.size()) {
                    Flag = true;
                    Intent intent = new Intent(AddressActivity.this, AddNewAddressActivity.class);
                    intent.putExtra("name", mName.get(pos));
                    intent.putExtra("phone", mPhone.get(pos));
                    intent.putExtra("addresspro", mAddressPro.get(pos));
                    intent.putExtra("addresscity", mCityName.get(pos));
                    intent.putExtra("addressDistric", mDistrictName.get(pos));
                    intent.putExtra("detailedAddress", mDetailedAddressInfo.get(pos));
                    intent.putExtra("key", mKey.get(pos));
                    intent.putExtra("isDefault", mIsDefault.get(pos));
                    startActivity(intent);
                    adapter.notifyItemChanged(pos);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
         // Read on each resume, before setData, so the request uses the currently stored mobile;
         // an empty string is the fallback when none is stored.
         phone = Pref_Utils.getString(AddressActivity.this,"phone","");
        setData();
    }
    private void setData() {
        // Fresh lists on each load, so returning from the edit screen does not append duplicate
        // rows.
        mName = new ArrayList<>();
        mPhone = new ArrayList<>();
        mAddress = new ArrayList<>();
        mKey = new ArrayList<>();
        mIsDefault = new ArrayList<>();
        mAddressPro = new ArrayList<>();
        mCityName = new ArrayList<>();
        mDistrictName = new ArrayList<>();
        mDetailedAddressInfo = new ArrayList<>();
        OkHttpUtils.get()
                .url("https://www.shop.example:8881/ylm-client/appuser/a-user-address!listUserAddress.do?regiMobile=" + phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddressActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AddressResponseJson addressInfo = GsonUtil.gsonToBean(response, AddressResponseJson.class);
                        List<AddressResponseJson.AddressInfo> info = addressInfo.getDataList();

                        String code = addressInfo.getStateCode();
                        // Only a 200 state code fills the lists and creates a new adapter; any
                        // other code shows nothing.
                        if (code.equals("200")) {
                            //返回请求用户收货地址信息状态码200
                            for (int i = 0; i < info.size(); i++) {
                                String nameInfo = info.get(i).getRealname();
                                String phoneInfo = info.get(i).getPhoneNumber();
                                String addressProInfo = info.get(i).getAddressPro();
                                String addressCity = info.get(i).getAddressCity();
                                String addressCounty = info.get(i).getAddressCounty();
                                String detailedAddressInfo = info.get(i).getDetailedAddress();
                                keyInfo = info.get(i).getKey();
                                String isDefaultInfo = info.get(i).getIsDefault();
                                mDetailedAddressInfo.add(detailedAddressInfo);
                                mName.add(nameInfo);
                                mPhone.add(phoneInfo);
                                // The display text joins the parts without separators, e.g. 江苏省 +
                                // 南京市 + 秦淮区 + a street gives 江苏省南京市秦淮区 followed by the street. The
                                // parts are also kept separately for the edit screen.
                                mAddress.add(addressProInfo + addressCity + addressCounty + detailedAddressInfo);
                                mKey.add(keyInfo);
                                mIsDefault.add(isDefaultInfo);
                                mAddressPro.add(addressProInfo);
                                mCityName.add(addressCity);
                                mDistrictName.add(addressCounty);
                            }

                            // The adapter receives only name, phone, combined address and
                            // isDefault; the other lists serve delete and edit.
                            adapter = new AddressAdapter(AddressActivity.this, mName, mPhone, mAddress, mIsDefault);
                            mRecycleView.setAdapter(adapter);
                            setDeleteAndUpdate();

                        }
                    }
                });
    }

    //点击事件
    private View.OnClickListener addressListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.address_back://返回
                    finish();
                    break;
                case R.id.btn_add_new_address://添加收货地址
                    //将flag false传递到AddNewAddressActivity;
                    Flag = false;
                    // Uses the overload that takes a class, so no extras are sent and the form
                    // opens empty.
                    startActivity(AddNewAddressActivity.class);
                    break;

            }
        }
    };


}
