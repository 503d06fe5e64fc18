/*
 * Sets up a vertically laid out list of activities and answers the adapter's callbacks. An item
 * click opens the activity details screen. A click on this fragment as a View.OnClickListener
 * scrolls the list back to the top. Buttons handed over by the adapter open a not-logged-in dialog
 * whose image leads to the login screen.
 */
package com.selvebex.ylm.xwfragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwadapter.ActivitiesActivityRecycleviewAdapter;

/**
 *   孩子的去看活动
 */

public class ChildrenActivitesFragment extends Fragment implements ActivitiesActivityRecycleviewAdapter.OnItemClickListern, View.OnClickListener, ActivitiesActivityRecycleviewAdapter.ButtonOnclick {
    private RecyclerView recycle;
    private ActivitiesActivityRecycleviewAdapter adapter;
    private ImageView topImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_children_activites, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * Only the list is looked up here; its layout manager is attached later in onActivityCreated.
     */
    private void initView(View inflate) {
        recycle = (RecyclerView) inflate.findViewById(R.id.recycle);
    }

    /**
     * Runs after onCreateView, so recycle is already found when the linear layout manager is
     * attached; the adapter is built with the host activity as its context.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        initData();
        adapter = new ActivitiesActivityRecycleviewAdapter(getActivity());
    }

    private void initData() {
    }

    /**
     * The position is not used, so every item opens the same details screen with no extras in the
     * intent.
     */
    @Override
    public void OnClickListern(int position) {
        Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Scrolls with animation back to the first row, position 0.
     */
    @Override
    public void onClick(View v) {
        recycle.smoothScrollToPosition(0);
    }

    /**
     * The adapter passes in a button, and this replaces any earlier click listener on it with one
     * that always shows the not-logged-in dialog.
     */
    @Override
    public void OnListern(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoLogin_Dialog();
            }
        });
    }

    //没有登录的dialog
    private void NoLogin_Dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nologin_dialog, null);
        ImageView login_image= (ImageView) view.findViewById(R.id.login_image);
        login_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LogInActivity.class);
                startActivity(intent);
            }
        });
        builder.setView(view);
        AlertDialog dialog = builder.create();
        WindowManager m = getActivity().getWindowManager();
        final Window dialogWindow = dialog.getWindow();
        // A ColorDrawable created with no color is transparent, so the default dialog background
        // does not show around the custom view.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.alpha = 1.0f;      // 设置本身透明度
        dialogWindow.setAttributes(p);

        dialog.show();
    }
}
