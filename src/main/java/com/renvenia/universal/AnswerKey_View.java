/*
 * Shows a remote document in a WebView whose address comes from the "pdf_url" intent extra,
 * blocking screenshots of the window. Links followed inside the page load in the same WebView, and
 * the back key steps through its history before leaving the screen.
 */
package com.renvenia.universal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class AnswerKey_View extends AppCompatActivity {


    private static final String TAG = AnswerKey_View.class.getSimpleName();

    private WebView webView;
    Activity activity;
    String baseurl;
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays, so the
        // shown content cannot be captured.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_pdf_viewer);

        activity = AnswerKey_View.this;

        webView = findViewById(R.id.webview);


        // baseurl keeps the first address, while url is later overwritten with each link followed.
        baseurl = url = getIntent().getStringExtra("pdf_url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);


        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Returning true after loading the link in the same view keeps navigation inside
                // this WebView.
                url = url2;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for failed subresources such as images or scripts; only
                // a failed main page is replaced with the bundled error page.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/myerrorpage.html");
                }
            }


        });
        webView.loadUrl(baseurl);
        webView.requestFocus();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; once no page is left to return to, the default
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }


        return super.onKeyDown(keyCode, event);

    }
}
