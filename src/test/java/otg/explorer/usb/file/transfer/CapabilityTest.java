/*
 * Robolectric tests for the OTG support screen and the USB port check screen. Each test sets the
 * USB host and accessory system features on the shadow PackageManager before building the
 * activity, then checks the Lottie views, texts and ad banner that result. setUp makes Lottie's
 * executor run tasks inline. The USB test also drives the select-all toggle, one row's check box
 * and the start button, and advances the main looper past the progress dialog before reading row
 * statuses.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import otg.explorer.usb.file.transfer.Activity.OtgSupportCheckerActivity;
import otg.explorer.usb.file.transfer.Activity.UsbPortCampblity;

/** The OTG and USB support checks, and the banners they carry. */
@RunWith(RobolectricTestRunner.class)
public class CapabilityTest {

    @Before
    public void setUp() {
        // Runs Lottie's background work on the calling thread, so animation views are ready
        // without waiting on other threads.
        LottieTask.EXECUTOR = Runnable::run;
    }

    /**
     * Sets both features together; the tests pass (true, false) for a device with USB host and
     * (false, true) for one with only the accessory feature.
     */
    private static void setFeatures(boolean host, boolean accessory) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_USB_HOST, host);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_USB_ACCESSORY, accessory);
    }

    @Test
    public void otgCheckFollowsUsbHostFeatureAndShowsRectangleBanner() {
        setFeatures(true, false);
        Activity supported = Robolectric.buildActivity(OtgSupportCheckerActivity.class).setup().get();
        assertEquals(View.VISIBLE, supported.findViewById(R.id.lottieAV_supported).getVisibility());
        assertEquals(View.GONE, supported.findViewById(R.id.lottieAV_not_supported).getVisibility());
        // A first child that is an AdView shows that a banner was added, since no premium flag is
        // stored here.
        assertTrue(((ViewGroup) supported.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // The accessory feature alone must not count as OTG support.
        setFeatures(false, true);
        Activity unsupported = Robolectric.buildActivity(OtgSupportCheckerActivity.class).setup().get();
        assertEquals(View.VISIBLE, unsupported.findViewById(R.id.lottieAV_not_supported).getVisibility());
        assertEquals(View.GONE, unsupported.findViewById(R.id.lottieAV_supported).getVisibility());
        assertEquals("Your Device Does't Supportes OTG Technology .",
                ((TextView) unsupported.findViewById(R.id.tv_Available)).getText().toString());
    }

    @Test
    public void premiumHidesBanner() {
        // commit writes synchronously, so the flag is stored before the activity reads it in
        // onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("PremiumPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("is_premium", true).commit();
        Activity activity = Robolectric.buildActivity(UsbPortCampblity.class).setup().get();
        // No children in the ad container means no banner was added for a premium user.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
     * positions on screen can be read.
     */
    private static String status(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void usbCheckMarksCheckedRowsAfterProgress() {
        setFeatures(true, false);
        Activity activity = Robolectric.buildActivity(UsbPortCampblity.class).setup().get();
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        RecyclerView list = activity.findViewById(R.id.rv_usb_compblity);
        assertEquals(15, list.getAdapter().getItemCount());

        TextView selectAll = activity.findViewById(R.id.tv_selectall);
        selectAll.performClick();
        assertEquals("Deselect All", selectAll.getText().toString());
        // Two taps leave every row unchecked, so afterwards only row 1 is checked.
        selectAll.performClick();
        assertEquals("Select All", selectAll.getText().toString());
        // Lets the rebind from deselecting finish before row 1's check box is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chk_select).performClick();

        activity.findViewById(R.id.rLayout_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advances 2500 ms of looper time, which must be enough for the progress dialog to close
        // and the statuses to be written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Supported", status(list, 1));
        // Row 0 was left unchecked and shows N/A, so only checked rows get a result.
        assertEquals("N/A", status(list, 0));

        // Features changed after the activity exists still change the outcome, so the check reads
        // them each time start is tapped.
        setFeatures(false, true);
        activity.findViewById(R.id.rLayout_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Not Supported", status(list, 1));
    }
}
