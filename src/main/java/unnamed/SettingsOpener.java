package unnamed;

/** Opens one settings screen; throws when the system has none to show. */
public interface SettingsOpener {
    void open();
}
