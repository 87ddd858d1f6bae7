package unnamed;

/** Holds a locale list adapter. */
public final class LocaleListHolder {
    public final LocaleListAdapter adapter;

    public LocaleListHolder(LocaleListAdapter adapter) {
        this.adapter = adapter;
    }
}
