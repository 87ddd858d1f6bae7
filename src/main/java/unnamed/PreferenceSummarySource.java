package unnamed;

import androidx.preference.Preference;

/** Gives the summary text a preference shows. */
public interface PreferenceSummarySource {
    CharSequence getSummary(Preference preference);
}
