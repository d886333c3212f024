/*
 * Starts the app under Robolectric the way the Android host does: the Application is created
 * first, then the activity named by the package's launch intent is built and taken through its
 * lifecycle. A depth-first walk collects and prints the window's visible texts. The test checks
 * that the Application set up the SDK's shared instance with itself as context, then taps the
 * sign-up and sign-in labels and checks which activity each tap started. launch, visibleTexts and
 * withText are static so other tests can reuse them.
 */
package com.mitenia.accontrol.hisense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitenia.accontrol.hisense.activity.SignInActivity;
import com.mitenia.accontrol.hisense.activity.SignUpActivity;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.aylasdk.MiteNia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as its host does it: the Application is created, then the activity that the
 * manifest's launcher intent names opens; the visible texts and buttons are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Opens the launcher activity from the manifest's MAIN/LAUNCHER intent. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, so the
        // assert fails with a message instead of a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", intent);
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the activity read it from getIntent(); setup() runs create,
        // start, post-create, resume and visible, so the views exist and are attached before they
        // are read.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The texts a person sees on the screen, buttons marked as [text]. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so returning here also skips its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            // Buttons are TextViews too, so clickability marks them: a clickable "Next" is listed
            // as "[Next]".
            texts.add(view.isClickable() ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts appear parent first, then in layout
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The visible view of the activity that shows this text. */
    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // This lookup matches any text that contains the string, ignoring case, so the loop keeps
        // only a shown view whose text is exactly equal.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    @Test
    public void startsFromTheLauncherIntentAndOffersSignUpAndSignIn() throws Exception {
        Activity activity = launch();
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }

        assertTrue(RuntimeEnvironment.getApplication() instanceof HisenseApp);
        assertNotNull("the Application initialised the SDK", MiteNia.sharedInstance().getSystemSettings());
        assertEquals(RuntimeEnvironment.getApplication(), MiteNia.sharedInstance().getSystemSettings().context);

        withText(activity, activity.getString(R.string.title_activity_signup)).performClick();
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // intent started by the sign-in tap.
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        withText(activity, activity.getString(R.string.title_activity_signin)).performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
