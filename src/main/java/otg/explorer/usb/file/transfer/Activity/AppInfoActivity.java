/*
 * Inflates the info layout and, on a tap of the OK row, starts HomeActivity and then finishes
 * itself.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.content.Intent;
import android.os.Bundle;

import otg.explorer.usb.file.transfer.HomeActivity;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;

/**
 * First-run screen that tells what the app does, then leads on to HomeActivity.
 */
public class AppInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        findViewById(R.id.llayout_ok).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing here takes this screen off the back stack, so Back from the home screen
            // does not show it again.
            finish();
        });
    }
}
