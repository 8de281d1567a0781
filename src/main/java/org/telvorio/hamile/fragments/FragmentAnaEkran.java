/*
 * Shows the main screen for the stored Bebek record: a ListView with one data row, an image/banner
 * header and a footer button, or only a blocking dialog when the record's ID is above 294.
 * onCreateView loads the record from SharedPreferencesHandler, refreshes it through DatabaseNew,
 * and builds the list. checkHeaders fetches the banner URL and, depending on its response headers,
 * loadWebView shows that page in the header. onScroll reads the list's scroll offset from
 * getScrollY to move the header and fade the image and banner.
 */
package org.telvorio.hamile.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.telvorio.hamile.HappyMomApplication;
import org.telvorio.hamile.R;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.adapters.MainScreenListAdapter;
import org.telvorio.hamile.annotations.FragmentName;
import org.telvorio.hamile.interfaces.OpenFragmentInterface;
import org.telvorio.hamile.interfaces.ScreenShotInterface;
import org.telvorio.hamile.models.Bebek;
import org.telvorio.hamile.services.DatabaseNew;
import org.telvorio.hamile.utilities.Constants;
import org.telvorio.hamile.utilities.SharedPreferencesHandler;

@FragmentName(ID = 2)
public class FragmentAnaEkran extends Fragment implements AbsListView.OnScrollListener, ScreenShotInterface {

    // Variables
    int headerHeight;
    /**
     * Action bar height in pixels; onScroll divides by it, so the header fade drops 0.1 for each
     * such distance scrolled.
     */
    int minHeaderTranslation;
    private View headerView;
    /**
     * Static, so the title and record stay shared with any other code after this fragment is gone.
     */
    public static String title;
    public static Bebek bebek;

    /**
     * Requested twice: once headless in checkHeaders to read its response headers, and again by
     * loadWebView for display.
     */
    private final String WEB_VIEW_URL = "https://banner-host.example/app/main-banner.php";
    private WebView webView;
    // Widgets
    private ListView mainListView;
    private ImageView headerImage;

    /**
     * The hosting activity, cast directly, so the fragment only works inside an activity
     * implementing this interface.
     */
    private OpenFragmentInterface openFragmentInterface;
    private View v;
    private UnifiedNativeAd nativeAd;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ana_ekran, container, false);
        setHasOptionsMenu(false);
        // Also registers itself with MainActivity, which can then call scrollListViewToTop.
        openFragmentInterface = (OpenFragmentInterface) getActivity();
        ((MainActivity) getActivity()).setScreenShotInterface(this);

        SharedPreferencesHandler sharedPreferencesHandler = new SharedPreferencesHandler(getContext());
        // If read throws, bebek keeps the value held by the static field from any earlier run, and
        // that value is passed to getBebek below.
        try {
            bebek = sharedPreferencesHandler.read(Bebek.class, new Bebek());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        bebek = DatabaseNew.getInstance(getContext()).getBebek(bebek);
        // IDs above 294 get only the dialog: the list, header and scroll listener are never set
        // up, so mainListView, headerView and webView stay null.
        if (bebek.getID() > 294) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.text_calculate_error_title))
                    .setMessage(getString(R.string.text_calculate_error_message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.text_go_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), FragmentAyarlar.class);
                            startActivity(intent);
                        }
                    })
                    .show();

        } else {
            // Stored for getScrollY, which adds headerHeight once the header row has scrolled out
            // of view.
            headerHeight = (int) getResources().getDimension(R.dimen.header_height);
            minHeaderTranslation = (int) getResources().getDimension(R.dimen.action_bar_height);

            // Both analytics calls happen only on the normal path, not when the error dialog is
            // shown.
            HappyMomApplication.Instance().sendHitsToGoogleAnalytics(getActivity(), "Ana Ekran (Bebeğim)");
            FlurryAgent.logEvent("Ana Ekran (Bebeğim)");


            try {
                // Any exception while reading the name falls back to a fixed placeholder title.
                title = bebek.getBebekAdi();
            } catch (Exception e) {
                title = "Bebeğinizin Adı";
            }

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Screen height in pixels, used for the adapter's row height below.
            int height = size.y;
            int heightActionBar = (int) getActivity().getResources().getDimension(R.dimen.height_action_bar);

            mainListView = (ListView) v.findViewById(R.id.list_view_main);

            headerView = inflater.inflate(R.layout.header_view, mainListView, false);

            View birthOkView = inflater.inflate(R.layout.birth_ok_view, mainListView, false);

            Button okButton = (Button) birthOkView.findViewById(R.id.birthOkButton);

            // The footer with the birth button stays visible only for IDs 280 to 294; lower IDs
            // hide it.
            if (bebek.getID() < 280) {
                birthOkView.setVisibility(View.GONE);
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentBirth fragmentBirth = new FragmentBirth();
                    // Replacing the container and adding to the back stack lets the back button
                    // return to this screen.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_top_out, R.anim.slide_top_in, R.anim.slide_bottom_out);
                    fragmentTransaction.replace(R.id.fragmentContainer, fragmentBirth, null).addToBackStack(null).commit();
                }
            });

            headerImage = (ImageView) headerView.findViewById(R.id.image_view_header_image);
            webView = (WebView) headerView.findViewById(R.id.webView);
            // The banner starts hidden; it appears only after loadWebView's page finishes loading.
            webView.setVisibility(View.GONE);

            checkHeaders();

            // Resolves the drawable by its name string; getIdentifier returns 0 when no drawable
            // has that name.
            int imageResource = getActivity().getResources().getIdentifier(bebek.getFotoAdi(), "drawable", getActivity().getPackageName());
            headerImage.setImageResource(imageResource);

            // The header is added before setAdapter, which older ListView versions require, and it
            // becomes list position 0.
            mainListView.addHeaderView(headerView);

            Bebek bebeks[] = new Bebek[1];
            bebeks[0] = bebek;
            // The single row's height leaves room for two action bars and the status bar: for
            // example 1920 - 2*168 - 72 = 1512 pixels.
            MainScreenListAdapter adapter = new MainScreenListAdapter(getActivity(), R.layout.template_main_screen_list_item, bebeks, (height - (heightActionBar * 2) - getStatusBarHeight()));
            mainListView.setAdapter(adapter);
            mainListView.setOnScrollListener(this);
            mainListView.addFooterView(birthOkView);
        }
        return v;
    }

    void checkHeaders() {
        // Once the banner has been clicked, the flag stays set and no request is made on later
        // creations.
        if (!Constants.isMainWebViewClickedOnce) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(WEB_VIEW_URL, new RequestParams(), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    for (Header h : headers) {
                        Log.d("Headers_", h.getName() + " - " + h.getValue());
                        // Matching uses contains on both name and value, so a value such as "10"
                        // also counts as enabled.
                        if (h.getName().contains("HM-BANNER")) {
                            if (h.getValue().contains("1")) {
                                // Show
                                loadWebView();
                            }
                        }

                        // Scroll bars are only switched on here; headers are checked in the order
                        // they arrive, so this can run before or after loadWebView starts.
                        if (h.getName().contains("HM-SCROLL")) {
                            if (h.getValue().contains("1")) {
                                // Show scroll bar
                                webView.setVerticalScrollBarEnabled(true);
                                webView.setHorizontalScrollBarEnabled(true);
                            }
                        }
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d("ERROR", "Cannot connect: " + WEB_VIEW_URL);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is shifted down by the scroll offset, which is never negative.
        float headerTranslation = getScrollY(view);
        headerView.setTranslationY(Math.max(0, headerTranslation));
        // (m + t) / m is at least 1, so the max has no effect and alpha = 0.9 - t / (10 * m); with
        // m = 56 and t = 112 alpha is 0.7.
        float newAlpha = 1 - Math.max((-minHeaderTranslation - headerTranslation) / -minHeaderTranslation, 1) / 10;
        headerImage.setAlpha(newAlpha);
        webView.setAlpha(newAlpha);
    }

    public float getScrollY(AbsListView view) {
        // With no child rows there is nothing to measure, so the offset is 0.
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        // While the header is still the first visible row, its own height is not counted, only how
        // far its top has moved.
        if (firstVisiblePosition >= 1) {
            headerHeight = this.headerHeight;
        }

        // Position 0 is the header, so only the rows after it count. Example: position 2, top -30,
        // row 400, header 200 gives 30 + 400 + 200 = 630.
        return -top + Math.max(firstVisiblePosition - 1, 0) * c.getHeight() + headerHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name and returns 0 when the lookup finds
        // nothing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void scrollListViewToTop() {
        // Called through ScreenShotInterface once this fragment has registered with MainActivity.
        mainListView.smoothScrollToPosition(0);
    }

    private void loadWebView() {
        // JavaScript is turned on only for the banner page, and only after checkHeaders found the
        // banner header enabled.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.d("WEBVIEW_URL", "URL is: " + url);
                webView.setVisibility(View.GONE);

                // Only the first link tap opens the URL externally; it sets the shared flag and
                // tears down this WebView, and later taps just hide it.
                if (!Constants.isMainWebViewClickedOnce) {
                    Constants.isMainWebViewClickedOnce = true;
                    webView.setVisibility(View.GONE);
                    webView.stopLoading();
                    webView.loadData("", "text/html", null);
                    webView.freeMemory();
                    webView.pauseTimers();
                    webView.destroy();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);

                }

                // Returning true keeps the WebView, which may be destroyed, from loading the URL.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // The activity check avoids a Toast after the fragment has been detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Sayfa Yüklenemedi!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The banner is made visible only once a page has finished loading, so a failed
                // load that never finishes keeps it hidden.
                webView.setVisibility(View.VISIBLE);
            }
        });

        webView.loadUrl(WEB_VIEW_URL);
    }

    /**
     * Returns an empty string for any input; no code in this class calls it.
     */
    private String getHeaderValue(Header[] arr, String name) {
        String resultValue = "";

        return resultValue;
    }
}
