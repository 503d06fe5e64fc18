/*
 * Search screen for activities; onCreate only inflates activity_search_infor and adds no other
 * behavior.
 */
package com.selvebex.ylm.xwactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvebex.ylm.R;

/**
 *  活动搜索界面
 */

public class SearchInforActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_infor);
    }
}
