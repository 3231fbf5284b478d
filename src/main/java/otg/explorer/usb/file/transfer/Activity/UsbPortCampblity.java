/*
 * Checks USB peripheral compatibility against a fixed device list. The adapter shares the
 * usbDevices list, so changes made to the models show up after notifyDataSetChanged. The
 * select-all text flips every row's check flag together with its own label. Start shows a blocking
 * progress dialog, waits 2.5 seconds, reads the host feature flag, writes a status string into
 * each model, refreshes the list and closes the dialog. An adaptive banner ad is added under the
 * same conditions as the other screens.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import otg.explorer.usb.file.transfer.Adpter.UsbCompblityAdpter;
import otg.explorer.usb.file.transfer.Model.UsbDeviceModel;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;
import otg.explorer.usb.file.transfer.TCSCommon.PrefManager;
import otg.explorer.usb.file.transfer.TCSCommon.TheCardShop_Const;

/**
 * Lists 15 fixed device types. Start marks every checked row with the same result, Supported or
 * Not Supported, taken from the platform's USB host feature flag. Unchecked rows get "N/A".
 */
public class UsbPortCampblity extends BaseActivity {

    RecyclerView rv_usb_compblity;
    Toolbar toolbar;
    RelativeLayout rLayout_start;
    List<UsbDeviceModel> usbDevices;
    boolean isUsbHostSupported;
    UsbCompblityAdpter adpter_usbCompblity;
    private Dialog customProgressDialog;
    PrefManager prefManager;
    RelativeLayout layout_2;
    ImageView iv_back;
    TextView tv_selectall;
    /**
     * Only the select-all toggle changes this field, so it reflects the last toggle and not the
     * rows' current flags.
     */
    boolean isAllSelected = false;
    /**
     * Converts the screen width from pixels to dp, because the adaptive banner size takes dp. For
     * example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_capability);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);

        // Banner Add
        layout_2 = findViewById(R.id.adView);
        // The banner is inserted only when PrefManager.getvalue() is false and ads are switched
        // on.
        if (!prefManager.getvalue() && TheCardShop_Const.isActive_adMob) {
            AdView adView = new AdView(UsbPortCampblity.this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
            layout_2.addView(adView);
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }

        rv_usb_compblity=findViewById(R.id.rv_usb_compblity);
        rLayout_start=findViewById(R.id.rLayout_start);
        iv_back=findViewById(R.id.iv_back);
        tv_selectall = findViewById(R.id.tv_selectall);
        // This is registered before usbDevices and the adapter are assigned. That is fine because
        // it only runs on a tap, after onCreate has assigned both.
        tv_selectall.setOnClickListener(view -> {
            isAllSelected = !isAllSelected;
            // The first tap sets every row to checked and shows the deselect label. A second tap
            // clears them all and restores the select label.
            for (UsbDeviceModel device : usbDevices) {
                device.setChecked(isAllSelected);
            }
            adpter_usbCompblity.notifyDataSetChanged();
            if (isAllSelected) {
                tv_selectall.setText(R.string.diselect_all);
            } else {
                tv_selectall.setText(R.string.select_all);
            }
        });

        rv_usb_compblity.setLayoutManager(new LinearLayoutManager(this));

        usbDevices = new ArrayList<>();

        // Adding 15 sample USB devices
        usbDevices.add(new UsbDeviceModel("Keyboard (USB)"));
        usbDevices.add(new UsbDeviceModel("Mouse (USB)"));
        usbDevices.add(new UsbDeviceModel("Game Controller (USB)"));
        usbDevices.add(new UsbDeviceModel("USB Flash Drive"));
        usbDevices.add(new UsbDeviceModel("External Hard Disk (with power)"));
        usbDevices.add(new UsbDeviceModel("USB Camera"));
        usbDevices.add(new UsbDeviceModel("USB Microphone"));
        usbDevices.add(new UsbDeviceModel("Printer (USB)"));
        usbDevices.add(new UsbDeviceModel("USB Ethernet Adapter (LAN)"));
        usbDevices.add(new UsbDeviceModel("MIDI Musical Instruments (USB)"));
        usbDevices.add(new UsbDeviceModel("Barcode Scanner (USB)"));
        usbDevices.add(new UsbDeviceModel("USB Card Reader"));
        usbDevices.add(new UsbDeviceModel("USB Audio Card / Sound Card"));
        usbDevices.add(new UsbDeviceModel("USB Fan / Light"));
        usbDevices.add(new UsbDeviceModel("Digital Signature Pad (USB)"));

        adpter_usbCompblity=new UsbCompblityAdpter(usbDevices);
        rv_usb_compblity.setAdapter(adpter_usbCompblity);

        // Tapping Start again while a run is pending creates another dialog and queues another
        // check.
        rLayout_start.setOnClickListener(view -> {
            showProgressDialog();
            // A Handler built with no arguments posts to the current thread's looper, which here
            // is the main thread. The 2500 ms delay is fixed, since the feature check itself
            // returns at once.
            new Handler().postDelayed(() -> {
                // Refreshes isUsbHostSupported on each run, before the loop below reads it.
                checkOtgSupport();
                for (UsbDeviceModel device : usbDevices) {
                    if (device.isChecked()) {
                        // Every listed device is a peripheral plugged into the phone, which needs
                        // USB host mode. Accessory mode alone does not give Supported.
                        if (!isUsbHostSupported) {
                            device.setStatus("Not Supported");
                        } else {
                            device.setStatus("Supported");
                        }
                    } else {
                        device.setStatus("N/A");
                    }
                }
                // The models were edited in place, so the adapter must be notified before the
                // statuses appear.
                adpter_usbCompblity.notifyDataSetChanged();
                dismissProgressDialog();
            }, 2500);
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This is a single feature-flag lookup that stores its result in a field shared with the Start
     * callback.
     */
    private void checkOtgSupport() {
        PackageManager pm = getPackageManager();
        isUsbHostSupported = pm.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so dismissProgressDialog can
     * reach only the latest one. Because it is not cancelable, back presses cannot close it.
     */
    private void showProgressDialog() {
        customProgressDialog = new Dialog(this);
        customProgressDialog.setContentView(R.layout.diloge_progress);
        customProgressDialog.setCancelable(false);
        customProgressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        customProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customProgressDialog.show();
    }

    /**
     * The guard lets this run safely before any dialog exists or after the dialog has already
     * closed.
     */
    private void dismissProgressDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The back icon and the toolbar up action both call this.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
