/*
 * Shows a web page in a WebView with JavaScript on; its address and toolbar title arrive as intent
 * extras. A progress bar tracks loading and hides once it reaches 100.
 */
package com.info.bhopaleye.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.bhopaleye.R;

@SuppressWarnings("deprecation")
public class EventActivity extends AppCompatActivity {

    WebView myWebView;
    String Eventlink = "", s_toolbar_title = "";
    Toolbar mToolbar;
    private ProgressBar progressBar;
    private String mCurrentUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        Intent i = getIntent();
        // Both extras are required: getStringExtra returns null for an absent key, and calling
        // toString on null throws.
        Eventlink = i.getStringExtra("Eventlink").toString();
        s_toolbar_title = i.getStringExtra("ToolBarTitle").toString();
        mToolbar = findViewById(R.id.toolbar_event);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(s_toolbar_title);
        Log.e("Eventlink", "Eventlink" + Eventlink);
        Initilize();
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. The bar is hidden at 100 and is not shown again for
                // later page loads.
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(Eventlink);

    }

    private void Initilize() {
        myWebView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
