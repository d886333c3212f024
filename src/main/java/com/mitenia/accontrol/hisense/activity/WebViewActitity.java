package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

/**
 * Shows the page given by the "url" extra under the title given by the "title" extra.
 */
public class WebViewActitity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold title_text and web_view, and both are looked up right after it is
        // set.
        setContentView(R.layout.activity_web_view);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Whatever the "url" extra holds is loaded as given.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
