/*
 * Binds six home tiles by view id, each to the activity it starts. open sets a click listener that
 * builds a plain explicit Intent for the given class.
 */
package otg.explorer.usb.file.transfer;

import android.content.Intent;
import android.os.Bundle;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.FeedBackActivity;
import otg.explorer.usb.file.transfer.Activity.FolderCleanupActivity;
import otg.explorer.usb.file.transfer.Activity.LangugeActivity;
import otg.explorer.usb.file.transfer.Activity.OtgSupportCheckerActivity;
import otg.explorer.usb.file.transfer.Activity.UsbPortCampblity;
import otg.explorer.usb.file.transfer.Other.BaseActivity;

/**
 * The hub: one entry per screen of the app.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        open(R.id.rLayout_file_manger, AvailableStorageActivity.class);
        open(R.id.rLayout_otg_supported, OtgSupportCheckerActivity.class);
        open(R.id.rLayout_compblity_check, UsbPortCampblity.class);
        open(R.id.rLayout_empty_folder, FolderCleanupActivity.class);
        open(R.id.rLayout_lanuguges, LangugeActivity.class);
        open(R.id.rLayout_contact_us, FeedBackActivity.class);
    }

    /**
     * The home screen is not finished, so Back from any of these screens returns here, and each
     * tap starts a new instance.
     */
    private void open(int viewId, Class<?> screen) {
        findViewById(viewId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
