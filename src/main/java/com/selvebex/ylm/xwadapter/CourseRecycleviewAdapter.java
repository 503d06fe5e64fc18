/*
 * Binds course entries to a RecyclerView card that shows the name, feat, address, distance in km
 * and a rounded image. Data starts as an empty list; setData replaces it and rebinds every row.
 * The image is taken from getImgUrlZip and falls back to getImgUrl when that is empty, with
 * R.mipmap.zw as the placeholder in both cases. Tapping a card reports the bound position to an
 * optional OnItemClickListern.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.CourseIntroduceBean;
import com.selvebex.ylm.xwcustom.ImageViewRoundOval;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseRecycleviewAdapter extends RecyclerView.Adapter<CourseRecycleviewAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<CourseIntroduceBean.DataListBean> data = new ArrayList<>();

    public CourseRecycleviewAdapter(Context context) {
        this.context = context;
    }

    public List<CourseIntroduceBean.DataListBean> getData() {
        return data;
    }

    /**
     * Public, so callers can also assign it directly instead of using the setter.
     */
    public CourseRecycleviewAdapter.OnItemClickListern onItemClickListern;

    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    public void setOnItemClickListern(CourseRecycleviewAdapter.OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    /**
     * Stores the caller's list reference, not a copy, and rebinds all rows. Passing null would
     * make getItemCount fail.
     */
    public void setData(List<CourseIntroduceBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.courserecycle_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CourseIntroduceBean.DataListBean bean = data.get(position);
        holder.title.setText("" + bean.getName());//课程标题
        holder.feat.setText("" + bean.getFeat());//个人特长
        holder.address.setText("" + bean.getAddress());//地点
        // Appends " km" to the value, so a distance of 3 is shown as "3 km".
        holder.distance.setText(bean.getDistance() + " km");
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the full
        // image URL.
        if (!TextUtils.isEmpty(bean.getImgUrlZip())) {
            Utils.setPicassoImage(context, bean.getImgUrlZip(), holder.imageView, R.mipmap.zw);
        } else {
            Utils.setPicassoImage(context, bean.getImgUrl(), holder.imageView, R.mipmap.zw);
        }
        //设置监听
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListern != null) {
                    onItemClickListern.OnClickListern(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView feat;
        private TextView distance;
        private TextView address;
        private ImageViewRoundOval imageView;
        private LinearLayout layout;

        /**
         * Every holder gets the rounded type and a radius of 8 once, so each image bound to it has
         * the same shape.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                imageView = (ImageViewRoundOval) itemView.findViewById(R.id.course_recycle_image);
                imageView.setType(ImageViewRoundOval.TYPE_ROUND);
                imageView.setRoundRadius(8);
                distance = (TextView) itemView.findViewById(R.id.tenddeposititem_item_distance);//距离视图
                title = (TextView) itemView.findViewById(R.id.course_recycle_title);  //标题视图
                address = (TextView) itemView.findViewById(R.id.course_recycle_address);  //地点视图
                feat= (TextView) itemView.findViewById(R.id.course_recycle_feat);// 个人特长视图
                layout= (LinearLayout) itemView.findViewById(R.id.course_item_layout);// 点击跳转页
            }
        }
    }

}
