/*
 * Shows the user's currency balance above a two-page pager, with an earn page at position 0 and a
 * details page at position 1. The selected page's tab label is yellow and the other label uses the
 * second colour. The balance text is reloaded from the int stored under "regiMb" in preferences on
 * every resume. It can also be replaced at any time by posting a message with what equal to 1 to
 * the static handler. setData must run before setView because the adapter is built from the
 * fragment list, and setView must run before setListener and onResume because both use the views
 * it finds.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.MengCurrencyAdapter;
import com.selvebex.ylm.fragment.DetailsMengCurrency;
import com.selvebex.ylm.fragment.EarnMengCurrency;
import com.selvebex.ylm.xwutils.Pref_Utils;

import java.util.ArrayList;
import java.util.List;

public class MengCurrencyActivity extends BaseActivity {

    private TextView mTxtEarn;
    private RelativeLayout mBack;
    private TextView mTxtDetails;
    private LinearLayout mLlEarn;
    private LinearLayout mLlDetails;
    private ViewPager mVpMengCurrency;
    private List<Fragment> mList;
    private MengCurrencyAdapter mAdapter;
    /**
     * Static so the static handler can reach it. It refers to the view found by whichever instance
     * ran setView last.
     */
    private static TextView mTxtMb;
    private Integer userMbInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mengcurrency);
        setStatusBarBg(R.color.child_age_backgroud_color);
        setData();
        setView();
        setListener();
    }

    private void setData() {
        mList = new ArrayList<>();
        mList.add(new EarnMengCurrency());
        mList.add(new DetailsMengCurrency());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to 0 when nothing is stored under "regiMb", so a missing value shows as 0.
        int regiMb = Pref_Utils.getInt(this, "regiMb", 0);
        mTxtMb.setText(String.valueOf(regiMb));
    }

    private void setView() {
        mTxtEarn = (TextView) findViewById(R.id.txt_earn);
        mTxtDetails = (TextView) findViewById(R.id.txt_details);
        mTxtMb = (TextView) findViewById(R.id.txt_meng_number);
        initColor();
        mLlEarn = (LinearLayout) findViewById(R.id.ll_earn_meng_currency);
        mLlDetails = (LinearLayout) findViewById(R.id.ll_details_meng_currency);
        mLlEarn.setOnClickListener(mengListener);
        mLlDetails.setOnClickListener(mengListener);
        mVpMengCurrency = (ViewPager) findViewById(R.id.vp_meng_currency);
        mAdapter = new MengCurrencyAdapter(getSupportFragmentManager(), mList);
        mVpMengCurrency.setAdapter(mAdapter);
        mBack = (RelativeLayout) findViewById(R.id.meng_back);
        mBack.setOnClickListener(mengListener);
    }

    private void setListener() {
        // Runs before the listener is attached, so the page 0 tab colours come from initColor, not
        // from onPageSelected.
        mVpMengCurrency.setCurrentItem(0);
        mVpMengCurrency.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, since setData adds exactly two fragments; any
                // other position leaves the colours as they are.
                switch (position) {
                    case 0:
                        mTxtEarn.setTextColor(getResources().getColor(R.color.meng_yellow_color));
                        mTxtDetails.setTextColor(getResources().getColor(R.color.meng_blank_color));
                        break;
                    case 1:
                        mTxtEarn.setTextColor(getResources().getColor(R.color.meng_blank_color));
                        mTxtDetails.setTextColor(getResources().getColor(R.color.meng_yellow_color));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so the
     * listener already exists when setView attaches it.
     */
    private View.OnClickListener mengListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.meng_back:
                    finish();
                    break;
                case R.id.ll_earn_meng_currency:
                    // Colours are set here too because onPageSelected fires only when the page
                    // actually changes, not when the tapped page is already showing.
                    mVpMengCurrency.setCurrentItem(0);
                    mTxtEarn.setTextColor(getResources().getColor(R.color.meng_yellow_color));
                    mTxtDetails.setTextColor(getResources().getColor(R.color.meng_blank_color));
                    break;
                case R.id.ll_details_meng_currency:
                    mVpMengCurrency.setCurrentItem(1);
                    mTxtEarn.setTextColor(getResources().getColor(R.color.meng_blank_color));
                    mTxtDetails.setTextColor(getResources().getColor(R.color.meng_yellow_color));
                    break;
            }
        }
    };

    private void initColor() {
        mTxtEarn.setTextColor(getResources().getColor(R.color.meng_yellow_color));
        mTxtDetails.setTextColor(getResources().getColor(R.color.meng_blank_color));
    }

    /**
     * Built once when the class is loaded, with the Looper of the loading thread. It reacts only
     * to what == 1 and ignores every other code.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // String concatenation turns any object into text, so an Integer arrives as
                    // its digits and a null obj shows as "null".
                    mTxtMb.setText(msg.obj + "");
                    break;
            }

        }
    };

}
