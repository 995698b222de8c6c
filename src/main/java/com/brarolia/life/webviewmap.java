/*
 * Loads one page into a WebView, chosen by the "jenis" extra: "syarat" loads lokasiawal plus
 * syarat.html, and anything else loads a Google Maps query built from the "lat" and "lng" extras.
 */
package com.brarolia.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page: the merchant terms (jenis=syarat) from the server, else a map of lat/lng.
 */
public class webviewmap extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewmap);
        webView = (WebView) findViewById(R.id.webview1);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        Intent i = getIntent();
        if ("syarat".equals(i.getStringExtra("jenis"))) {
            webView.loadUrl(getResources().getString(R.string.lokasiawal) + "syarat.html");
        } else {
            // lat -6.2 and lng 106.8 give q=-6.2,106.8.
            webView.loadUrl("https://maps.google.com/maps?q=" + i.getStringExtra("lat") + "," + i.getStringExtra("lng"));
        }
    }
}
