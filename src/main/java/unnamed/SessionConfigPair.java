package unnamed;

/** A session configuration in its primary and secondary forms. */
public final class SessionConfigPair {
    public final ResourceGroup primary;
    public final ResourceGroup secondary;

    public SessionConfigPair(ResourceGroup primary, ResourceGroup secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
