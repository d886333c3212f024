/*
 * Shows a two-page binding guide in one container, swapping fragment A and fragment B and
 * recording which is shown in currentFragmentTAG. Fragment A's button moves to B. Back, from the
 * hardware key or the title-bar button, goes from B to A and closes the activity from A. The first
 * time the user leaves from A, the SSID selection screen opens. A stored preference flag is then
 * set to false, and pressing finish on B sets it too.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.fragment.FragBIndDeviceA;
import com.mitenia.accontrol.hisense.activity.fragment.FragBIndDeviceB;

public class BindDeviceGuideActivity extends FragmentActivity implements FragBIndDeviceA.FOneBtnClickListener, FragBIndDeviceB.OnfinishButtonClickListener {
    FragmentManager fragmentManager;
    /**
     * Tags given to the fragment transactions; currentFragmentTAG holds one of them to decide what
     * back does.
     */
    private final String FRAGMENT_A = "fragment_a", FRAGMENT_B = "fragment_b";
    private Fragment mFragmentA, mFragmentB;

    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binddevice_instruction);

        comm_btn_left = (ImageView) findViewById(R.id.comm_btn_left);
        comm_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });

        sp = getSharedPreferences(getResources().getString(R.string.sharedpreference_config), Context.MODE_PRIVATE);
        initFragment();
    }

    /**
     * Starts as A, matching the fragment that initFragment shows first.
     */
    private String currentFragmentTAG = FRAGMENT_A;
    private ImageView comm_btn_left;

    /**
     * 加载Fragment1
     */
    private void initFragment() {
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();


        if (mFragmentA == null) {
            mFragmentA = new FragBIndDeviceA();
        }
        ft.replace(R.id.id_content, mFragmentA, FRAGMENT_A);
        currentFragmentTAG = FRAGMENT_A;
        ft.commit();

    }

    @Override
    public void onFOneBtnClick() {
        // A new fragment B is made on every click.
        mFragmentB = new FragBIndDeviceB();
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (mFragmentB == null) {
            mFragmentB = new FragBIndDeviceB();
        }
        tx.replace(R.id.id_content, mFragmentB, FRAGMENT_B);
        // Adds to the fragment back stack, although back presses are handled by backEvent rather
        // than by popping this stack.
        tx.addToBackStack(null);
        currentFragmentTAG = FRAGMENT_B;
        tx.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        boolean handled = false;
        // Only the first back event of a key press is handled here; repeated events from a held
        // key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            backEvent();

            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void backEvent() {
        if (currentFragmentTAG.equals(FRAGMENT_A)) {
            finish();
            // Defaults to true when the key was never stored, so the first exit from A opens SSID
            // selection.
            boolean firstBrowse = sp.getBoolean(getResources().getString(R.string.sharedpreference_firstBrowseBindDevice), true);
            if (firstBrowse) {
                Intent intent = new Intent(this, BindDeviceSelectDeviceSsidActivity.class);
                startActivity(intent);
            }
            // Written after the check, so later exits from A just close the guide.
            sp.edit().putBoolean(getResources().getString(R.string.sharedpreference_firstBrowseBindDevice), false).commit();
        } else {
            // Returning from B uses a new replace transaction to show A, not a back-stack pop.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            if (mFragmentA == null) {
                mFragmentA = new FragBIndDeviceA();
            }
            fragmentTransaction.replace(R.id.id_content, mFragmentA, FRAGMENT_A);

            fragmentTransaction.addToBackStack(null);
            currentFragmentTAG = FRAGMENT_A;
            fragmentTransaction.commit();
        }
    }


    @Override
    public void finishButtonClick() {
        // Finishing from B also marks the guide as seen, so a later exit from A will not open SSID
        // selection.
        sp.edit().putBoolean(getResources().getString(R.string.sharedpreference_firstBrowseBindDevice), false).commit();
        finish();
    }
}
