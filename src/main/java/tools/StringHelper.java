/*
 * The locale is fixed when the helper is built, because the wrapped context is made once and
 * reused for every lookup.
 */
package tools;

import android.content.Context;

/**
 * Reads the editor's strings through the context LanguageHelper prepares.
 */
public class StringHelper {
    private final Context context;

    public StringHelper(Context context) {
        this.context = LanguageHelper.wrapContext(context);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
