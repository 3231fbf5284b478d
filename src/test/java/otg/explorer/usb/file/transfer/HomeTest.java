/*
 * Builds the home screen once and, for each of six menu entries in turn, clicks it and checks that
 * the activity Robolectric recorded as started next is the matching screen. The two arrays are
 * paired by index, so an entry and its expected screen must sit at the same position in both.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.FeedBackActivity;
import otg.explorer.usb.file.transfer.Activity.FolderCleanupActivity;
import otg.explorer.usb.file.transfer.Activity.LangugeActivity;
import otg.explorer.usb.file.transfer.Activity.OtgSupportCheckerActivity;
import otg.explorer.usb.file.transfer.Activity.UsbPortCampblity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] entries = {R.id.rLayout_file_manger, R.id.rLayout_otg_supported, R.id.rLayout_compblity_check,
                R.id.rLayout_empty_folder, R.id.rLayout_lanuguges, R.id.rLayout_contact_us};
        Class<?>[] screens = {AvailableStorageActivity.class, OtgSupportCheckerActivity.class, UsbPortCampblity.class,
                FolderCleanupActivity.class, LangugeActivity.class, FeedBackActivity.class};
        // Each click should start exactly one activity, which getNextStartedActivity then takes
        // off the queue. A click that starts nothing returns null there, and one that starts two
        // leaves an extra intent that shifts every later check.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
