/*
 * The keystore cipher of the secure credential store: it encrypts and decrypts with an AES-GCM
 * key kept in the Android keystore under a fixed alias. The untyped fields primary and secondary
 * hold the alias and the loaded KeyStore.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;

import com.google.android.gms.location.LocationRequest;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class TaskDispatcher {
    /** Set once by the constructor. */
    public final int type;
    /** primary is the key alias String and secondary the loaded KeyStore. */
    public Object primary, secondary;

    /** Loads the Android keystore, so e.g. new TaskDispatcher(5) is ready for encrypt and decrypt. */
    public TaskDispatcher(int passcode) {
        this.type = passcode;
        {
            this.primary = "com.velsatix.trail_relay.destination_credentials.v1";
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The keystore must be loaded, here with a null parameter, before it can be
                // queried; any failure escapes the constructor unchecked through sneakyThrow.
                keyStore.load(null);
                this.secondary = keyStore;
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Removes the alias entry if present; being synchronized with encrypt and decrypt, it cannot
     * run in the middle of either on this instance.
     */
    public synchronized void deleteKey() {
        try {
            KeyStore keyStore = (KeyStore)this.secondary;
            String alias = (String)this.primary;
            if(keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch(Exception ex) {
            // deletion failures are ignored
        }
    }

    /**
     * Encrypts with the alias key, creating it first if absent. Mode 1 is Cipher.ENCRYPT_MODE, and
     * no IV is passed because the key requires randomized encryption; the provider picks the IV
     * that getIV returns. The same aad must be given again to decrypt.
     */
    public synchronized EncryptedPayload encrypt(byte[] pt, byte[] aad) {
        try {
            Cipher cp = Cipher.getInstance("AES/GCM/NoPadding");
            cp.init(1, this.getOrCreateKey());
            cp.updateAAD(aad);
            // For GCM in Java, doFinal appends the authentication tag to the ciphertext.
            byte[] ct = cp.doFinal(pt);
            return new EncryptedPayload(Objects.requireNonNull(cp.getIV()), Objects.requireNonNull(ct));
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (Exception ex) {
            // A KeyStoreFailure passes through unchanged; any other exception becomes IO_FAILED
            // with its class name.
            if (ex instanceof KeyStoreFailure) {
                throw sneakyThrow(ex);
            }
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.IO_FAILED, ex.getClass().getSimpleName()));
        }
    }

    /**
     * Uses the existing key only and never creates one, so a missing or non-secret entry is
     * KEY_MISSING rather than a fresh key that could not open earlier data.
     */
    public synchronized byte[] decrypt(byte[] iv, byte[] ciphertext, byte[] aad) {
        try {
            KeyStore.Entry entry = ((KeyStore)this.secondary).getEntry((String)this.primary, (KeyStore.ProtectionParameter)null);
            KeyStore.SecretKeyEntry secretEntry;
            if (entry instanceof KeyStore.SecretKeyEntry) {
                KeyStore.SecretKeyEntry castEntry = (KeyStore.SecretKeyEntry)entry;
                secretEntry = castEntry;
            } else {
                secretEntry = null;
            }

            SecretKey key;
            if (secretEntry == null) {
                key = null;
            } else {
                key = secretEntry.getSecretKey();
            }

            if (key == null) {
                throw new KeyStoreFailure(ErrorCode.KEY_MISSING, null);
            } else {
                Cipher cp = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is Cipher.DECRYPT_MODE; the iv must be the one encrypt returned, with the
                // 128-bit tag length.
                cp.init(2, key, new GCMParameterSpec(128, iv));
                cp.updateAAD(aad);
                byte[] result = cp.doFinal(ciphertext);
                return (byte[])Objects.requireNonNull(result);
            }
        } catch (KeyPermanentlyInvalidatedException e) {
            this.deleteKey();
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.KEY_INVALIDATED, e.getClass().getSimpleName()));
        } catch (KeyStoreFailure failure) {
            throw sneakyThrow(failure);
        } catch (AEADBadTagException e) {
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.CORRUPT, "authentication_failed"));
        } catch (Exception eck) {
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.CORRUPT, eck.getClass().getSimpleName()));
        }
    }

    /**
     * Returns the stored key for the alias or generates one, treating an entry that is not a
     * secret key as absent; encrypt calls it under the instance lock.
     */
    public SecretKey getOrCreateKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException {
        KeyStore keyStore = (KeyStore)this.secondary;
        String alias = (String)this.primary;
        KeyStore.Entry entry = keyStore.getEntry(alias, (KeyStore.ProtectionParameter)null);
        KeyStore.SecretKeyEntry secretEntry;
        if (entry instanceof KeyStore.SecretKeyEntry) {
            KeyStore.SecretKeyEntry castEntry = (KeyStore.SecretKeyEntry)entry;
            secretEntry = castEntry;
        } else {
            secretEntry = null;
        }

        SecretKey existing;
        if (secretEntry == null) {
            existing = null;
        } else {
            existing = secretEntry.getSecretKey();
        }

        if (existing != null) {
            return existing;
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purposes 3 combine encrypt (1) and decrypt (2). The key is 256-bit AES for GCM
            // without padding, requires a provider-chosen IV and needs no user authentication.
            // Generating it stores it in the keystore under the alias.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setKeySize(256).setRandomizedEncryptionRequired(true).setUserAuthenticationRequired(false).build();
            keySpec.getClass();
            generator.init(keySpec);
            SecretKey key = generator.generateKey();
            return (SecretKey)Objects.requireNonNull(key);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
