/*
 * A fragment that shows an HTML text passed in through its arguments. newInstance stores the
 * string under "teacherContent", and onCreateView reads it back and loads it into the WebView,
 * after passing it through HtmlFormat.getNewContent.
 */
package com.selvebex.ylm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwutils.HtmlFormat;

public class IntroducerFragment extends Fragment {

    private Boolean isVisible=false;

    private String info;
    private WebView mWebView;

    private View view;

    /**
     * The text travels in the arguments Bundle, so the fragment system can hand it back when it
     * recreates the fragment.
     */
    public  static IntroducerFragment newInstance(String data) {  // 传递数据
        IntroducerFragment introducerFragment = new IntroducerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teacherContent",data);
        introducerFragment.setArguments(bundle);
        return introducerFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!getUserVisibleHint()){
            Log.e("msg", "IntroducerFragmentisVisible=="+isVisible);
            isVisible =true;
        }else if (isVisible){
            isVisible =false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragmentintroduce, container, false);
        mWebView = (WebView) view.findViewById(R.id.webview_introducer);
        if (isVisible =true){
            Bundle bundle = getArguments();
            // Without arguments, info keeps its current value (null on a new instance) and is
            // still handed to setView.
            if (bundle != null){
                info = bundle.getString("teacherContent");
            }
            setView();
        }

        return view;
    }

    private void setView() {

        // The HTML is loaded with a null base URL and a null history URL, as text/html in utf-8.
        mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(info),"text/html", "utf-8", null);
    }
}
