/*
 * Reports whether the device advertises USB host support. The screen shows one of two animations
 * and a matching message, chosen once in onCreate. A medium-rectangle banner ad is added only when
 * PrefManager.getvalue() returns false and the ad flag in TheCardShop_Const is on.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;
import otg.explorer.usb.file.transfer.TCSCommon.PrefManager;
import otg.explorer.usb.file.transfer.TCSCommon.TheCardShop_Const;

public class OtgSupportCheckerActivity extends BaseActivity {

    LottieAnimationView lottieAV_supported,lottieAV_not_supported ;
    TextView tv_Available;
    ImageView iv_back;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otg_capability);

        prefManager = new PrefManager(this);

        // Banner Add
        RelativeLayout layout = findViewById(R.id.adView);
        // Both conditions must hold. Otherwise the adView container stays empty and no ad request
        // is made.
        if (!prefManager.getvalue() && TheCardShop_Const.isActive_adMob) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(TheCardShop_Const.RECTANGLE_BANNER_AD_PUB_ID);
            layout.addView(adView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }

        lottieAV_supported = findViewById(R.id.lottieAV_supported);
        lottieAV_not_supported = findViewById(R.id.lottieAV_not_supported);
        tv_Available = findViewById(R.id.tv_Available);

        iv_back=findViewById(R.id.iv_back);

        // Exactly one animation is visible after this branch, because the other is set to GONE
        // rather than INVISIBLE.
        if (isOTGSupported()) {
            lottieAV_supported.setVisibility(View.VISIBLE);
            lottieAV_not_supported.setVisibility(View.GONE);
            tv_Available.setText("Your Device Supportes OTG Technology .");
        } else {
            lottieAV_not_supported.setVisibility(View.VISIBLE);
            lottieAV_supported.setVisibility(View.GONE);
            tv_Available.setText("Your Device Does't Supportes OTG Technology .");
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Returns false when the USB system service is unavailable. Otherwise the answer comes solely
     * from the package manager's USB host feature flag, and no attached device is queried.
     */
    private boolean isOTGSupported() {
        UsbManager usbService = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbService != null) {
            PackageManager packageManager = getPackageManager();
            return packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The back icon and the toolbar up action both end here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
