/*
 * Adapts a list of course categories to an ExpandableListView, using each group's classChild list
 * as its children. A group with no children acts as a selectable leaf itself, while a group with
 * children only expands. Either way, the chosen category's key, name and classLeave value reach
 * the OnClassName callback. setGroupList replaces the data and redraws.
 */
package com.selvebex.ylm.xwadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.CourseTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部课程弹窗右边一列: 二级分类为组, 三级分类为子项. 选中一个分类时回调它的 key, 名字和级别.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CourseTypeBean.DataListBean.ClassChildBeanX> groupList = new ArrayList<>();
    private OnClassName onClassName;

    public MyExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    public interface OnClassName {
        void onClassName(String classkey, String name, String classleave);
    }

    public void setOnClassName(OnClassName onClassName) {
        this.onClassName = onClassName;
    }

    public void setGroupList(List<CourseTypeBean.DataListBean.ClassChildBeanX> groupList) {
        // A null list becomes empty, so getGroupCount returns 0.
        this.groupList = groupList == null ? new ArrayList<CourseTypeBean.DataListBean.ClassChildBeanX>() : groupList;
        notifyDataSetChanged();
    }

    private List<CourseTypeBean.DataListBean.ClassChildBeanX.ClassChildBean> getChildList(int groupPosition) {
        // A group whose classChild is null is treated as having no children. That makes
        // getChildrenCount 0 and turns the group into a leaf in getGroupView.
        List<CourseTypeBean.DataListBean.ClassChildBeanX.ClassChildBean> childList = groupList.get(groupPosition).getClassChild();
        return childList == null ? new ArrayList<CourseTypeBean.DataListBean.ClassChildBeanX.ClassChildBean>() : childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildList(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which is why this returns false: after setGroupList the same id can
     * mean a different category.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_group_item, parent, false);
        }
        // Final so that the click listener below captures this group, not whatever a recycled view
        // shows later.
        final CourseTypeBean.DataListBean.ClassChildBeanX group = groupList.get(groupPosition);
        TextView name = (TextView) convertView.findViewById(R.id.course_expandable_group_item_name);
        name.setText("" + group.getClassName());
        // For example, a group with 0 children sends its own key when tapped, while a group with 3
        // children only opens or closes.
        if (getChildrenCount(groupPosition) == 0) {
            // 没有下一级时, 点这一组就是选中它
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClassName != null) {
                        onClassName.onClassName(group.getKey(), group.getClassName(), group.getClassLeave());
                    }
                }
            });
        } else {
            // 有下一级时交给列表展开或收起
            convertView.setOnClickListener(null);
            // Clearing the listener above does not undo the clickable state that
            // setOnClickListener gave this possibly recycled leaf row. A clickable row would take
            // the tap before the list could expand the group.
            convertView.setClickable(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_expandable_child_item, parent, false);
        }
        final CourseTypeBean.DataListBean.ClassChildBeanX.ClassChildBean child = getChildList(groupPosition).get(childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.course_expandable_child_item_name);
        name.setText("" + child.getClassName());
        // Replaced on every bind, because a recycled child view would otherwise report the
        // category it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassName != null) {
                    onClassName.onClassName(child.getKey(), child.getClassName(), child.getClassLeave());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child rows take taps; the selection itself is delivered through each row's own
        // click listener.
        return true;
    }
}
