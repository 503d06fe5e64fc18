/*
 * Shows comments in a RecyclerView, each row with the nickname, content, time and a round avatar
 * loaded through Utils.setPicassoImage. Unlike the other adapters here, setData only stores the
 * list and does not notify. So the caller must either set the data before attaching the adapter or
 * call notifyDataSetChanged afterwards. The listener field uses CurriculumRecycleViewAdapter's
 * OnItemClickListern type rather than this class's own interface.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwbean.AnchorComment;
import com.selvebex.ylm.xwutils.Utils;

import java.util.List;

public class EevaluateRecycleViewAdapter extends RecyclerView.Adapter<EevaluateRecycleViewAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is null until setData is called; getItemCount then counts no rows.
     */
    private List<AnchorComment.DataListBean> data;

    public EevaluateRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes CurriculumRecycleViewAdapter's listener type, so a listener built from this class's
     * OnItemClickListern cannot be passed here.
     */
    public void setOnItemClickListern(CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    public CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent and attachToRoot false so the parent's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.evaluatefragment_listview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // data is non-null here, because rows are bound only when getItemCount returned more than
        // 0.
        AnchorComment.DataListBean bean = data.get(position);
        // Concatenating with "" turns each value into text, so a null field is shown as "null".
        holder.nickname.setText(""+bean.getRegiNice());
        holder.title.setText(""+bean.getContent());
        holder.timer.setText(""+bean.getTime());
        Utils.setPicassoImage(context, bean.getUserImgUrl(), holder.imageView, R.mipmap.zw);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<AnchorComment.DataListBean> getData() {
        return data;
    }

    /**
     * Does not trigger a redraw; call notifyDataSetChanged after changing data on an attached
     * list.
     */
    public void setData(List<AnchorComment.DataListBean> data) {
        this.data = data;
    }

    public CurriculumRecycleViewAdapter.OnItemClickListern getOnItemClickListern() {
        return onItemClickListern;
    }

    /**
     * Declared separately from the listener type the setter takes.
     */
    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nickname;
        public TextView title;
        public TextView timer;
        private CircleImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up only when a view was actually supplied.
            if (itemView != null) {
                nickname = (TextView) itemView.findViewById(R.id.evaluatefragment_listview_nickname_text);//昵称
                title = (TextView) itemView.findViewById(R.id.evaluatefragment_listview_nickname_title);//标题
                timer = (TextView) itemView.findViewById(R.id.evaluatefragment_listview_nickname_timer);//时间
                imageView = (CircleImageView) itemView.findViewById(R.id.evaluatefragment_listview_image);//头像
            }
        }
    }

    public interface ButtonOnclick {
        public void OnListern(Button button);
    }
}
