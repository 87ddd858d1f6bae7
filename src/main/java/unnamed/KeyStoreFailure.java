package unnamed;

/** A failure of the keystore cipher or of a credential record, with its error code. */
public final class KeyStoreFailure extends CodedException {
    public KeyStoreFailure(ErrorCode code, String message) {
        super(code, message);
    }
}
