/*
 * Inflates a base layout and builds a cancelable loading dialog each time the view is created, so
 * subclasses can wrap slow work between showDialog and dissMissDialog.
 */
package com.selvebex.ylm.xwfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwcustom.LoadingDailog;

/**
 * Fragment的封装
 */

public class BaseFragment extends Fragment {
    /**
     * Assigned only by initDailog during onCreateView, so showDialog and dissMissDialog must not
     * be called before the view has been created.
     */
    private LoadingDailog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_base, container, false);
        initDailog();
        return inflate;
    }

    private void initDailog() {
        LoadingDailog.Builder builder = new LoadingDailog.Builder(getActivity())
                    .setMessage("加载中...")
                    .setCancelable(true);
        dialog = builder.create();
    }

    public void showDialog(){
        dialog.show();
    }

    public void dissMissDialog(){
        dialog.dismiss();
    }

}
