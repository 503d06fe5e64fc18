/*
 * Collects a consignee name, phone, region and street address and sends them to the
 * saveOrUpdAddress endpoint as query parameters of a GET request. The form starts empty for a new
 * address, or is prefilled from intent extras when AddressActivity.Flag is true. The region comes
 * from a city picker, whose selection fills both the edit-mode fields and the new-address fields.
 * Saving first checks that no input is blank and that the phone matches a pattern, then shows a
 * loading dialog that both network callbacks dismiss. The screen finishes on state code 200 and
 * shows the server's message on 400 or 500.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.AddressResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class AddNewAddressActivity extends BaseActivity{

    private RelativeLayout mImgBack;//返回
    private EditText mConsignee,mConsigneePhone,mConsigneeAddress;//收货人姓名，电话，地址
    private CheckBox mIsDefault;//是否设为默认地址

    private TextView mSaveNewAddress,mTxtCity;
    /**
     * Sent as isDefault: "001" when the checkbox is ticked and "000" otherwise. It starts at "000"
     * and is kept in step by the checkbox listener.
     */
    private String flag;
    /**
     * Region names from the city picker. Only the new-address URL reads these, so they stay null
     * until a region is picked.
     */
    private String provinceNmae,cityName,districtName;
    /**
     * Region names and server key of the address being edited. getInfo fills them from extras and
     * the picker overwrites the three names. The edit URL reads them, sending key as addressId.
     */
    private String addresspro,addresscity,addressDistric,key;
    /**
     * Held in a field so the asynchronous request callbacks can dismiss it.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setView();
    }

    private void setView() {
        mImgBack = (RelativeLayout) findViewById(R.id.add_address_back);
        mSaveNewAddress = (TextView) findViewById(R.id.save_newaddress);
        mConsignee = (EditText) findViewById(R.id.consignee);
        mTxtCity = (TextView) findViewById(R.id.city_picker_view);
        mConsigneePhone = (EditText) findViewById(R.id.consignee_phone);
        mConsigneeAddress = (EditText) findViewById(R.id.consignee_address);
        mIsDefault = (CheckBox) findViewById(R.id.is_default);

        flag = "000";
        //获取CheckBox的选中状态，若未被选中，则flag传递000;若被选中则flag传递001
        mIsDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flag  = "001";
                }else{
                    flag = "000";
                }
            }
        });

        // The checkbox listener is attached before this call, so getInfo's setChecked also sets
        // flag to "001" for an address that is already the default. AddressActivity sets this
        // static flag before starting this screen.
        if(AddressActivity.Flag){   //编辑已有地址时填入传递过来的信息
            getInfo();
        }

        mSaveNewAddress.setOnClickListener(addAddressListener); // 保存点击
        mImgBack.setOnClickListener(addAddressListener);    //返回点击事件
        mTxtCity.setOnClickListener(addAddressListener);    //选择城市点击

    }

    //获取从address传递过来的数据
    protected void getInfo() {
        // These extra keys must match the ones AddressActivity.onUpdatek puts, or the fields get
        // null. In edit mode the region label shows the three names joined without spaces, e.g.
        // 江苏省南京市秦淮区, while a picker selection separates them with three spaces.
        String name  = getIntent().getStringExtra("name");
        String phone =  getIntent().getStringExtra("phone");
        addresspro = getIntent().getStringExtra("addresspro");
        addresscity = getIntent().getStringExtra("addresscity");
        addressDistric =  getIntent().getStringExtra("addressDistric");
        String detailedAddress = getIntent().getStringExtra("detailedAddress");
        key = getIntent().getStringExtra("key");
        mConsignee.setText(name);
        mConsigneePhone.setText(phone);
        // Only the exact string "001" ticks the box; a missing extra or any other value leaves it
        // unticked.
        mIsDefault.setChecked("001".equals(getIntent().getStringExtra("isDefault")));
        mTxtCity.setText(addresspro + addresscity + addressDistric);
        mConsigneeAddress.setText(detailedAddress);
    }

    //选择是否是点击返回或者是保存
    private View.OnClickListener addAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.save_newaddress:isContentNull();   //点击保存
                    break;
                case R.id.add_address_back:finish();
                    break;
                //点击选择城市
                case R.id.city_picker_view:
                    //切换软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    //初始化城市选择器
                    CityPickerView mCityPickerView = new CityPickerView.Builder(AddNewAddressActivity.this)
                            .textSize(20)         //字体大小
                            .titleTextColor("#000000")  //文字颜色
                            .backgroundPop(0xa0000000)      //背景透明
                            .province("江苏省")      //默认省份
                            .city("南京市")              // 默认城市
                            .district("秦淮区")         //默认区
                            .textColor(Color.parseColor("#000000"))  //滚轮文字颜色
                            .provinceCyclic(true)   //省份滚轮是否可以循环滚动
                            .cityCyclic(false)      //城市滚轮是否可以循环滚动
                            .districtCyclic(false)  //区县滚轮是否循环滚动
                            .visibleItemsCount(7)   //滚轮显示的item个数
                            .itemPadding(10)        //条目间距
                            .build();

                    // Each tap on the region label builds a new picker preset to the defaults
                    // above, rather than reusing the previous one.
                    mCityPickerView.show(); //显示
                    //监听选择城市点击事件
                    mCityPickerView.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                        @Override
                        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                            // The chained assignments keep the edit-mode fields and the
                            // new-address fields equal, so whichever URL the save builds uses the
                            // latest pick. Cancelling changes nothing.
                            provinceNmae = addresspro = province.getName();
                            cityName = addresscity = city.getName();
                            districtName = addressDistric = district.getName();
                            mTxtCity.setText(provinceNmae+"   "+cityName + "   " + districtName);
                        }
                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
            }
        }
    };

    //如果收货人，手机，地址或城市为空则给出提示，否则校验手机号后保存
    private void isContentNull() {
        // The account mobile stored in preferences under "phone", sent as regiMobile.
        String phone = Pref_Utils.getString(AddNewAddressActivity.this,"phone");
        // Each text is trimmed before the check, so a field holding only spaces counts as empty.
        // The region label is checked too.
        if (mConsignee.getText().toString().trim().isEmpty() || mConsigneePhone.getText().toString().trim().isEmpty() || mConsigneeAddress.getText().toString().trim().isEmpty() || mTxtCity.getText().toString().trim().isEmpty()) {
            DialogUtils.showPrompt(this,"输入框不能为空");
        } else {
            // Accepts 7 to 11 characters: a 1, one character from the bracket class, one digit,
            // then 4 to 8 digits. For example 13812345678 matches (1, 3, 8, then eight digits),
            // while 12345678901 fails because 2 is not in the class.
            Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{4,8}$");
            Matcher m = p.matcher(mConsigneePhone.getText().toString().trim());
            boolean isMatch = m.matches();
            if (!isMatch) {
                DialogUtils.showPrompt(this,"请输入正确的手机号码");
            } else {
                //手机号匹配成功

                    LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(AddNewAddressActivity.this)
                            .setMessage("保存中...")
                            .setCancelable(true);
                    dialog = loadBuilder.create();
                    dialog.show();

                String mUrl = null;
                // Edit mode sends addressId so the server updates that record; the new-address URL
                // leaves it out. Street and name go through Uri.encode, while the region names and
                // phone are concatenated as they are.
                if(AddressActivity.Flag){
                    mUrl = "https://www.shop.example:8881/ylm-client/appuser/a-user-address!saveOrUpdAddress.do?regiMobile="+phone+"&addressId="+key+"&addressPro="+addresspro+"&addressCity="+addresscity+"&addressCounty="+addressDistric
                            +"&detailedAddress="+Uri.encode(mConsigneeAddress.getText().toString().trim())+"&realname="+Uri.encode(mConsignee.getText().toString().trim())+"&phoneNumber="
                            +mConsigneePhone.getText().toString().trim()+"&isDefault="+flag;
                }else{
                     mUrl = "https://www.shop.example:8881/ylm-client/appuser/a-user-address!saveOrUpdAddress.do?regiMobile="+phone+"&addressPro="+provinceNmae+"&addressCity="+cityName+"&addressCounty="+districtName
                            +"&detailedAddress="+Uri.encode(mConsigneeAddress.getText().toString().trim())+"&realname="+Uri.encode(mConsignee.getText().toString().trim())+"&phoneNumber="
                            +mConsigneePhone.getText().toString().trim()+"&isDefault="+flag;
                }

                    // Both callbacks dismiss the loading dialog first, so it does not stay open
                    // once the request has ended.
                    OkHttpUtils.get()
                            .url(mUrl)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dialog.dismiss();
                                    Toast.makeText(AddNewAddressActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    dialog.dismiss();
                                    AddressResponseJson addressInfo = GsonUtil.gsonToBean(response,AddressResponseJson.class);
                                    String code = addressInfo.getStateCode();
                                    // State 200 finishes this screen, and AddressActivity's
                                    // onResume then reloads the list when it started this screen.
                                    // A code other than 200, 400 or 500 leaves the form open with
                                    // no message.
                                    if(code.equals("200")){
                                        //保存成功，则finish
                                        finish();
                                    }else if(code.equals("400")){
                                        DialogUtils.showPrompt(AddNewAddressActivity.this,addressInfo.getMsg());
                                    }else if(code.equals("500")){
                                        DialogUtils.showPrompt(AddNewAddressActivity.this,addressInfo.getMsg());
                                    }
                                }
                            });
                }
            }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen explicitly, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
