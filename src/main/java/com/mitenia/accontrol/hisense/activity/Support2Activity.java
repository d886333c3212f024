/*
 * Shows the support layout under the support title; its only logic binds the content text view
 * after the layout is set.
 */
package com.mitenia.accontrol.hisense.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.R;

public class Support2Activity extends BaseActivity {
	private static final String TAG = SupportActivity.class.getSimpleName();

    private TextView content;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support2);
		initView();
	}

	/**
	 * Must run after setContentView, because findViewById searches only the inflated layout.
	 */
	private void initView() {
		setTitleBarTitle(R.string.support_title);
		content = (TextView) findViewById(R.id.content_text);
	}

}
