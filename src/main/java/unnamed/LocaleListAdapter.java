/*
 * Wraps an Android LocaleList in a field for callers to read.
 */
package unnamed;

import android.os.LocaleList;

/** The device's locale list. */
public final class LocaleListAdapter {
    public final LocaleList localeList;

    public LocaleListAdapter(LocaleList localeList) {
        this.localeList = localeList;
    }
}
