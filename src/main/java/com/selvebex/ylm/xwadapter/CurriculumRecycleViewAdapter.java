/*
 * Renders a list of menus; each row holds a title and a nested vertical RecyclerView of that
 * menu's products. Every bind builds a fresh LinearLayoutManager and a new
 * CurriculumRecycleViewitemRecycleAdapter fed with the row's getBsProducts list. That nested
 * adapter is stored in the adapter field, which therefore holds the one for the row bound most
 * recently.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.CourseIntroduceMerchantBean;

import java.util.List;

public class CurriculumRecycleViewAdapter extends RecyclerView.Adapter<CurriculumRecycleViewAdapter.MyViewHolder> {
    private Context context;
    /**
     * This is null until setData is called; getItemCount counts no rows until then.
     */
    private List<CourseIntroduceMerchantBean.DataListBean> data;
    /**
     * Any adapter set here is overwritten by the next onBindViewHolder call.
     */
    public void setAdapter(CurriculumRecycleViewitemRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The nested adapter created by the latest bind.
     */
    private CurriculumRecycleViewitemRecycleAdapter adapter;

    public CurriculumRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference and rebinds all rows, which also rebuilds every nested list.
     */
    public void setData(List<CourseIntroduceMerchantBean.DataListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<CourseIntroduceMerchantBean.DataListBean> getData() {
        return data;
    }

    public CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern;

    public interface OnItemClickListern {
        void OnClickListern(int position);
    }

    public void setOnItemClickListern(CurriculumRecycleViewAdapter.OnItemClickListern onItemClickListern) {
        this.onItemClickListern = onItemClickListern;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.curriculum_listview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // data is non-null here, because rows are bound only when getItemCount returned more than
        // 0.
        String menuName = data.get(position).getMenuName();
        List<CourseIntroduceMerchantBean.DataListBean.BsProductsBean> bsProducts = data.get(position).getBsProducts();
        holder.textView.setText(""+menuName);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //竖直方向的的RecyclerView
        holder.recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the inner list does not scroll by itself and moves with the
        // outer list instead.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // A new nested adapter per bind keeps a recycled holder from showing the previous row's
        // products.
        adapter = new CurriculumRecycleViewitemRecycleAdapter(context);
        adapter.setData(bsProducts);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the title view and the nested list of one menu row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecyclerView recyclerView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.curriculum_listview_item_text);//标题视图
            recyclerView = (RecyclerView) itemView.findViewById(R.id.curriculum_listview_item_listview);//列表
        }
    }

    public interface ButtonOnclick {
        public void OnListern(Button button);
    }
}
