/*
 * Shows the institution description saved in preferences under "desc" as HTML in a WebView. When
 * nothing is stored it shows the "no data" view instead, so exactly one of the two views is
 * visible.
 */
package com.selvebex.ylm.xwfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;

/**
 * 机构介绍: 显示机构页面存下的介绍 (Pref "desc")
 */
public class CourseIntroduceFragment extends Fragment {
    private WebView webView;
    private LinearLayout nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_introduce, container, false);
        webView = (WebView) view.findViewById(R.id.courseintroduce_webview);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        // The value is read once, when the view is created, so a description saved later appears
        // only after the view is recreated.
        String desc = Pref_Utils.getString(getActivity(), "desc");
        // Both null and "" count as missing.
        if (desc == null || desc.equals("")) {
            webView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(desc), "text/html", "utf-8", null);
        }
        return view;
    }
}
