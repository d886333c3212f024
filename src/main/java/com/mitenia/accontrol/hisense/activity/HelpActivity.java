/*
 * Shows the help screen with a title and three entries, each of which opens WebViewActitity with a
 * URL and a page title passed as intent extras.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

import java.util.Arrays;
import java.util.List;

public class HelpActivity extends BaseActivity{
    TextView title_text;
    private static final String[] PLANETS =
            new String[] {"Mercury", "Venus", "Earth",
                "Mars", "Jupiter", "Uranus", "Neptune",
                "Pluto"};
    List arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findViewById here and in initListener, otherwise the
        // lookups find no views and return null.
        setContentView(R.layout.activity_help);
        title_text=(TextView) findViewById(R.id.title_text);
        arrayList = Arrays.asList(PLANETS);
        // The title comes from a string resource, so it follows the device locale.
        title_text.setText(getResources().getString(R.string.ac_help));
        initListener();
    }
    /**
     * All three rows start WebViewActitity with the same "url" extra and differ only in the
     * "title" extra.
     */
    private void initListener(){
        RelativeLayout userGuide=(RelativeLayout) findViewById(R.id.help_user_guide);
        RelativeLayout faq=(RelativeLayout) findViewById(R.id.help_faq);
        RelativeLayout failureErrors=(RelativeLayout) findViewById(R.id.help_failure_errors);
        // Each tap builds a new intent and starts a new activity on top of this one, so pressing
        // back from the web page returns to this help screen.
        userGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HelpActivity.this, WebViewActitity.class);
                intent.putExtra("url", "http://www.acvendor.example");
                intent.putExtra("title","User Guide");
                startActivity(intent);
            }
        });
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HelpActivity.this, WebViewActitity.class);
                intent.putExtra("url", "http://www.acvendor.example");
                intent.putExtra("title","FAQ");
                startActivity(intent);
            }
        });
        failureErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HelpActivity.this, WebViewActitity.class);
                intent.putExtra("url", "http://www.acvendor.example");
                intent.putExtra("title","Failure & Errors");
                startActivity(intent);
            }
        });
    }
}
