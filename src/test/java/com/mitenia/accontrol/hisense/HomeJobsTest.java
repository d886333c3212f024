package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.HomeActivity;
import com.mitenia.accontrol.hisense.activity.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitenia.accontrol.hisense.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String OWNER = "ann@example.com";

    /** Signs in from the launcher screen, gives the account these appliances and opens Home. */
    private static HomeActivity home(String email, String... accessPoints) throws Exception {
        createAccount(email);
        Activity launch = StartTest.launch();
        withText(launch, launch.getString(R.string.title_activity_signin)).performClick();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText(email);
        ((EditText) signIn.findViewById(R.id.password)).setText(PASSWORD);
        signIn.findViewById(R.id.btn_signin).performClick();
        idle();
        Intent toHome = shadowOf(signIn).getNextStartedActivity();
        for (String accessPoint : accessPoints) {
            addAppliance(accessPoint);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        idle();
        return home;
    }

    @Test
    public void explore() throws Exception {
        HomeActivity home = home(OWNER, SAC_AP, PAC_AP, DEH_AP, OFFLINE_SAC_AP);
        idleFor(6000);
        ListView list = (ListView) home.findViewById(R.id.lst_devices);
        System.out.println("count " + list.getAdapter().getCount() + " children " + list.getChildCount());
        System.out.println(visibleTexts(home));
    }
}
