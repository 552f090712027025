/*
 * Shows a device's web page in a WebView: newInstance stores the URL in the arguments, and
 * onCreateView configures the WebView and loads the page. HTTP authentication challenges are
 * answered through a login dialog whose buttons either pass the typed credentials to the WebView
 * or cancel the request.
 */
package com.midato.aantonov.tyconpowersystems.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midato.aantonov.tyconpowersystems.R;

public class DeviceBrowserFragment extends Fragment {
    private static final String ARG_URL = "url";

    private String url;
    private WebView webView;

    public DeviceBrowserFragment() {
    }

    public static DeviceBrowserFragment newInstance(String url) {
        DeviceBrowserFragment fragment = new DeviceBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_browser, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        // Read from the arguments again here. This local and the local webView are the ones used,
        // not the fields of the same names.
        String url = getArguments().getString(ARG_URL);
        WebSettings settings = webView.getSettings();
        
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // JavaScript is enabled and may open windows by itself. Zoom works by pinch and by
        // on-screen controls.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                // A new dialog opens for each auth request. Cancel closes the dialog and cancels
                // the request.
                final Dialog login = new Dialog(getActivity());
                login.setContentView(R.layout.login_dialog);
                login.setTitle("Authentication Required");
                // Views are looked up in the dialog's own layout, which works only after
                // setContentView.
                Button btnLogin = (Button) login.findViewById(R.id.btnLogin);
                Button btnCancel = (Button) login.findViewById(R.id.btnCancel);
                TextView tvServerAddress = (TextView) login.findViewById(R.id.tvServerAddress);
                // The challenged host is formatted into the server_address string so the user sees
                // which server is asking.
                tvServerAddress.setText(String.format(getString(R.string.server_address), host));
                final EditText etUsername = (EditText) login.findViewById(R.id.etUsername);
                final EditText etPassword = (EditText) login.findViewById(R.id.etPassword);
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials go straight to the handler for this one request, and nothing
                        // here stores them.
                        handler.proceed(etUsername.getText().toString(), etPassword.getText().toString());
                        login.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.cancel();
                        login.dismiss();
                    }
                });
                // Shown without waiting. The handler stays pending until one of the buttons is
                // pressed.
                login.show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Loaded last, after the clients and settings are in place, so they apply from the first
        // request.
        webView.loadUrl(url);
        return rootView;
    }
}
