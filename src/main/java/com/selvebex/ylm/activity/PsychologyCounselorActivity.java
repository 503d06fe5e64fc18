/*
 * Shows one counselor's profile. onCreate reads the stored phone and the "teacherkey" extra, wires
 * views and listeners in setView, shows a loading dialog, then getData fetches the counselor
 * record and fills the header. Only a "200" response leads to setData building the three-page
 * ViewPager, so the pages stay empty until that request succeeds. Tab headers and pager stay in
 * step: counselorListener moves the pager on a click, and pagerlistener recolours the headers on a
 * page change. The collect toggle sends an add or a delete request chosen by colleState, which the
 * fetch sets and each successful request overwrites.
 */
package com.selvebex.ylm.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.VpAdapter;
import com.selvebex.ylm.bean.PsychologyResponseJson;
import com.selvebex.ylm.fragment.CounselorArticleFragment;
import com.selvebex.ylm.fragment.CounselorClassFragment;
import com.selvebex.ylm.fragment.IntroducerFragment;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//心理咨询师个人详情界面
public class PsychologyCounselorActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RelativeLayout mBack;
    private RelativeLayout rl_psycounselor_introducer;
    private RelativeLayout rl_psycounselor_class;
    private RelativeLayout rl_psycounselor_passage;
    private NestedScrollView mNestedScrollView;
    private ViewPager myViewPager;
    private TextView txt_introducer;
    private TextView txt_class;
    private TextView txt_passage;
    private View view_introducer;
    private View view_class;
    private View view_passage;
    private TextView order_teacher;
    /**
     * Its checked value is never read; the background drawable, set by isCollent and the collect
     * callbacks, is what shows whether the counselor is collected.
     */
    private ToggleButton mTgCollect;
    /**
     * mkey is the caller's key, used only for the profile request. phone, key and colleState are
     * copied from the first record of the response, and key is what the fragments and collect
     * requests receive. colleState stays null until that fetch succeeds.
     */
    private String mkey, phone,key,colleState;
    private List<Fragment> mFragment;
    private Dialog dialog;
    private TextView txtName,txtJieShao;
    private Button btnLong;
    private CircleImageView img_counselor;
    /**
     * Empty string when no phone is stored; isCollent and onCheckedChanged treat an empty value as
     * logged out.
     */
    private String userPhone;
    private String teacherContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychologycounselor);
        // The default "" keeps this non-null, which matters because isCollent and onCheckedChanged
        // call equals on it.
        userPhone = Pref_Utils.getString(PsychologyCounselorActivity.this, "phone", "");
        mkey = getIntent().getStringExtra("teacherkey");
        // Must run before the response arrives, because the success callback writes into
        // mTgCollect through isCollent and into myViewPager through setData.
        setView();
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = loadBuilder.create();
        dialog.show();
        getData();
    }

    /**
     * The header views are bound here rather than in setView, just before the asynchronous GET
     * that sends the counselor key and the user's phone.
     */
    private void getData() {
        txtName = (TextView) findViewById(R.id.doc_name);
        txtJieShao = (TextView) findViewById(R.id.doc_jieshao);
        btnLong = (Button) findViewById(R.id.doc_long);
        img_counselor = (CircleImageView) findViewById(R.id.img_counselor);
        OkHttpUtils.get()
                .url("https://www.service.example:8881/ylm-client/bs/bs-teacher!view.do?key="+mkey+"&regiMobile="+userPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the dialog is closed and a toast shown; no
                        // adapter is set, so all three pages stay blank.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PsychologyCounselorActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PsychologyResponseJson psychologyResponseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                        List<PsychologyResponseJson.PsychologyInfo> keydata = psychologyResponseJson.getDataList();
                        String stateCode = psychologyResponseJson.getStateCode();
                        // Only a "200" code fills the page. Any other code leaves the loading
                        // dialog open, since it is dismissed only in this branch or in onError.
                        if (stateCode.equals("200")) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Every field comes from the first entry of the data list, so the
                            // response has to carry at least one record.
                            String imgUrl = keydata.get(0).getImgUrl();
                            String name = keydata.get(0).getTeacherName();
                            phone = keydata.get(0).getPhone();
                            key=keydata.get(0).getKey();
                            colleState=keydata.get(0).getColleState();
                            String teactherTitle = keydata.get(0).getTeacherTitle();
                            String teacherlong = keydata.get(0).getTeacherLong();
                            teacherContent = keydata.get(0).getTeacherContent();
                            txtJieShao.setText(teactherTitle);
                            btnLong.setText(teacherlong);
                            // Has to follow the colleState assignment above, because isCollent
                            // compares that value.
                            isCollent();
                            txtName.setText(name);
                            // An empty URL skips the load and keeps the layout's own image;
                            // otherwise the doc placeholder shows until Picasso finishes.
                            if (!imgUrl.equals("")) {
                                Picasso.with(PsychologyCounselorActivity.this).load(imgUrl)
                                        .placeholder(R.mipmap.doc).into(img_counselor);
                            }
                            // Built last so the fragments get the key and teacherContent just
                            // read.
                            setData();
                        }
                    }
                });
    }

    /**
     * Picks the toggle background from colleState: "000" gives toggle_button_selects, "001" gives
     * toggle_button_select, and any other value leaves it unchanged. With no stored phone it
     * always uses toggle_button_selects, the same drawable as "000".
     */
    private void isCollent() {
        if (!userPhone.equals("")) {
            if (colleState.equals("000")) {
                mTgCollect.setBackgroundResource(R.drawable.toggle_button_selects);
            } else if (colleState.equals("001")) {
                mTgCollect.setBackgroundResource(R.drawable.toggle_button_select);
            }
        } else {
            mTgCollect.setBackgroundResource(R.drawable.toggle_button_selects);
        }
    }

    private void setView() {
        order_teacher = (TextView) findViewById(R.id.order_teacher);
        rl_psycounselor_introducer = (RelativeLayout) findViewById(R.id.rl_psycounselor_introducer);
        rl_psycounselor_class = (RelativeLayout) findViewById(R.id.rl_psycounselor_class);
        rl_psycounselor_passage = (RelativeLayout) findViewById(R.id.rl_psycounselor_passage);
        mTgCollect = (ToggleButton) findViewById(R.id.tgbutton_collect);

        // The activity itself is the listener; see onCheckedChanged.
        mTgCollect.setOnCheckedChangeListener(this);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        // Stretches the scroll view's child to fill the viewport when the content is shorter, so
        // the pager area is not collapsed.
        mNestedScrollView.setFillViewport(true);
        myViewPager = (ViewPager) findViewById(R.id.viewpager_counselor);
        // The pager has no adapter yet at this point; pages arrive only later, in setData.
        myViewPager.setCurrentItem(0);
        myViewPager.addOnPageChangeListener(pagerlistener);

        txt_introducer = (TextView) findViewById(R.id.txt_introducer);
        txt_class = (TextView) findViewById(R.id.txt_class);
        txt_passage = (TextView) findViewById(R.id.txt_passage);

        view_introducer = findViewById(R.id.view_introducer);
        view_class = findViewById(R.id.view_class);
        view_passage = findViewById(R.id.view_passage);

        mBack = (RelativeLayout) findViewById(R.id.psycounselor_back);
        mBack.setOnClickListener(counselorListener);
        rl_psycounselor_introducer.setOnClickListener(counselorListener);
        rl_psycounselor_class.setOnClickListener(counselorListener);
        rl_psycounselor_passage.setOnClickListener(counselorListener);
        order_teacher.setOnClickListener(counselorListener);
        // Marks the first header as selected so it matches page 0 before any swipe.
        initColor();
    }

    /**
     * Page order is fixed: IntroducerFragment with teacherContent, then CounselorClassFragment and
     * CounselorArticleFragment with key. Indices 0, 1 and 2 must match both onPageSelected and the
     * header cases in counselorListener.
     */
    private void setData() {

        mFragment = new ArrayList<Fragment>();
        mFragment.add(IntroducerFragment.newInstance(teacherContent));
        mFragment.add(CounselorClassFragment.newInstance(key));
        mFragment.add(CounselorArticleFragment.newInstance(key));

        VpAdapter myadapter = new VpAdapter(getSupportFragmentManager(), mFragment);
        myViewPager.setAdapter(myadapter);
    }

    /**
     * Only onPageSelected does work. The selected header gets tab_line text and a visible
     * underline, and the other two get counselor text and hidden underlines.
     */
    private ViewPager.OnPageChangeListener pagerlistener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, a swipe to page 2 turns the article header to tab_line and shows only
            // view_passage. Positions above 2 match no case and change nothing.
            switch (position) {
                case 0:
                    initColor();
                    break;
                case 1:
                    txt_introducer.setTextColor(getResources().getColor(R.color.counselor));
                    txt_class.setTextColor(getResources().getColor(R.color.tab_line));
                    txt_passage.setTextColor(getResources().getColor(R.color.counselor));
                    view_introducer.setVisibility(View.GONE);
                    view_class.setVisibility(View.VISIBLE);
                    view_passage.setVisibility(View.GONE);
                    break;
                case 2:
                    txt_introducer.setTextColor(getResources().getColor(R.color.counselor));
                    txt_class.setTextColor(getResources().getColor(R.color.counselor));
                    txt_passage.setTextColor(getResources().getColor(R.color.tab_line));
                    view_introducer.setVisibility(View.GONE);
                    view_class.setVisibility(View.GONE);
                    view_passage.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds a new contact dialog on each click. It shows phone, which is still null if the
     * profile fetch has not succeeded.
     */
    private void createDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog_contact, null);
        TextView teacherphone = (TextView) dialogView.findViewById(R.id.txt_teacherphone);
        teacherphone.setText(phone);
        TextView close_dialog = (TextView) dialogView.findViewById(R.id.txt_close_dialog);
        TextView call_phone = (TextView) dialogView.findViewById(R.id.txt_call_phone);
        final AlertDialog contactDialog = new AlertDialog.Builder(this).create();
        contactDialog.setView(dialogView);
        contactDialog.show();

        // Closing only dismisses the dialog and never touches the call flow.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so whichever path follows, the user returns to
                // the profile.
                contactDialog.dismiss();
                // Without CALL_PHONE there are two paths. If a rationale should be shown (the user
                // has refused before), the app's system settings page opens. Otherwise the
                // permission is requested with request code 1. Neither path places the call, so
                // the user has to tap again once the permission is granted.
                if (ActivityCompat.checkSelfPermission(PsychologyCounselorActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PsychologyCounselorActivity.this, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(PsychologyCounselorActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        // 跳转到系统设置权限页面
                        Intent mintent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri muri = Uri.fromParts("package", getPackageName(), null);
                        mintent.setData(muri);
                        startActivity(mintent);
                    } else {
                        // 申请授权。
                        ActivityCompat.requestPermissions(PsychologyCounselorActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                } else {
                    // ACTION_CALL dials directly instead of opening the dialer, which is why the
                    // permission check above is required.
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Header clicks set pages 0, 1 and 2, and the page change then fires pagerlistener to recolour
     * the headers. For example, tapping the class header calls setCurrentItem(1), and
     * onPageSelected(1) then highlights txt_class.
     */
    private View.OnClickListener counselorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.psycounselor_back:
                    finish();
                    break;
                case R.id.order_teacher:
                    createDialog();
                    break;
                case R.id.rl_psycounselor_introducer:
                    myViewPager.setCurrentItem(0);
                    break;
                case R.id.rl_psycounselor_class:
                    myViewPager.setCurrentItem(1);
                    break;
                case R.id.rl_psycounselor_passage:
                    myViewPager.setCurrentItem(2);
                    break;
            }
        }
    };

    /**
     * Selected styling for page 0; used both at setup and when page 0 is selected.
     */
    private void initColor() {
        txt_introducer.setTextColor(getResources().getColor(R.color.tab_line));
        txt_class.setTextColor(getResources().getColor(R.color.counselor));
        txt_passage.setTextColor(getResources().getColor(R.color.counselor));

        view_introducer.setVisibility(View.VISIBLE);
        view_class.setVisibility(View.GONE);
        view_passage.setVisibility(View.GONE);
    }

    /**
     * On API 21 and up, content is laid out behind the status bar and the bar is painted
     * child_age_backgroud_color. On API 19 and 20 only the translucent status flag is set, and
     * below 19 nothing changes.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
            Window window = getWindow();
            // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so that
            // setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.child_age_backgroud_color));
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * isChecked is ignored; colleState alone picks the request, and a logged-out user is sent to
     * LogInActivity instead.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!userPhone.equals("")) {
                // Taps made before the profile has loaded do nothing, because colleState is still
                // null.
                if (colleState == null) return;
                if (colleState.equals("000")) {
                    setAddCollect();
                } else if (colleState.equals("001")) {
                    setDeleteCollect();
                }
            } else {
                startActivity(LogInActivity.class);
            }
    }

    /**
     * Sends the user's phone, the counselor key and a fixed collectType. A "200" reply switches
     * the background and sets colleState to "001", so the next tap deletes. Any other reply keeps
     * colleState and shows a prompt.
     */
    private void setAddCollect() {
        OkHttpUtils.get().url("https://www.service.example:8881/ylm-client/appuser/a-user-colle-record!saveUserColle.do?regiMobile=" + userPhone + "&collectType=500&productId=" + key)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PsychologyCounselorActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                PsychologyResponseJson psychologyResponseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                List<PsychologyResponseJson.PsychologyInfo> keydata = psychologyResponseJson.getDataList();
                String stateCode = psychologyResponseJson.getStateCode();
                if (stateCode.equals("200")) {
                    mTgCollect.setBackgroundResource(R.drawable.toggle_button_select);
                    Toast.makeText(PsychologyCounselorActivity.this, "亲您收藏成功...", Toast.LENGTH_SHORT).show();
                    colleState = "001";
                } else {
                    DialogUtils.showPrompt(PsychologyCounselorActivity.this, "未收藏成功");
                }
            }
        });
    }

    /**
     * Mirrors setAddCollect. A "200" reply restores the "000" background and sets colleState to
     * "000", so the next tap adds again.
     */
    private void setDeleteCollect() {
        OkHttpUtils.get().url("https://www.service.example:8881/ylm-client/appuser/a-user-colle-record!deleteUserColle.do?regiMobile=" + userPhone + "&productId=" + key)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PsychologyCounselorActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                PsychologyResponseJson psychologyResponseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                String stateCode = psychologyResponseJson.getStateCode();
                if (stateCode.equals("200")) {
                    mTgCollect.setBackgroundResource(R.drawable.toggle_button_selects);
                    Toast.makeText(PsychologyCounselorActivity.this, "亲您取消了收藏...", Toast.LENGTH_SHORT).show();
                    colleState = "000";
                } else {
                    DialogUtils.showPrompt(PsychologyCounselorActivity.this, "取消收藏未成功");
                }
            }
        });
    }


}
