/*
 * Shows a fixed store page inside an embedded WebView with JavaScript enabled. Each time the view
 * is created it logs an analytics hit and a Flurry event. It then sets a WebViewClient that shows
 * the progress bar while a page loads, hides it when loading ends and shows a toast on load
 * errors, and finally starts loading the page.
 */
package org.telvorio.hamile.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flurry.android.FlurryAgent;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;

public class FragmentShop extends Fragment
{
    private String url = "https://store.example/";
    private ProgressBar progressBar;
    /**
     * Static, so it holds the WebView of the most recently created view and is replaced each time
     * onCreateView runs.
     */
    public static WebView webView;

    public FragmentShop()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        onSaveInstanceState(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pregnancy, container, false);

        HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Hamilelik Alışverişi");
        FlurryAgent.logEvent("Hamilelik Alışverişi");

        webView = view.findViewById(R.id.web_view);
        progressBar = view.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                // Errors can arrive after the fragment is detached; getActivity() is then null and
                // no toast is shown.
                if(getActivity() != null)
                {
                    Toast.makeText(getActivity(), "Sayfa Yüklenemedi!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // This callback fires for every page the WebView navigates to, not only the first
                // load, so the bar reappears on each page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // Loading starts only after the client is set, so the first page's start and finish
        // callbacks already reach the progress bar.
        webView.loadUrl(url);

        return view;
    }

}
