package otg.explorer.usb.file.transfer.Other;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies a language code as the locale of a context's resources.
 */
public class LocaleHelper {

    /**
     * Updates the given context in place and returns a context made for the same configuration,
     * for attachBaseContext.
     */
    public static Context setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
