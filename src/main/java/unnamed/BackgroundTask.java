/*
 * Runs one of three background jobs, chosen by an integer tag, on the three objects it was built
 * with: running a Bluetooth socket's connect-and-read loop (3); reading (4) or deleting (5) an
 * encrypted credential record. Results and failures are
 * passed to the stored callback or posted to a handler.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.velsatix.trail_relay.security.TrailRelaySecureCredentialStore;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public final class BackgroundTask implements Producer {
    /**
     * Selects the branch in execute; owner, payload and callback are cast to the types that branch
     * expects, so a mismatched combination fails with ClassCastException.
     */
    public final int tag;

    public final Object owner;

    public final Object payload;

    public final Object callback;

    public BackgroundTask(Object owner, Object payload, Object callback, int tag) {
        this.tag = tag;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final Object execute() {
        if (this.tag == 3) {
            PrinterConnection printerConnection = (PrinterConnection) this.owner;
            BluetoothSocket bluetoothSocket = (BluetoothSocket) this.payload;
            ResultCallback resultCallback = (ResultCallback) this.callback;
            try {
                bluetoothSocket.connect();
            } catch (IOException e) {
                // An IOException from connect is reported with code 0 and a SecurityException with
                // code 1; both go out through the handler after the socket is closed.
                ConnectFailure failure = new ConnectFailure(resultCallback, 0);
                try {
                    bluetoothSocket.close();
                } catch (IOException ignored) {
                    // The socket is discarded either way.
                }
                printerConnection.handler.post(new DispatchTask(printerConnection, bluetoothSocket, failure, 6));
                return Unit.INSTANCE;
            } catch (SecurityException e) {
                ConnectFailure failure = new ConnectFailure(resultCallback, 1);
                try {
                    bluetoothSocket.close();
                } catch (IOException ignored) {
                    // The socket is discarded either way.
                }
                printerConnection.handler.post(new DispatchTask(printerConnection, bluetoothSocket, failure, 6));
                return Unit.INSTANCE;
            }
            // The success notice is posted before reading begins.
            printerConnection.handler.post(new DelayedDismissTask(resultCallback, 13));
            byte[] buffer = new byte[256];
            try {
                // Forward incoming text until the connection is replaced or the stream ends.
                while (printerConnection.socket == bluetoothSocket) {
                    int read = bluetoothSocket.getInputStream().read(buffer);
                    if (read < 0) {
                        break;
                    }
                    // Each chunk of up to 256 bytes becomes a separate string posted with tag 5.
                    printerConnection.handler.post(new DispatchTask(printerConnection, bluetoothSocket, new String(buffer, 0, read, TextCharsets.DEFAULT), 5));
                }
            } catch (IOException e) {
                // A read failure ends the session like a closed stream.
            }
            // stillCurrent tells the notice whether the loop ended by stream end or read error
            // while this socket was still the connection's socket, rather than by replacement.
            boolean stillCurrent = printerConnection.socket == bluetoothSocket;
            DisconnectNotice notice = new DisconnectNotice(stillCurrent, printerConnection);
            try {
                bluetoothSocket.close();
            } catch (IOException ignored) {
                // The socket is discarded either way.
            }
            printerConnection.handler.post(new DispatchTask(printerConnection, bluetoothSocket, notice, 6));
            return Unit.INSTANCE;
        } else if (this.tag != 4) {
            TrailRelaySecureCredentialStore secureStore = (TrailRelaySecureCredentialStore) this.owner;
            String publicKey = (String) this.payload;
            ResultTarget target = (ResultTarget) this.callback;
            secureStore.records.getClass();
            // The record file is named fileKey(publicKey) plus ".trc" inside the records
            // directory.
            File file = new File(secureStore.records.directory, TrailRelaySecureCredentialStore.Records.fileKey(publicKey).concat(".trc"));
            // A file that is already absent also counts as deleted; only a file that still exists
            // after a failed delete raises IO_FAILED.
            if (file.delete() || !file.exists()) {
                secureStore.deliver(target, Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            // sneakyThrow itself throws, so this throw only satisfies the compiler.
            throw sneakyThrow(new KeyStoreFailure(ErrorCode.IO_FAILED, "record_delete_failed"));
        } else {
            TrailRelaySecureCredentialStore secureStore = (TrailRelaySecureCredentialStore) this.owner;
            String publicKey = (String) this.payload;
            ResultTarget target = (ResultTarget) this.callback;
            Object result;
            try {
                TrailRelaySecureCredentialStore.Records records = secureStore.records;
                records.getClass();
                File file = new File(records.directory, TrailRelaySecureCredentialStore.Records.fileKey(publicKey).concat(".trc"));
                // A missing file gives a null result, which is delivered as a normal value rather
                // than a failure.
                TrailRelaySecureCredentialStore.EncryptedRecord record = !file.exists() ? null : TrailRelaySecureCredentialStore.Records.readRecord(file);
                if (record == null) {
                    result = null;
                } else {
                    // Decryption uses the IV and ciphertext from the record, with associated data
                    // built from the same file key used to name the file.
                    byte[] plain = secureStore.cipher.decrypt(record.iv, record.ciphertext, TrailRelaySecureCredentialStore.associatedData(TrailRelaySecureCredentialStore.Records.fileKey(publicKey)));
                    result = new String(plain, TextCharsets.DEFAULT);
                }
            } catch (Exception e) {
                if (e instanceof KeyStoreFailure) {
                    KeyStoreFailure failure = (KeyStoreFailure) e;
                    // Records that can no longer be decrypted are removed.
                    if (failure.code == ErrorCode.CORRUPT || failure.code == ErrorCode.KEY_MISSING || failure.code == ErrorCode.KEY_INVALIDATED) {
                        TrailRelaySecureCredentialStore.Records records = secureStore.records;
                        records.getClass();
                        File file = new File(records.directory, TrailRelaySecureCredentialStore.Records.fileKey(publicKey).concat(".trc"));
                        // If this cleanup delete fails, the exception leaves execute from inside
                        // the catch block, and nothing is delivered to the target.
                        if (!file.delete() && file.exists()) {
                            throw sneakyThrow(new KeyStoreFailure(ErrorCode.IO_FAILED, "record_delete_failed"));
                        }
                    }
                    result = new kotlin.Result.Failure(failure);
                } else {
                    // Exceptions other than KeyStoreFailure are wrapped as IO_FAILED, with the
                    // exception's simple class name as the message.
                    KeyStoreFailure failure = new KeyStoreFailure(ErrorCode.IO_FAILED, e.getClass().getSimpleName());
                    result = new kotlin.Result.Failure(failure);
                }
            }
            secureStore.deliver(target, result);
            return Unit.INSTANCE;
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and any Throwable is thrown as it
        // is; the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
