/*
 * Fills a ListView with image, title and message rows taken from three parallel lists. Recycled
 * row views are reused through a ViewHolder kept in each view's tag. The image list holds drawable
 * resource ids as strings, which are parsed for each row.
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvebex.ylm.R;

import java.util.List;

/**
 * 带你领受listView自定义适配器
 */
public class BringUpAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<String> mImgData,mTitleData,mMsg;

    public BringUpAdapter(Context context, List img, List title,List msg) {
        this.context = context;
        this.mImgData=img;
        this.mTitleData=title;
        this.mMsg=msg;
    }

    @Override
    public int getCount() {
        // The row count comes from the image list only, so the title and message lists must be at
        // least this long.
        return mImgData.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        int pos=position;
        // The first time a row view is built, its child views are looked up once and cached in the
        // tag. Recycled views skip these lookups and read the tag back instead.
        if (convertView==null){
            mViewHolder=new ViewHolder();
            mInflater=LayoutInflater.from(context);
            convertView=mInflater.inflate(R.layout.item_bringup_adapter,null);
            mViewHolder.mImg= (ImageView) convertView.findViewById(R.id.img_bring);
            mViewHolder.mTxtTitle= (TextView) convertView.findViewById(R.id.txt_bring_title);
            mViewHolder.mTxtMsg= (TextView) convertView.findViewById(R.id.txt_bring_msg);

            convertView.setTag(mViewHolder);
        }else {
            mViewHolder= (ViewHolder) convertView.getTag();
        }

        // Each image entry must be a decimal integer string naming a drawable resource id. A
        // non-numeric entry throws NumberFormatException.
        mViewHolder.mImg.setImageResource(Integer.parseInt(mImgData.get(pos)));
        mViewHolder.mTxtTitle.setText(mTitleData.get(pos));
        mViewHolder.mTxtMsg.setText(mMsg.get(pos));

        return convertView;
    }

    static class ViewHolder{
        ImageView mImg;
        TextView mTxtTitle,mTxtMsg;
    }
}
