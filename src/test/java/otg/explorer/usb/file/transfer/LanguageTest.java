/*
 * Checks the language picker's flows through the LanguagePrefs preferences. On first run, a tapped
 * row is highlighted and the activity's locale switches; OK then saves the code, clears
 * is_first_time and opens the app-info screen. On a later run, OK goes to home, whose resources
 * use the saved language. A third test checks that app info opens home and finishes itself. Values
 * seeded into the preferences before the activity is built decide which branch it takes.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import otg.explorer.usb.file.transfer.Activity.AppInfoActivity;
import otg.explorer.usb.file.transfer.Activity.LangugeActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Opened from the test application rather than from an activity, so it can be seeded before
     * the activity exists and read after it acts.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("LanguagePrefs", Context.MODE_PRIVATE);

    /**
     * Returns null when the row at that position is not laid out, so callers only ask for
     * positions placed by setup, here 0 and 6.
     */
    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_languge);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void firstRunSavesTappedLanguageAndOpensAppInfo() {
        LangugeActivity activity = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        row(activity, 6).itemView.performClick();
        // Runs any work the row click posted to the main looper before the backgrounds and the
        // locale are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 6 gets the stroked background and row 0 keeps the plain grey one, and position 6 is
        // expected to switch the locale to fr.
        assertEquals(R.drawable.bg_grey_blue_storke,
                shadowOf(row(activity, 6).itemView.findViewById(R.id.rLayout_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_grey,
                shadowOf(row(activity, 0).itemView.findViewById(R.id.rLayout_bg).getBackground()).getCreatedFromResId());
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        activity.findViewById(R.id.llayout_ok).performClick();
        assertEquals("fr", prefs.getString("selected_language", null));
        assertFalse(prefs.getBoolean("is_first_time", true));
        assertEquals(AppInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunOpensHomeAndScreensUseSavedLanguage() {
        // commit writes synchronously rather than later like apply, so the activity built on the
        // next line already sees is_first_time false and ja.
        prefs.edit().putBoolean("is_first_time", false).putString("selected_language", "ja").commit();
        LangugeActivity activity = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        activity.findViewById(R.id.llayout_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ja", prefs.getString("selected_language", null));

        // Home is built from the exact intent the language screen started, so whatever that intent
        // carries reaches it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("ja", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void appInfoLeadsToHome() {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        activity.findViewById(R.id.llayout_ok).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }
}
