/*
 * Displays a titled web page inside the order flow, with a menu bar and a refresh indicator.
 * onCreate reads the URL, the title and an optional menu-button flag, but only from a bundle that
 * holds both URL and title. onCreateView then sets up the menu and starts loading the page.
 * Loading happens only when the device is online: the refresh spinner runs and the WebView stays
 * hidden until progress reaches 99, and links tapped in the page open in the same WebView. When
 * offline, a popup is shown instead.
 */
package com.dradaren.pro.smartwatch;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.util.Util;

public class OrderWebViewFragment extends GLBaseFragment {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_ENABLE_MENU_BUTTON = "EXTRA_ENABLE_MENU_BUTTON";

    private static final String TAG = "OrderTOSFragment";


    private String url;
    private String title;
    private boolean enableMenuButton;


    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private WebView webView;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is used only if it holds both required keys; otherwise the arguments are
        // tried, and if neither qualifies, url and title stay null.
        if (savedInstanceState != null && bundleHasAllRequiredParameters(savedInstanceState)) {

            recoverExtrasFromBundle(savedInstanceState);

        } else {

            Bundle bundle = getArguments();

            if (bundle != null && bundleHasAllRequiredParameters(bundle)) {

                recoverExtrasFromBundle(bundle);
            }
        }
    }

    private boolean bundleHasAllRequiredParameters(Bundle bundle) {

        // The menu-button flag is optional and is not checked here; recoverExtrasFromBundle
        // defaults it to false.
        return bundle.containsKey(EXTRA_URL) &&
                bundle.containsKey(EXTRA_TITLE);
    }

    private void recoverExtrasFromBundle(Bundle bundle) {
        url = bundle.getString(EXTRA_URL);
        title = bundle.getString(EXTRA_TITLE);
        enableMenuButton = bundle.getBoolean(EXTRA_ENABLE_MENU_BUTTON, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_webview_fragment, container, false);

        basicMenu = (BasicMenu) view.findViewById(R.id.order_webview_menu);
        refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.order_webview_refreshLayout);
        webView = (WebView) view.findViewById(R.id.order_tos_webView);

        configureMenu();
        loadUrlIntoWebView();

        return view;
    }


    private void configureMenu() {

        // Title may be null when no bundle passed the required-key check.
        basicMenu.setTitle(title);

        if (enableMenuButton) {

            // The left button is added only when the flag is set, and its tap is passed to the
            // activity's back handling.
            basicMenu.setButtonLeftConfig(R.drawable.navbar_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getActivity().onBackPressed();
                }
            });
        }
    }


    private void loadUrlIntoWebView() {

        if (Util.isOnline()) {

            // The spinner starts before loading and is only cleared by the chrome client's
            // progress callback below.
            refreshLayout.setRefreshing(true);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {

                    super.onProgressChanged(view, progress);

                    // Progress runs from 0 to 100, so the page is revealed at 99 or 100; at 98 it
                    // stays hidden and the spinner keeps running.
                    if(progress >= 99) {

                        refreshLayout.setRefreshing(false);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing it to another app.
                    webView.loadUrl(url);
                    return true;
                }
            });

            WebSettings webSettings = webView.getSettings();

            // JavaScript is enabled for every page loaded into this WebView, including links
            // followed from the first one.
            webSettings.setJavaScriptEnabled(true);

            // Hidden until the page has almost finished loading
            webView.setVisibility(View.GONE);
            // The WebView is hidden just before the load, so nothing is shown until the progress
            // threshold above is reached.
            webView.loadUrl(url);

        } else {

            // Offline, the WebView is neither configured nor loaded and the spinner is never
            // started.
            Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
        }
    }
}
