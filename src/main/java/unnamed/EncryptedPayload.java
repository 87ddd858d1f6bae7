package unnamed;

/** The IV and the ciphertext (tag appended) of one AES-GCM encryption. */
public final class EncryptedPayload {
    public final byte[] iv;
    public final byte[] ciphertext;

    public EncryptedPayload(byte[] iv, byte[] ciphertext) {
        this.iv = iv;
        this.ciphertext = ciphertext;
    }
}
