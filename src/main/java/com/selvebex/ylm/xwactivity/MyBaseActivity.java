/*
 * Base activity that locks every subclass to portrait and gives each activity one loading dialog,
 * which subclasses show and hide with showDialog and dissMissDialog.
 */
package com.selvebex.ylm.xwactivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvebex.ylm.xwcustom.LoadingDailog;

public class MyBaseActivity extends AppCompatActivity {
    private double userLat;//纬度
    private double userLng;//经度
    /**
     * Created in onCreate, so showDialog and dissMissDialog work only after super.onCreate has
     * run.
     */
    private LoadingDailog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDailog();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
    private void initDailog(){
        LoadingDailog.Builder builder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = builder.create();
    }
    public void  showDialog(){

        dialog.show();
    }
    public void dissMissDialog(){
        dialog.dismiss();
    }

}
