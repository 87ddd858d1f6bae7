package com.velsatix.trail_relay.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.velsatix.trail_relay.TrailRelayPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Unit;
import unnamed.EncryptedPayload;
import unnamed.ErrorCode;
import unnamed.KeyStoreFailure;
import unnamed.Producer;
import unnamed.ResultTarget;
import unnamed.SecretResultRoute;
import unnamed.TaskDispatcher;

/**
 * Destination credentials, each an encrypted record file in the records directory, encrypted with
 * the AES-GCM key of the keystore cipher. Work runs on the store's own worker; results go back on
 * the main thread unless the store was closed.
 */
public final class TrailRelaySecureCredentialStore {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Records records;
    /** Null when the keystore cannot be loaded; each operation then fails. */
    public final TaskDispatcher cipher;
    public volatile boolean closed;

    public TrailRelaySecureCredentialStore(Context context) {
        records = new Records(new File(context.getApplicationContext().getNoBackupFilesDir(), "trail_relay_destination_credentials"));
        TaskDispatcher keystoreCipher;
        try {
            keystoreCipher = new TaskDispatcher(5);
        } catch (Exception e) {
            keystoreCipher = null;
        }
        cipher = keystoreCipher;
    }

    /** The associated data that ties a ciphertext to its record's file key. */
    public static byte[] associatedData(String fileKey) {
        return ("com.velsatix.trail_relay.destination_credentials.v1:" + fileKey).getBytes(StandardCharsets.UTF_8);
    }

    public void submit(SecretResultRoute route, Producer work) {
        try {
            executor.execute(() -> {
                try {
                    work.execute();
                } catch (Exception e) {
                    deliver(route, new kotlin.Result.Failure(e));
                }
            });
        } catch (RejectedExecutionException e) {
            deliver(route, new kotlin.Result.Failure(new KeyStoreFailure(ErrorCode.UNAVAILABLE, "credential_worker_closed")));
        }
    }

    /** Hands a value, or a failure, to the route on the main thread while the store is open. */
    public void deliver(ResultTarget target, Object value) {
        mainHandler.post(() -> {
            SecretResultRoute route = (SecretResultRoute) target;
            if (closed || route.plugin.detached) {
                return;
            }
            if (value instanceof kotlin.Result.Failure) {
                TrailRelayPlugin.replyError(route, ((kotlin.Result.Failure) value).exception);
            } else {
                route.success(value == Unit.INSTANCE ? null : value);
            }
        });
    }

    /** Encrypts the envelope and writes it as the destination's record. */
    public void write(String destinationId, String envelopeJson) throws IOException, JSONException, KeyStoreFailure {
        if (cipher == null) {
            throw new KeyStoreFailure(ErrorCode.KEY_MISSING, "keystore_unavailable");
        }
        String fileKey = Records.fileKey(destinationId);
        EncryptedPayload payload = cipher.encrypt(envelopeJson.getBytes(StandardCharsets.UTF_8), associatedData(fileKey));
        records.directory.mkdirs();
        JSONObject record = new JSONObject()
                .put("destinationId", destinationId)
                .put("iv", Base64.encodeToString(payload.iv, Base64.NO_WRAP))
                .put("ciphertext", Base64.encodeToString(payload.ciphertext, Base64.NO_WRAP));
        File target = new File(records.directory, fileKey.concat(".trc"));
        File temp = new File(records.directory, fileKey.concat(".tmp"));
        Files.write(temp.toPath(), record.toString().getBytes(StandardCharsets.UTF_8));
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new KeyStoreFailure(ErrorCode.IO_FAILED, "record_write_failed");
        }
    }

    /** The destination ids of the stored records. */
    public List<String> list() {
        List<String> ids = new ArrayList<>();
        File[] files = records.directory.listFiles((dir, name) -> name.endsWith(".trc"));
        if (files != null) {
            for (File file : files) {
                try {
                    ids.add(Records.readRecord(file).destinationId);
                } catch (KeyStoreFailure ignored) {
                    // An unreadable record names no destination.
                }
            }
        }
        return ids;
    }

    /** The record files, named by the file key of their destination id. */
    public static final class Records {
        public final File directory;

        public Records(File directory) {
            this.directory = directory;
        }

        /** The hex SHA-256 of the destination id, safe as a file name. */
        public static String fileKey(String destinationId) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(destinationId.getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public static EncryptedRecord readRecord(File file) throws KeyStoreFailure {
            try {
                JSONObject record = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return new EncryptedRecord(record.getString("destinationId"),
                        Base64.decode(record.getString("iv"), Base64.NO_WRAP),
                        Base64.decode(record.getString("ciphertext"), Base64.NO_WRAP));
            } catch (IOException e) {
                throw new KeyStoreFailure(ErrorCode.IO_FAILED, e.getClass().getSimpleName());
            } catch (JSONException | IllegalArgumentException e) {
                throw new KeyStoreFailure(ErrorCode.CORRUPT, "record_corrupt");
            }
        }
    }

    /** One stored record: its destination, IV and ciphertext. */
    public static final class EncryptedRecord {
        public final String destinationId;
        public final byte[] iv;
        public final byte[] ciphertext;

        public EncryptedRecord(String destinationId, byte[] iv, byte[] ciphertext) {
            this.destinationId = destinationId;
            this.iv = iv;
            this.ciphertext = ciphertext;
        }
    }
}
