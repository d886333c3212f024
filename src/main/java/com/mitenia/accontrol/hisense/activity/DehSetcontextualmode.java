/*
 * Shows the activity_deh_setcontextualmode layout when created and adds no other behaviour.
 */
package com.mitenia.accontrol.hisense.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mitenia.accontrol.hisense.R;

public class DehSetcontextualmode  extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deh_setcontextualmode);
    }
}
