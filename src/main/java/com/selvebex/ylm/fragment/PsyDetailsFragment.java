/*
 * Renders an HTML description in a WebView; newInstance stores a key and the description as
 * arguments, onCreateView reads both back, and setView displays only the description.
 */
package com.selvebex.ylm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwutils.HtmlFormat;

public class PsyDetailsFragment extends Fragment {

    private View view;
    private WebView mWebView;
    private String mKey;
    private String mDesc;
    private Boolean isVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()){
            isVisible = true;
        }else {
            if (isVisible){
                isVisible = false;
            }

        }
    }
    /**
     * Reads both arguments and renders only when arguments are present; mKey is stored but plays
     * no part in what is shown.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.item_fragment_details, container, false);
        if (isVisible=true){
            Bundle bundle = this.getArguments();
            if (bundle != null){
                mKey = bundle.getString("teacherContent");
                mDesc = bundle.getString("xiangqing");
                setView();
            }
        }
        return view;
    }

    /**
     * The argument names used here must match the ones onCreateView reads, or mKey and mDesc come
     * back null.
     */
    public static PsyDetailsFragment newInstance(String key,String desc){
        PsyDetailsFragment fragment=new PsyDetailsFragment();
        Bundle bundle = new Bundle();
       bundle.putString("teacherContent",key);
        bundle.putString("xiangqing",desc);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Passes mDesc through HtmlFormat.getNewContent and loads the result with a null base URL and
     * a null history URL.
     */
    private void setView() {
        mWebView = (WebView) view.findViewById(R.id.webview_details);
        //将回调数据以utf-8的编码格式显示在webview中
        mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(mDesc), "text/html", "utf-8", null);
    }



}
