/*
 * Bundles several jobs, chosen per instance by the `kind` field or by which interface method is
 * called. These are JSON codecs for method calls and reply envelopes, a camera capture step that
 * attaches EXIF data or turns a processed image into a Bitmap, and file helpers that copy content
 * into the app cache. The largest part is a session supervisor. `runRecovery` reads the stored
 * session, calls `ensureSupervisorScheduled` to enqueue periodic work and a backup alarm, then
 * hands off to a live foreground service or asks for a restart. `scheduleBackupAlarm`,
 * `restoreExactAlarm`, `isAlarmScheduled` and `stopSupervisor` share alarm state in the
 * `session_supervisor` preferences file, while eligibility comes from the `session_store` and
 * `callback_registry` files.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.webkit.MimeTypeMap;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import com.velsatix.trail_relay.TrailRelayForegroundService;
import com.velsatix.trail_relay.TrailRelaySupervisorAlarmReceiver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.maplibre.android.offline.OfflineManager;

public final class SupervisorMethodCodec implements ImageOperation, CallCodec, FeatureToggle, MacEngineFactory, SuspendCondition, MethodCallHandler, VersionedCodec, StartStrategy {
    /**
     * Shared instances for kinds 1 to 9. The kind only changes behaviour in `apply` and
     * `toString`; every other method ignores it.
     */
    public static final SupervisorMethodCodec KIND_1 = new SupervisorMethodCodec(1);
    public static final SupervisorMethodCodec KIND_2 = new SupervisorMethodCodec(2);
    public static final SupervisorMethodCodec KIND_3 = new SupervisorMethodCodec(3);
    public static final SupervisorMethodCodec KIND_4 = new SupervisorMethodCodec(4);
    public static final SupervisorMethodCodec KIND_5 = new SupervisorMethodCodec(5);
    public static final SupervisorMethodCodec KIND_6 = new SupervisorMethodCodec(6);
    public static final SupervisorMethodCodec KIND_7 = new SupervisorMethodCodec(7);
    public static final SupervisorMethodCodec KIND_8 = new SupervisorMethodCodec(8);
    public static final SupervisorMethodCodec KIND_9 = new SupervisorMethodCodec(9);
    /** The shared supervisor; its lock guards the session_supervisor alarm state. */
    public static final SupervisorMethodCodec INSTANCE = KIND_7;
    /**
     * Picks the branch in `apply` (9, 20 or default) and in `toString` (29). The second
     * constructor fixes it at 15.
     */
    public final int kind;

    public SupervisorMethodCodec(int id) {
        this.kind = id;
    }

    /**
     * Sets kind 15 and installs a `PlatformBridge` bound to this instance as the handler on the
     * named channel of the given engine holder.
     */
    public SupervisorMethodCodec(FlutterEngineHolder engineHolder) {
        this.kind = 15;
        PlatformBridge bridge = new PlatformBridge(this);
        // Incoming calls on this channel go to the `PlatformBridge` handler; the channel is not
        // kept in a field.
        MethodChannel channel = new MethodChannel(engineHolder, "flutter/deferredcomponent", TaskQueues.DEFAULT, null);
        channel.setMethodCallHandler(bridge);
        EventChannelHelper.getInstance();
    }

    /**
     * Keeps only the last '/'-separated segment, then replaces ".." and then "/" with "_". For
     * example, "a/b/..x" gives "..x" and then "_x". A null input returns null.
     */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String[] unsafeParts = {"..", "/"};
        // `String.split` drops trailing empty strings, so "dir/name/" yields "name" rather than an
        // empty segment.
        String[] segments = fileName.split("/");
        String name = segments[segments.length - 1];
        for (int i = 0; i < 2; i++) {
            name = name.replace(unsafeParts[i], "_");
        }
        return name;
    }

    /**
     * Sets an inexact, idle-allowed alarm `dueElapsedMs` from now on the elapsed-realtime clock
     * and records its due time and a fresh token. It returns false if there is no `AlarmManager`,
     * no `PendingIntent`, or the system rejects the alarm.
     */
    public static boolean scheduleBackupAlarm(long dueElapsedMs, Context context) {
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager = null;

        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        }
        if (alarmManager == null) {
            return false;
        }

        // A new random token per call, stored with the due time so `restoreExactAlarm` can reuse
        // it for the exact alarm's extra.
        String token = UUID.randomUUID().toString();
        // Flag mask 4 forces the inexact action and request code 8828 while keeping the token as
        // an extra; see `createAlarmPendingIntentWithDefaults`.
        PendingIntent pendingIntent = createAlarmPendingIntentWithDefaults(context, true, false, token, 4);
        if (pendingIntent == null) {
            return false;
        }

        // Absolute trigger time. For example, elapsed realtime 5,000,000 plus 600,000 gives
        // 5,600,000, which is also what gets persisted.
        long triggerAtElapsedMs = SystemClock.elapsedRealtime() + dueElapsedMs;
        try {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsedMs, pendingIntent);
            // Preferences are written only after `setAndAllowWhileIdle` returns, so a rejected
            // alarm leaves no due time or token behind. `commit` writes synchronously before the
            // exact alarm is considered.
            context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE).edit().putLong("alarm_due_elapsed_ms", triggerAtElapsedMs).putString("alarm_token", token).commit();
        } catch (RuntimeException e) {
            Log.w("TrailRelaySupervisor", "supervisor backup alarm could not be scheduled", e);
            return false;
        }
        // When no exact retry token is stored, also tries to place an exact alarm at the same due
        // time.
        if (!context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE).contains("exact_retry_token")) {
            restoreExactAlarm(context);
        }
        return true;
    }

    /**
     * Puts an exact alarm at the stored due time, but only on API 31+ with exact-alarm permission.
     * Otherwise, or on failure, it cancels any exact alarm. It does nothing without a stored token
     * or with a due time of zero or less.
     */
    public static void restoreExactAlarm(Context context) {
        Object systemService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager = null;

        if (systemService instanceof AlarmManager) {
            alarmManager = (AlarmManager) systemService;
        }
        if (alarmManager == null) {
            return;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE);
        String token = preferences.getString("alarm_token", null);
        if (token != null) {
            long dueElapsedMs = preferences.getLong("alarm_due_elapsed_ms", 0L);
            // A stored due time of 0 is the default from `getLong`, so it means nothing was
            // recorded.
            if (dueElapsedMs > 0) {
                boolean hasExactAlarmPermission = false;
                // `canScheduleExactAlarms` exists only from API 31. A `RuntimeException` from it
                // leaves permission false, which leads to cancellation below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        hasExactAlarmPermission = alarmManager.canScheduleExactAlarms();
                    } catch (RuntimeException e) {
                        // treated as not permitted
                    }
                }
                // Below API 31 this is false, so those devices never get the exact alarm from this
                // method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasExactAlarmPermission) {
                    try {
                        PendingIntent exactIntent = createAlarmPendingIntent(context, token, true, true);
                        if (exactIntent != null) {
                            // If the stored due time has already passed, the alarm is moved to 1
                            // ms from now instead. For example, due 4,000 and now 9,000 gives
                            // 9,001.
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, Math.max(dueElapsedMs, SystemClock.elapsedRealtime() + 1), exactIntent);
                            return;
                        }
                        return;
                    } catch (RuntimeException e) {
                        Log.w("TrailRelaySupervisor", "supervisor exact alarm could not be scheduled", e);
                        cancelAlarm(context, true);
                        return;
                    }
                }
                // Reached on API below 31 or without permission. It removes any exact alarm placed
                // earlier so only the inexact backup remains.
                cancelAlarm(context, true);
            }
        }
    }

    /**
     * Copies `sourceFile` byte-for-byte into `targetFile`. It creates that file first when missing and reports and returns when creation
     * fails.
     */
    public static final void copyFile(File sourceFile, File targetFile) throws IOException {
        // `createNewFile` is called only when the target does not exist; its false result there
        // means creation failed.
        if (!targetFile.exists() && !targetFile.createNewFile()) {
            ErrorReporter.report("Unable to copy database file for merge.");
            return;
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(targetFile).getChannel();
                // Transfers `source.size()` bytes starting at position 0 of the destination.
                destination.transferFrom(source, 0L, source.size());
            } catch (IOException exception) {
                throw new IOException(String.format("Unable to copy database file for merge. %s", exception.getMessage()));
            }
        } catch (Throwable failure) {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
            throw failure;
        }
        source.close();
        destination.close();
    }

    /**
     * Builds the broadcast for the supervisor alarm receiver. `exact` selects the exact action and
     * request code 8829 over the inexact action and 8828. `create` makes or updates the intent;
     * without it the call only looks an existing one up.
     */
    public static PendingIntent createAlarmPendingIntent(Context context, String token, boolean create, boolean exact) {
        Intent intent = new Intent(context, TrailRelaySupervisorAlarmReceiver.class).setAction(exact ? "com.velsatix.trail_relay.action.SUPERVISOR_ALARM.EXACT" : "com.velsatix.trail_relay.action.SUPERVISOR_ALARM");
        if (token != null) {
            intent.putExtra("alarm_token", token);
        }
        // `PendingIntent` matching ignores extras, so lookups with a null token still find an
        // intent created with one, as long as action and request code agree.
        return PendingIntent.getBroadcast(context, exact ? 8829 : 8828, intent, (create ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_NO_CREATE) | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Bit 8 of `mask` drops the token, and bit 4 forces the inexact variant. So `mask` = 4 gives
     * inexact with token, 8 gives token-less with `exact` kept, and 12 gives token-less and inexact.
     */
    public static PendingIntent createAlarmPendingIntentWithDefaults(Context context, boolean create, boolean exact, String token, int mask) {
        return createAlarmPendingIntent(context, (mask & 8) != 0 ? null : token, create, (mask & 4) == 0 && exact);
    }

    /**
     * Cancels the exact (`exact` true) or inexact alarm. It looks the `PendingIntent` up with `create`
     * false and mask 8, so when no such intent exists it returns without touching `AlarmManager`.
     */
    public static void cancelAlarm(Context context, boolean exact) {
        AlarmManager alarmManager = null;

        PendingIntent pendingIntent = createAlarmPendingIntentWithDefaults(context, false, exact, null, 8);
        if (pendingIntent == null) {
            return;
        }
        try {
            Object systemService = context.getSystemService(Context.ALARM_SERVICE);
            if (systemService instanceof AlarmManager) {
                alarmManager = (AlarmManager) systemService;
            }
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (RuntimeException e) {
            Log.w("TrailRelaySupervisor", "supervisor alarm could not be cancelled", e);
        } finally {
            // Cancels the `PendingIntent` itself even if `AlarmManager.cancel` threw, so a later
            // `isAlarmScheduled` lookup does not find it.
            pendingIntent.cancel();
        }
    }

    /**
     * Answers false for every event.
     */
    @Override
    public Object encodeAtomAppend(FlowEvent event, Continuation continuation) {
        return Boolean.FALSE;
    }

    /**
     * Reports the feature as disabled for every kind.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * One processing step chosen by kind. Kind 9 passes a byte array through, kind 20 turns a
     * `ProcessedImage` into a rotated Bitmap, and every other kind wraps a `CaptureInput` into a
     * `ProcessedImage` with EXIF, crop, rotation and transform.
     */
    @Override
    public Object apply(Object o) {
        try {
            switch (this.kind) {
                // Only casts; a non-`byte[]` input raises `ClassCastException`, which is rethrown
                // unchanged.
                case 9:
                    return (byte[]) o;
                case 20: {
                    ProcessedImage packet = (ProcessedImage) o;
                    int format = packet.format;
                    Object data = packet.image;
                    int rotation = packet.rotationDegrees;
                    SafeImageReader reader = null;
                    Bitmap bitmap;
                    try {
                        // YUV_420_888 is the branch labelled YUV in the error text below. JPEG and
                        // JPEG_R take the branch labelled JPEG, and any other format is rejected.
                        if (format == ImageFormat.YUV_420_888) {
                            CameraImage image = (CameraImage) data;
                            // A 90 or 270 degree rotation swaps the output dimensions. For
                            // example, a 640x480 image with rotation 90 gets a 480x640 reader,
                            // while the direct buffer stays 640*480*4 = 1,228,800 bytes.
                            boolean rotated = rotation % 180 != 0;
                            int width = rotated ? image.getHeight() : image.getWidth();
                            int height = rotated ? image.getWidth() : image.getHeight();
                            reader = new SafeImageReader(ImageReaders.newReader(width, height, PixelFormat.RGBA_8888, 2));
                            ImageProxy converted = ImageProcessingUtil.convertYUVToRGB(image, reader,
                                    ByteBuffer.allocateDirect(image.getWidth() * image.getHeight() * 4), rotation, false);
                            // The source image is closed before the null check, so it is released
                            // even when conversion fails.
                            image.close();
                            if (converted == null) {
                                throw new CaptureProcessingException("Can't covert YUV to RGB", 0, null);
                            }
                            bitmap = BitmapConversions.toBitmap(converted);
                            converted.close();
                        } else {
                            // The rotated copy is built from the decoded bitmap with filtering
                            // enabled. A rotation of 0 gives an unrotated copy.
                            if (format != ImageFormat.JPEG && format != ImageFormat.JPEG_R) {
                                throw new IllegalArgumentException("Invalid postview image format : " + format);
                            }
                            CameraImage image = (CameraImage) data;
                            Bitmap source = BitmapConversions.toBitmap(image);
                            image.close();
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                        }
                    } catch (UnsupportedOperationException e) {
                        String sourceFormat = format == ImageFormat.YUV_420_888 ? "YUV" : "JPEG";
                        throw new CaptureProcessingException("Can't convert " + sourceFormat + " to bitmap", 0, e);
                    } finally {
                        if (reader != null) {
                            reader.close();
                        }
                    }
                    return bitmap;
                }
                default: {
                    // EXIF is parsed only for JPEG images; other formats keep `exif` null and go
                    // to the pass-through path.
                    CaptureInput input = (CaptureInput) o;
                    CameraImage image = input.image;
                    CaptureRequestInfo request = input.request;
                    ExifMetadata exif = null;
                    if (BitmapConversions.isJpeg(image.getFormat())) {
                        try {
                            // Rewinds first, then copies the full buffer capacity, so the read
                            // does not depend on the buffer's current position.
                            ByteBuffer buffer = image.getImagePlanes()[0].getBuffer();
                            ((Buffer) buffer).rewind();
                            byte[] bytes = new byte[buffer.capacity()];
                            buffer.get(bytes);
                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                            // The plane buffer is rewound again after parsing, so later consumers
                            // of the image read from the start.
                            exif = new ExifMetadata(new ExifParser(stream));
                            ((Buffer) image.getImagePlanes()[0].getBuffer()).rewind();
                        } catch (IOException e) {
                            throw new CaptureProcessingException("Failed to extract EXIF data.", 1, e);
                        }
                    }
                    // devices with the rotation quirk keep the requested crop and transform
                    boolean hasRotationQuirk = DeviceQuirks.quirks.get(ImageCaptureRotationOptionQuirk.class) != null;
                    // With the rotation quirk present, or for non-JPEG input, the request's crop,
                    // rotation and transform are used unchanged below.
                    if (!hasRotationQuirk && BitmapConversions.isJpeg(image.getFormat())) {
                        Checks.checkNotNull("JPEG image must have exif.", exif);
                        Size size = new Size(image.getWidth(), image.getHeight());
                        // The rotation left to apply is the requested rotation minus what EXIF
                        // already records. For example, request 90 and EXIF 0 give 90, which is a
                        // quarter turn, so 4000x3000 becomes 3000x4000.
                        int rotationDelta = request.rotationDegrees - exif.getRotation();
                        Size rotatedSize;
                        if (RotationMath.isQuarterTurn(RotationMath.normalizeDegrees(rotationDelta))) {
                            rotatedSize = new Size(size.getHeight(), size.getWidth());
                        } else {
                            rotatedSize = size;
                        }
                        Matrix transform = RotationMath.rectToRect(new RectF(0.0F, 0.0F, size.getWidth(), size.getHeight()),
                                new RectF(0.0F, 0.0F, rotatedSize.getWidth(), rotatedSize.getHeight()), rotationDelta, false);
                        // The requested crop is mapped into the rotated frame, then sorted because
                        // rotation can leave left greater than right, then rounded to whole
                        // pixels.
                        RectF cropRectF = new RectF(request.cropRect);
                        transform.mapRect(cropRectF);
                        cropRectF.sort();
                        Rect cropRect = new Rect();
                        cropRectF.round(cropRect);
                        // The result carries the EXIF rotation, since the crop and transform have
                        // already been moved by the delta.
                        int exifRotation = exif.getRotation();
                        Matrix sensorToBuffer = new Matrix(request.sensorToBufferTransform);
                        sensorToBuffer.postConcat(transform);
                        // Uses the image's own capture result when it has one, otherwise a
                        // `PlatformBridge` of kind 12.
                        CaptureMetadata captureResult = image.getImageInfo() instanceof CaptureResultImageInfo
                                ? ((CaptureResultImageInfo) image.getImageInfo()).captureResult : new PlatformBridge(12);
                        return new ProcessedImage(image, exif, image.getFormat(), rotatedSize, cropRect, exifRotation, sensorToBuffer, captureResult);
                    }
                    // Pass-through case: the request's crop, rotation and sensor-to-buffer matrix
                    // are reused as they are, and the size is the image size.
                    Rect cropRect = request.cropRect;
                    int rotationDegrees = request.rotationDegrees;
                    Matrix sensorToBuffer = request.sensorToBufferTransform;
                    CaptureMetadata captureResult = image.getImageInfo() instanceof CaptureResultImageInfo
                            ? ((CaptureResultImageInfo) image.getImageInfo()).captureResult : new PlatformBridge(12);
                    Size size = new Size(image.getWidth(), image.getHeight());
                    if (BitmapConversions.isJpeg(image.getFormat())) {
                        Checks.checkNotNull("JPEG image must have Exif.", exif);
                    }
                    return new ProcessedImage(image, exif, image.getFormat(), size, cropRect, rotationDegrees, sensorToBuffer, captureResult);
                }
            }
        } catch (Throwable thrown) {
            // `T` is inferred as `RuntimeException` here, so checked throwables such as
            // `CaptureProcessingException` leave `apply` without a throws clause. The return type
            // lets this be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Two hex digits per byte, high digit first. For example, "1f" gives 1<<4 + 15 = 31, and
     * "0aff" gives two bytes. Odd lengths go to `Failures.fail` and return null.
     */
    public static PayloadBytes decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            Failures.fail("Unexpected hex string: ".concat(hex));
            return null;
        }
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            // The high digit is shifted left 4 bits before the low digit is added.
            int high = HexDigits.decodeDigit(hex.charAt(offset)) << 4;
            bytes[i] = (byte) (HexDigits.decodeDigit(hex.charAt(offset + 1)) + high);
        }
        return new PayloadBytes(bytes);
    }

    /**
     * Stores the UTF-8 bytes and also keeps the original string in `text`, so it need not be
     * decoded again later.
     */
    public static PayloadBytes encodeUtf8(String text) {
        PayloadBytes payload = new PayloadBytes(text.getBytes(TextCharsets.UTF_8));
        payload.text = text;
        return payload;
    }

    /**
     * Expects exactly one JSON object of the form {"method": string, "args": any}. For example,
     * {"method":"ping","args":[1]} gives `MethodCall("ping", [1])`.
     */
    @Override
    public MethodCall decodeMethodCall(ByteBuffer byteBuffer) {
        try {
            Object decoded;
            if (byteBuffer == null) {
                decoded = null;
            } else {
                JSONTokener tokener = new JSONTokener(TextBuffers.decode(byteBuffer));
                decoded = tokener.nextValue();
                // Any text after the first JSON value makes the whole message invalid.
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
            if (decoded instanceof JSONObject) {
                JSONObject object = (JSONObject) decoded;
                Object method = object.get("method");
                Object arguments = object.opt("args");
                // A missing "args" and an explicit null both become a Java null.
                if (arguments == JSONObject.NULL) {
                    arguments = null;
                }
                if (method instanceof String) {
                    return new MethodCall((String) method, arguments);
                }
            }
            // Reached for a null buffer, a non-object value, or a non-string method. A missing
            // "method" key throws `JSONException` from `get` and is rewrapped below.
            throw new IllegalArgumentException("Invalid method call: " + decoded);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Writes {"method": ..., "args": ...} with the arguments converted by `JsonConverter` into
     * JSON-compatible values.
     */
    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject json = new JSONObject();
            json.put("method", methodCall.method);
            json.put("args", JsonConverter.wrap(methodCall.arguments));
            Object wrapped = JsonConverter.wrap(json);
            // A bare string result is quoted so the output stays valid JSON; any other value uses
            // its `toString` form.
            return TextBuffers.encode(wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Gets an extension from the content resolver's MIME type for "content" URIs, or from the path
     * otherwise. It returns it with a leading dot and sanitized, for example "png" becomes ".png",
     * and returns null when none is found.
     */
    public static String getFileExtension(Context context, Uri uri) {
        String extension;
        try {
            if (uri.getScheme().equals("content")) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            } else {
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } catch (Exception e) {
            // Any failure, such as a URI without a scheme, gives null rather than an exception.
            return null;
        }
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return "." + sanitizeFileName(extension);
    }

    /**
     * Copies the URI's content into a fresh random subdirectory of the cache and returns the
     * copied file's path. It returns null when the stream cannot be opened or on I/O, security or
     * argument errors.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            if (input == null) {
                return null;
            }
            String directoryName = UUID.randomUUID().toString();
            File directory = new File(context.getCacheDir(), directoryName);
            directory.mkdir();
            // The subdirectory is marked for deletion on exit. `File.deleteOnExit` only removes it
            // if it is empty by then.
            directory.deleteOnExit();

            String fileName = null;
            // The display name comes from the first row and is sanitized, so it cannot contain "/"
            // or "..".
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 1) {
                    fileName = sanitizeFileName(cursor.getString(0));
                }
            }
            String extension = getFileExtension(context, uri);
            if (fileName == null) {
                Log.w("FileUtils", "Cannot get file name for " + uri);
                // The fallback name is "image_picker" plus the detected extension, or ".jpg" when
                // none was detected.
                fileName = "image_picker" + (extension != null ? extension : ".jpg");
            } else if (extension != null) {
                // A known extension replaces the name's last suffix, so
                // "photo.jpeg" with ".jpg" becomes "photo.jpg". Without an extension the display
                // name is used as is.
                int dot = fileName.lastIndexOf('.');
                if (dot >= 0) {
                    fileName = fileName.substring(0, dot);
                }
                fileName = fileName + extension;
            }

            String path = new File(directory, fileName).getPath();
            String canonicalDirectory = directory.getCanonicalPath();
            File outFile = new File(path);
            // Compares canonical paths so the output must resolve inside the new subdirectory.
            if (!outFile.getCanonicalPath().startsWith(canonicalDirectory)) {
                LogUtil.warn("Trying to open path outside of the expected directory. File: ", outFile.getCanonicalPath(), " was expected to be within directory: ", canonicalDirectory, ".");
                outFile = null;
            }

            String resultPath;
            // Copies in 4096-byte chunks until `read` returns -1, then flushes. The
            // try-with-resources closes both streams.
            try (OutputStream output = new FileOutputStream(outFile)) {
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                resultPath = outFile.getPath();
            }
            return resultPath;
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Success reply as a one-element JSON array [value]; `decodeEnvelope` reads this back as the
     * bare value.
     */
    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        JSONArray envelope = new JSONArray().put(JsonConverter.wrap(result));
        if (envelope == null) {
            return null;
        }
        Object wrapped = JsonConverter.wrap(envelope);
        return TextBuffers.encode(wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString());
    }

    /**
     * True only when boot recovery is enabled, a boot callback handle is stored, and an unpaused
     * session exists. A session counts only when both "session_id" and "kind" are stored.
     */
    public static boolean shouldRecoverOnBoot(Context context) {
        SharedPreferences callbackRegistry = context.getSharedPreferences("com.velsatix.trail_relay.callback_registry", Context.MODE_PRIVATE);
        SharedPreferences sessionStore = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        String sessionId = sessionStore.getString("session_id", null);
        SessionRecord session = null;
        if (sessionId != null) {
            String kind = sessionStore.getString("kind", null);
            if (kind != null) {
                long generation = sessionStore.getLong("generation", 0L);
                long startedAtMs = sessionStore.getLong("started_at_ms", 0L);
                String serverReference = sessionStore.getString("server_reference", null);
                boolean paused = sessionStore.getBoolean("paused", false);
                String reportingProfileJson = sessionStore.getString("reporting_profile_json", null);
                String deviceClassWire = sessionStore.getString("device_class_wire", null);

                session = new SessionRecord(sessionId, kind, generation, startedAtMs, serverReference, paused, reportingProfileJson, deviceClassWire);
            }
        }
        // The callback-handle test is non-null exactly when the key exists; the stored value
        // itself is not checked.
        return callbackRegistry.getBoolean("boot_recovery_enabled", false)
                && (callbackRegistry.contains("boot_reconciliation_callback_handle") ? Long.valueOf(callbackRegistry.getLong("boot_reconciliation_callback_handle", 0L)) : null) != null
                && session != null && !session.paused;
    }

    /**
     * Treats the backup alarm as live only when its due time is positive and at most 600,000 ms
     * ahead, and the inexact `PendingIntent` can still be found. A due time that has passed also
     * needs a stored token.
     */
    public static boolean isAlarmScheduled(Context context) {
        long dueElapsedMs = context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE).getLong("alarm_due_elapsed_ms", 0L);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // For example, now 1,000,000 and due 1,700,000 is 700,000 ahead, over the 600,000 limit,
        // so this returns false and the caller reschedules.
        if (dueElapsedMs <= 0 || dueElapsedMs > elapsedRealtime + 600000 || (dueElapsedMs <= elapsedRealtime && !context.getApplicationContext().getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE).contains("alarm_token"))) {
            return false;
        }
        // Mask 12 looks up the token-less inexact intent. With `create` false, a non-null result
        // means it was found rather than newly made.
        return createAlarmPendingIntentWithDefaults(context, false, false, null, 12) != null;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        // Replies success with null to every call, whatever the method name.
        result.success(null);
    }

    /**
     * Stops the supervisor when the session is not eligible. Otherwise it enqueues 15-minute
     * periodic work and, when needed, a 10-minute backup alarm. `reason` only labels log and stop
     * reasons.
     */
    public synchronized void ensureSupervisorScheduled(Context context, String reason) {
        Context appContext = context.getApplicationContext();
        if (!shouldRecoverOnBoot(appContext)) {
            stopSupervisor(appContext, "ineligible_".concat(reason));
            return;
        }
        try {
            WorkScheduler scheduler = WorkScheduler.getInstance(appContext);
            PeriodicWorkBuilder builder = new PeriodicWorkBuilder();
            // 900,000 ms is 15 minutes between periodic runs.
            builder.setRepeatIntervalMillis(900000L);
            PeriodicWorkSpec request = (PeriodicWorkSpec) builder.build();
            // `KEEP` leaves already-enqueued work in place, so calling this repeatedly does not
            // reset the period.
            scheduler.enqueueUniquePeriodicWork(WorkPolicy.KEEP, request);
        } catch (RuntimeException e) {
            Log.w("TrailRelaySupervisor", "periodic supervisor work could not be enqueued (" + reason + ")", e);
        }
        // The backup alarm is set only when `isAlarmScheduled` finds none live; its 600,000 ms
        // delay matches that method's limit.
        if (!isAlarmScheduled(appContext)) {
            scheduleBackupAlarm(600000L, appContext);
        }
    }

    /**
     * Reloads the stored session and compares it with `session`. It returns null when the same
     * session and generation are still active and unpaused, which tells the caller to proceed.
     */
    public RecoveryResult checkSessionState(Context context, SessionRecord session) {
        SharedPreferences callbackRegistry = context.getSharedPreferences("com.velsatix.trail_relay.callback_registry", Context.MODE_PRIVATE);
        SharedPreferences sessionStore = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        String sessionId = sessionStore.getString("session_id", null);
        SessionRecord record = null;
        if (sessionId != null) {
            String kind = sessionStore.getString("kind", null);
            if (kind != null) {
                long generation = sessionStore.getLong("generation", 0L);
                long startedAtMs = sessionStore.getLong("started_at_ms", 0L);
                String serverReference = sessionStore.getString("server_reference", null);
                boolean paused = sessionStore.getBoolean("paused", false);
                String reportingProfileJson = sessionStore.getString("reporting_profile_json", null);
                String deviceClassWire = sessionStore.getString("device_class_wire", null);

                record = new SessionRecord(sessionId, kind, generation, startedAtMs, serverReference, paused, reportingProfileJson, deviceClassWire);
            }
        }
        // No session, recovery disabled or no callback handle: the supervisor is stopped and
        // `NO_SESSION` is returned.
        if (record == null || !callbackRegistry.getBoolean("boot_recovery_enabled", false)
                || (callbackRegistry.contains("boot_reconciliation_callback_handle") ? Long.valueOf(callbackRegistry.getLong("boot_reconciliation_callback_handle", 0L)) : null) == null) {
            stopSupervisor(context, "session_changed");
            return RecoveryResult.NO_SESSION;
        }
        // A paused session also stops the supervisor but returns `IDLE`.
        if (record.paused) {
            stopSupervisor(context, "session_paused");
            return RecoveryResult.IDLE;
        }
        // A different session id or generation returns `IDLE` without stopping, because the stored
        // session is still active.
        if (!record.sessionId.equals(session.sessionId) || record.generation != session.generation) {
            return RecoveryResult.IDLE;
        }
        return null;
    }

    /**
     * Decides how to recover from the stored session. It returns `NO_SESSION` or `IDLE` when there
     * is nothing to do, `DELEGATED` when the service is live, `RESTART_REQUESTED` when a start was
     * accepted, and `RESTART_REJECTED` otherwise.
     */
    public synchronized RecoveryResult runRecovery(Context context, String trigger) {
        Context appContext = context.getApplicationContext();
        RemoteLogger.init(appContext);
        SharedPreferences callbackRegistry = appContext.getSharedPreferences("com.velsatix.trail_relay.callback_registry", Context.MODE_PRIVATE);
        SharedPreferences sessionStore = appContext.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        String sessionId = sessionStore.getString("session_id", null);
        SessionRecord session = null;
        if (sessionId != null) {
            String kind = sessionStore.getString("kind", null);
            if (kind != null) {
                long generation = sessionStore.getLong("generation", 0L);
                long startedAtMs = sessionStore.getLong("started_at_ms", 0L);
                String serverReference = sessionStore.getString("server_reference", null);
                boolean paused = sessionStore.getBoolean("paused", false);
                String reportingProfileJson = sessionStore.getString("reporting_profile_json", null);
                String deviceClassWire = sessionStore.getString("device_class_wire", null);

                session = new SessionRecord(sessionId, kind, generation, startedAtMs, serverReference, paused, reportingProfileJson, deviceClassWire);
            }
        }

        if (!callbackRegistry.getBoolean("boot_recovery_enabled", false)
                || (callbackRegistry.contains("boot_reconciliation_callback_handle") ? Long.valueOf(callbackRegistry.getLong("boot_reconciliation_callback_handle", 0L)) : null) == null
                || session == null) {
            stopSupervisor(appContext, "no_session");
            return RecoveryResult.NO_SESSION;
        }
        if (session.paused) {
            stopSupervisor(appContext, "paused_session");
            return RecoveryResult.IDLE;
        }
        // A generation of 0 or less returns `IDLE` without scheduling the supervisor.
        if (session.generation <= 0) {
            return RecoveryResult.IDLE;
        }
        // Scheduling runs before the state check, so the periodic work and alarm stay in place for
        // later checks.
        ensureSupervisorScheduled(appContext, "check_".concat(trigger));
        RecoveryResult state = checkSessionState(appContext, session);
        if (state != null) {
            return state;
        }

        // With a running foreground service, the work is posted to the main thread as a
        // `MapRunnable` of kind 9 instead of being done here.
        TrailRelayForegroundService service = TrailRelayForegroundService.liveInstance;
        if (service != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MapRunnable(appContext, service, session, trigger, 9));
            return RecoveryResult.DELEGATED;
        }
        Map entries = MapUtil.ofEntries(new JsonField("trigger", trigger), new JsonField("sessionGeneration", session.generation));
        RemoteLogger.log(LogLevel.WARNING, "RECOVERY", "Tracking service is not running during an active session; requesting recovery", "supervisor_restart", entries, null);
        // A true result from the start request ends with `RESTART_REQUESTED`; its trigger is
        // "supervisor_" plus the trigger.
        if (PlatformBridge.startRecoveryIfNeeded(appContext, "supervisor_".concat(trigger), session.generation)) {
            return RecoveryResult.RESTART_REQUESTED;
        }
        // The store is read again after a refused start, so a session that ended or changed
        // meanwhile yields `NO_SESSION` or `IDLE` instead of `RESTART_REJECTED`.
        RecoveryResult recheckedState = checkSessionState(appContext, session);
        if (recheckedState != null) {
            return recheckedState;
        }
        RemoteLogger.log(LogLevel.WARNING, "RECOVERY", "Android refused to restart the tracking service", "supervisor_restart_rejected", Collections.singletonMap("trigger", trigger), null);
        // After a refused restart, the tracking notification is cancelled.
        TrackingNotifier.cancel(appContext);
        return RecoveryResult.RESTART_REJECTED;
    }

    /**
     * Undoes all supervisor scheduling. It cancels the named periodic work, clears the four
     * supervisor preference keys, and cancels both inexact and exact alarms.
     */
    public synchronized void stopSupervisor(Context context, String reason) {
        Context applicationContext = context.getApplicationContext();
        try {
            // A failure to cancel the work is only logged, so the preferences and alarms below are
            // still cleared.
            WorkScheduler.getInstance(applicationContext).cancelUniqueWork("trail_relay_session_supervisor");
        } catch (RuntimeException e) {
            Log.w("TrailRelaySupervisor", "periodic supervisor work could not be cancelled (" + reason + ")", e);
        }
        // Removing "exact_retry_token" means the next `scheduleBackupAlarm` will try the exact
        // alarm again.
        applicationContext
                .getSharedPreferences("com.velsatix.trail_relay.session_supervisor", Context.MODE_PRIVATE).edit()
                .remove("alarm_due_elapsed_ms").remove("alarm_token").remove("last_prompt_at_ms")
                .remove("exact_retry_token").commit();
        // Cancels the inexact alarm (`false`) and then the exact one (`true`); each returns early
        // when its intent does not exist.
        cancelAlarm(applicationContext, false);
        cancelAlarm(applicationContext, true);
    }

    @Override
    public String toString() {
        // Kind 29 has a fixed name; every other kind uses the default `Object` form.
        switch (this.kind) {
            case 29:
                return "SharingStarted.Lazily";
            default:
                return super.toString();
        }
    }

    /**
     * Returns the shared `OfflineManager`, which MapLibre creates on first use and returns
     * afterwards.
     */
    public synchronized OfflineManager getOfflineManager(Context context) {
        return OfflineManager.getInstance(context);
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        // Decodes a reply array. One element gives the value, with JSON null as null. Three
        // elements [code, message or null, details] throw `EnvelopeException`.
        try {
            JSONTokener tokener = new JSONTokener(TextBuffers.decode(byteBuffer));
            Object decoded = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            if (decoded instanceof JSONArray) {
                JSONArray array = (JSONArray) decoded;
                int length = array.length();
                if (length == 1) {
                    Object value = array.opt(0);
                    if (value == JSONObject.NULL) {
                        value = null;
                    }
                    return value;
                }
                // For example, ["E1","bad",{"x":1}] throws `EnvelopeException("E1","bad",{x:1})`.
                // A non-string code, or a message that is neither string nor null, falls through
                // to invalid.
                if (array.length() == 3) {
                    Object code = array.get(0);
                    Object message = array.opt(1);
                    if (message == JSONObject.NULL) {
                        message = null;
                    }
                    Object details = array.opt(2);
                    if (details == JSONObject.NULL) {
                        details = null;
                    }
                    if ((code instanceof String) && (message == null || (message instanceof String))) {
                        throw new EnvelopeException((String) code, (String) message, details);
                    }
                }
            }
            // Reached for non-arrays, arrays of any other length, and three-element arrays with
            // the wrong types.
            throw new IllegalArgumentException("Invalid envelope: " + decoded);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    /**
     * Writes a four-element array: "error", the wrapped `message`, JSON null, and the wrapped
     * `stackTrace`.
     */
    @Override
    public ByteBuffer encodeErrorEnvelope(String message, String stackTrace) {
        JSONArray envelope = new JSONArray().put("error").put(JsonConverter.wrap(message)).put(JSONObject.NULL).put(JsonConverter.wrap(stackTrace));
        if (envelope == null) {
            return null;
        }
        Object wrapped = JsonConverter.wrap(envelope);
        return TextBuffers.encode(wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString());
    }

    /**
     * Writes [`code`, `message`, `details`], the three-element shape that `decodeEnvelope` turns into an
     * `EnvelopeException`. For example, ("E1","bad",null) gives ["E1","bad",null].
     */
    @Override
    public ByteBuffer encodeEventEnvelope(String code, String message, Object details) {
        JSONArray envelope = new JSONArray().put(code).put(JsonConverter.wrap(message)).put(JsonConverter.wrap(details));
        if (envelope == null) {
            return null;
        }
        Object wrapped = JsonConverter.wrap(envelope);
        return TextBuffers.encode(wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString());
    }

    @Override
    public Object createMac(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // Without a provider, `Mac.getInstance` picks the first installed provider that supports
        // the algorithm.
        if (provider == null) {
            return Mac.getInstance(algorithm);
        }
        return Mac.getInstance(algorithm, provider);
    }

    @Override
    public int getVersion() {
        // Reports version 2 for every kind.
        return 2;
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable object is thrown as
        // is.
        throw (T) thrown;
    }
}
