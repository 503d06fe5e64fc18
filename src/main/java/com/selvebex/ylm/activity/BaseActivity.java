/*
 * Base activity that adds a startActivity taking only a class and a setter for the status bar
 * color; its onCreate adds nothing to the superclass.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 育儿和个人中心页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 打开另一个页面, 不带参数
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 设置状态栏的颜色
     */
    public void setStatusBarBg(int colorRes) {
        // The status bar color can only be set from Lollipop on, and on older versions this call
        // changes nothing. Translucent status must be cleared and system bar background drawing
        // enabled, or setStatusBarColor has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes is a color resource id, not a color value.
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
    }
}
