/*
 * Copies the context's configuration so the original stays untouched, sets the JVM default locale
 * on the copy, and returns a new context built from it.
 */
package tools;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app has no language setting of its own: resources are read in the device's locale.
 */
public class LanguageHelper {
    public static Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
