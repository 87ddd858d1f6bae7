package unnamed;

/** The extension handler of lite messages. */
public final class ExtensionHandlers {
    public static final ExtensionHandler LITE = new ExtensionHandler();

    private ExtensionHandlers() {}
}
