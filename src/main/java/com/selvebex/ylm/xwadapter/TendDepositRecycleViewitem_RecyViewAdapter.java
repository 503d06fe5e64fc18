/*
 * Binds a list of merchant entries to rows that show a name, a rounded thumbnail, a distance, a
 * feature line and an address. The list comes from setData, and getItemCount and onBindViewHolder
 * read it directly, so it has to be set before the RecyclerView lays out. Tapping a row opens the
 * details screen for that merchant's key. Tapping the distance text opens the map screen with the
 * merchant's coordinates, county and circle.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.MapActivity;
import com.selvebex.ylm.xwactivity.TendDepositDetailsActivity;
import com.selvebex.ylm.xwbean.TendDepositBean;
import com.selvebex.ylm.xwcustom.ImageViewRoundOval;
import com.selvebex.ylm.xwutils.Utils;

import java.util.List;

public class TendDepositRecycleViewitem_RecyViewAdapter extends RecyclerView.Adapter<TendDepositRecycleViewitem_RecyViewAdapter.MyViewHolder> {

    public CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern;
    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show up only after the caller
     * notifies the adapter.
     */
    private List<TendDepositBean.DataListBean.MerchantBean> data;


    public TendDepositRecycleViewitem_RecyViewAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListern(CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // and RecyclerView still attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.tenddepositrecyclevievitem_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        data.get(position).getAddress();
        holder.title.setText(data.get(position).getName() + "");

        // The compressed image URL is used when it is non-empty, otherwise the full-size URL;
        // R.mipmap.zw is the placeholder in both cases.
        if(!data.get(position).getImgUrlZip().equals("") ){
            Utils.setPicassoImage(context,data.get(position).getImgUrlZip(),holder.image,R.mipmap.zw);
        }else{
            Utils.setPicassoImage(context,data.get(position).getImgUrl(),holder.image,R.mipmap.zw);
        }
        // The raw distance value gets a unit suffix, e.g. 1.5 becomes "1.5 km".
        holder.distance.setText(data.get(position).getDistance() + " km");
        holder.feat.setText(data.get(position).getFeat()+"");
        holder.address.setText(data.get(position).getAddress()+"");
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry is looked up when the click happens, using the position captured at
                // bind time, and only its key goes to the details screen.
                TendDepositBean.DataListBean.MerchantBean bean = data.get(position);
                String key = bean.getKey();
                Intent intent = new Intent(context, TendDepositDetailsActivity.class);
                intent.putExtra("key",key);
                context.startActivity(intent);
            }
        });

        holder.distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TendDepositBean.DataListBean.MerchantBean bean = data.get(position);
                String county = bean.getCounty();
                String circle = bean.getCircle();
                String lat = bean.getLat();
                String lng = bean.getLng();
                // Latitude and longitude travel as the bean's strings, together with the county
                // and circle, under four separate extras.
                Intent intent = new Intent();
                intent.setClass(context, MapActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng",lng);
                intent.putExtra("county", county);
                intent.putExtra("circle",circle);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's child views once and caches them for rebinding; the image view is set to
     * a rounded shape with radius 8 here rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, distance,feat,address;
        public LinearLayout layout;
        private ImageViewRoundOval image;

        public MyViewHolder(View itemView) {
            super(itemView);

            if (itemView != null) {
                title = (TextView) itemView.findViewById(R.id.tenddeposititem_item_title);
                layout = (LinearLayout) itemView.findViewById(R.id.tenddeposititem_itemlayout);
                distance = (TextView) itemView.findViewById(R.id.tenddeposititem_item_distance);
                image = (ImageViewRoundOval) itemView.findViewById(R.id.tenddeposititem_item_image);
                image.setType(ImageViewRoundOval.TYPE_ROUND);
                image.setRoundRadius(8);
                feat = (TextView) itemView.findViewById(R.id.tenddeposititem_item_feat);
                address = (TextView) itemView.findViewById(R.id.tenddeposititem_item_address);

            }
        }
    }
    public List<TendDepositBean.DataListBean.MerchantBean> getData() {
        return data;
    }

    public void setData(List<TendDepositBean.DataListBean.MerchantBean> data) {
        this.data = data;
    }

    public CurriculumRecycleViewAdapter.OnItemClickListern getOnItemClickListern() {
        return onItemClickListern;
    }

    /**
     * Declared here, but the listener field, setter and getter above use the same-named interface
     * from CurriculumRecycleViewAdapter.
     */
    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    public interface ButtonOnclick {
        void OnListern( Button btn);
    }

}
