/*
 * Fragment that loads the URL from its arguments into a WebView. init reads the arguments and
 * loads the page, and refershPage reloads it.
 */
package com.ixranix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "url" argument ("from" is "fromslide" or "fromRedeemPrice"); links open
 * inside the same view.
 */
public class webview_fragment extends RootFragment {

    View v;
    Activity thisActivity;
    WebView webView;
    Bundle extras;
    /**
     * Both stay "" when the fragment has no arguments or lacks these keys.
     */
    String strFrom = "", strUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        thisActivity = getActivity();
        v = inflater.inflate(R.layout.webview_fragment, container, false);
        // init needs v already inflated, since it looks the WebView up inside it.
        init();
        return v;
    }

    public void init() {
        Log.e("DEBUG", "callinggggg webview_fragment==>>");
        extras = getArguments();
        // getArguments is null when the fragment was created without a Bundle.
        if (extras != null) {
            strFrom = extras.getString("from", "");
            strUrl = extras.getString("url", "");
        }
        logI("webview_fragment from==>" + strFrom + " url==>" + strUrl);
        webView = (WebView) v.findViewById(R.id.webView);
        // A plain WebViewClient keeps navigation in this view instead of handing links to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(strUrl);
    }

    /**
     * Valid only after onCreateView has run, because webView is assigned in init.
     */
    public void refershPage() {
        webView.reload();
    }
}
