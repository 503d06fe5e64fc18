/*
 * Lists the address entries of a course record. Each row shows the distance followed by "千米", the
 * county and area joined by a space, and the address line. Tapping the phone area opens a dialog
 * through Utils.createDialog, but only when the entry has a mobile number. Tapping the row opens
 * MapActivity with the entry's lat, lng, county and circle extras, the same keys the detail screen
 * uses for its map.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.MapActivity;
import com.selvebex.ylm.xwbean.CourseIntroductionBean;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 地址列表
 */
public class CourseIntroduceListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount is 0 before setList is called.
     */
    private List<CourseIntroductionBean.DataListBean.AddressesBean> list = new ArrayList<CourseIntroductionBean.DataListBean.AddressesBean>();
    public CourseIntroduceListViewAdapter(Context context) {
        this.context = context;
    }

    public List<CourseIntroductionBean.DataListBean.AddressesBean> getList() {
        return list;
    }

    public void setList(List<CourseIntroductionBean.DataListBean.AddressesBean> list) {
        // Stores the given list without copying and redraws the rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyViewHolder viewHolder;
        // A new row inflates the layout and caches its views in the tag; a recycled row reads them
        // back.
        if(view==null){
            viewHolder = new MyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.courseintrducelist_item,viewGroup,false);
            viewHolder.distance = (TextView) view.findViewById(R.id.course_institution_listview_distancetext);
            viewHolder.title = (TextView) view.findViewById(R.id.course_institution_listview_title);
            viewHolder.address = (TextView) view.findViewById(R.id.course_institution_listview_address);
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
            viewHolder.callPhone = (RelativeLayout) view.findViewById(R.id.course_institution_listview_callphone);
            view.setTag(viewHolder);
        }else{
            viewHolder = (MyViewHolder) view.getTag();
        }
        // Final so both click handlers below use this row's entry.
        final CourseIntroductionBean.DataListBean.AddressesBean addressesBean = list.get(i);
        viewHolder.distance.setText(addressesBean.getDistance() + "千米");
        // A null county or circle is shown as the text "null" by string joining.
        viewHolder.address.setText(addressesBean.getCounty() + " " + addressesBean.getCircle());
        viewHolder.title.setText("" + addressesBean.getAddress());
        viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null number makes the tap do nothing.
                if (!TextUtils.isEmpty(addressesBean.getMobile())) {
                    Utils.createDialog(context, addressesBean.getMobile());
                }
            }
        });
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Coordinates are passed as the strings returned by the bean, without
                    // conversion.
                    String county = addressesBean.getCounty();
                    String circle = addressesBean.getCircle();
                    String lat = addressesBean.getLat();
                    String lng = addressesBean.getLng();
                    Intent intent = new Intent();
                    intent.setClass(context, MapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("county", county);
                    intent.putExtra("circle", circle);
                    // Started from the adapter's context; this needs a context that can start
                    // activities, such as the hosting activity.
                    context.startActivity(intent);

            }
        });
        return view;
    }

    public static class MyViewHolder{
        public TextView distance,title,address;
        public LinearLayout layout;
        /**
         * Private, but reachable from getView because the holder is nested in this adapter.
         */
        private RelativeLayout callPhone;
    }
}
