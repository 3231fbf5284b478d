/*
 * Robolectric tests for FeedBackActivity's submit button. An empty details field is refused with
 * an error, no network gives a toast, and with a network the submit opens an email chooser plus a
 * completion dialog whose button finishes the screen. The refused cases are checked through the
 * shadow activity and ShadowDialog to start no activity and show no dialog.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import otg.explorer.usb.file.transfer.Activity.FeedBackActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void othersClearsFieldAndEmptyTextIsRefused() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText details = activity.findViewById(R.id.et_details);
        // The details field starts with a preset text, and tapping Other clears it.
        assertEquals("Poor user experience", details.getText().toString());

        activity.findViewById(R.id.rLayout_other).performClick();
        assertEquals("", details.getText().toString());
        activity.findViewById(R.id.rLayout_submit).performClick();
        assertEquals("Please enter feedback", details.getError().toString());
        // No started activity and no dialog show that the submit stopped at the empty-text check.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.rLayout_submit).performClick();
        // The preset details text is not empty, so the toast alone shows that the network check
        // refused the send.
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlineSendsEmailChooserAndShowsCompletion() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.rLayout_faild).performClick();
        ((EditText) activity.findViewById(R.id.et_details)).setText("USB stick not found");
        activity.findViewById(R.id.rLayout_submit).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent itself travels as the chooser's EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@feedback.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback OTG Explorer", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("USB stick not found", email.getStringExtra(Intent.EXTRA_TEXT));
        // A mailto selector limits the chooser to apps that handle email.
        assertEquals("mailto", email.getSelector().getData().getScheme());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The screen finishes only after the dialog's button is tapped, not when the chooser
        // starts.
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_Feedback).performClick();
        assertTrue(activity.isFinishing());
    }
}
