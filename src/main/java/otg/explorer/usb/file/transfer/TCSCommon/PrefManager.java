package otg.explorer.usb.file.transfer.TCSCommon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored premium flag. Nothing in the app sets it, so it reads false.
 */
public class PrefManager {

    private static final String PREF_NAME = "PremiumPrefs";
    private static final String KEY_PREMIUM = "is_premium";
    private final SharedPreferences preferences;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getvalue() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }
}
