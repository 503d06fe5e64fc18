/*
 * Lists teachers in a RecyclerView, each row showing a round image, the name, the title and the
 * text from getTeacherLong. setData swaps in the list and redraws. onCreateViewHolder inflates a
 * row whose views ViewHolder looks up once, and onBindViewHolder fills them per position. Tapping
 * a row starts PsychologyCounselorActivity with the teacher's key under "teacherkey".
 */
package com.selvebex.ylm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.PsychologyCounselorActivity;
import com.selvebex.ylm.bean.PsychologyTeacherResponJson;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;

public class PsyTeacherAdapter extends RecyclerView.Adapter<PsyTeacherAdapter.ViewHolder> {
    /**
     * Starts empty so the list shows no rows until setData is called.
     */
    private ArrayList<PsychologyTeacherResponJson.PsychologyteacherInfo> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;


    public PsyTeacherAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Holds the caller's list by reference, not a copy, then redraws all rows.
     */
    public void setData(ArrayList<PsychologyTeacherResponJson.PsychologyteacherInfo> requestPsyTeacher) {
        data = requestPsyTeacher;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_psyteacher_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PsychologyTeacherResponJson.PsychologyteacherInfo info = data.get(position);
        // Uses getImgUrlZip when it is neither null nor empty, otherwise getImgUrl, loading into
        // the same image view.
        if (!TextUtils.isEmpty(info.getImgUrlZip())) {
            Utils.setPicassoImage(mContext, info.getImgUrlZip(), holder.mImage, R.mipmap.zw);
        } else {
            Utils.setPicassoImage(mContext, info.getImgUrl(), holder.mImage, R.mipmap.zw);
        }
        holder.name_psyteacher.setText(info.getTeacherName());
        holder.title_psyteacher.setText(info.getTeacherTitle());
        holder.begudeate_psyteacher.setText(info.getTeacherLong());

        // Re-attached on each bind since the holder may be reused for another position; the
        // anonymous listener captures this row's info, so the key sent is the one shown.
        holder.ll_psyteacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PsychologyCounselorActivity.class);
                intent.putExtra("teacherkey", info.getKey());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mImage;
        TextView name_psyteacher;
        TextView title_psyteacher;
        LinearLayout ll_psyteacher;
        TextView begudeate_psyteacher;

        /**
         * Looks up each child view once per inflated row, so binding avoids repeated findViewById
         * calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_psyteacher = (LinearLayout) itemView.findViewById(R.id.ll_psyteacher);
            mImage = (CircleImageView) itemView.findViewById(R.id.img_psyteacher);
            name_psyteacher = (TextView) itemView.findViewById(R.id.name_psyteacher);
            title_psyteacher = (TextView) itemView.findViewById(R.id.title_psyteacher);

            begudeate_psyteacher = (TextView) itemView.findViewById(R.id.begudeate_psyteacher);
        }
    }
}
