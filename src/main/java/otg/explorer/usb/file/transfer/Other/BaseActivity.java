/*
 * Wraps each screen's base context in one whose locale comes from the selected_language
 * preference, with "en" when nothing is saved, before any layout is inflated.
 */
package otg.explorer.usb.file.transfer.Other;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows every screen in the language saved by LangugeActivity.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        String languageCode = newBase.getSharedPreferences("LanguagePrefs", MODE_PRIVATE)
                .getString("selected_language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(newBase, languageCode));
    }
}
