/*
 * Reports its screen name to analytics, then loads url in a WebView with JavaScript on, showing a
 * progress bar from each page's start to its finish. Both the analytics hit and the page load
 * happen in onCreateView, so both repeat whenever the view is rebuilt.
 */
package org.telvorio.hamile.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;

/**
 * Shows the blog pages in a WebView. webView is static so MainActivity can step back through its
 * history; FragmentForum shares it, as only one of the two is shown at a time.
 */
public class FragmentPregnancy extends Fragment {
    /**
     * Protected and read only in onCreateView, so a subclass may set another page and screen name
     * before the view is built.
     */
    protected String url = "https://blog.example/";
    protected String screenName = "Blog";
    public static WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pregnancy, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), screenName);
        FlurryAgent.logEvent(screenName);

        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // The static field is reassigned on each view creation, so it refers to the most recently
        // built WebView.
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl so that the first page's start already shows the bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
        return view;
    }
}
