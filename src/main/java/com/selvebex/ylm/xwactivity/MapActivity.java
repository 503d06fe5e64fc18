/*
 * Shows an area name and latitude/longitude passed in as intent extras, and can hand the
 * coordinates to an installed map app through a geo: URI. A missing extra is shown and sent as an
 * empty string via notNull.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;

/**
 * 地址页面: 显示所在区域和经纬度, 可交给手机上的地图应用打开
 */
public class MapActivity extends MyBaseActivity implements View.OnClickListener {
    private String lat, lng, county, circle;
    private TextView mArea, mLocation, mOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        county = intent.getStringExtra("county");
        circle = intent.getStringExtra("circle");
        initView();
    }

    private void initView() {
        mArea = (TextView) findViewById(R.id.map_area);
        mLocation = (TextView) findViewById(R.id.map_location);
        mOpen = (TextView) findViewById(R.id.map_open);
        findViewById(R.id.map_back).setOnClickListener(this);
        mOpen.setOnClickListener(this);
        mArea.setText(getArea());
        mLocation.setText("纬度: " + notNull(lat) + "\n经度: " + notNull(lng));
    }

    private String getArea() {
        // Joins county and circle with a space and trims, so a missing part leaves no stray space:
        // county null and circle "B" gives "B", and both null gives "".
        return (notNull(county) + " " + notNull(circle)).trim();
    }

    private String notNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back:
                finish();
                break;
            case R.id.map_open:
                // With lat "31.2", lng "121.5" and area "A B" this builds
                // geo:31.2,121.5?q=31.2,121.5(A%20B). The label is encoded because it can contain
                // spaces or brackets.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + notNull(lat) + "," + notNull(lng) + "?q=" + notNull(lat) + "," + notNull(lng)
                                + "(" + Uri.encode(getArea()) + ")"));
                // Starting an implicit intent that no app can handle throws, so a handler is
                // looked up first and a toast is shown if there is none.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未找到地图应用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
