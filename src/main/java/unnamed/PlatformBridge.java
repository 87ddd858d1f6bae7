/*
 * Collects many small, unrelated helpers and interface implementations in one class. The int mode
 * given to each instance changes nothing except toString, so every instance behaves the same
 * through the interfaces. The static helpers do several separate jobs. They turn Location readings
 * into checked, nullable boxed values. They delete glyph spans around a collapsed text cursor.
 * They encode transport protocol names as length-prefixed bytes. They binary-search a sorted,
 * newline-separated byte list. They restart a stored tracking session by starting a foreground
 * service. The only shared state is the static instance fields and the object monitor used by
 * markFinished.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CaptureResult;
import android.location.Location;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.firebase.components.ComponentRegistrar;
import com.velsatix.agribantu_field.R;
import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.io.EOFException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

/**
 * One object answers many small interfaces. Callers take a prebuilt static instance or create one,
 * then use it only through the interface they need. The instance methods read and write no fields
 * apart from mode, so any instance can serve any caller.
 */
public final class PlatformBridge implements ByteRangeSource, ComponentCreator, OptionalCheck, MicrosClock,
        FailureRethrower, VersionedFormat, KeyPairGeneratorSource, CaptureResultView, ComponentProcessor,
        StateObserver, TlsSocketMatcher, SchemaMigration, CallHandlerPolicy, PreferenceSummarySource,
        EncoderRegistrar, StartPolicy {
    /**
     * Stays null until instance() first runs and then holds a mode-0 instance. instance() returns
     * nothing, so callers read this field after calling it.
     */
    public static PlatformBridge defaultInstance;
    public static PlatformBridge alternateInstance;
    /**
     * Preconstructed shared instances with fixed modes. Mode only affects toString, so these
     * behave the same for every interface method and can be shared freely across threads.
     */
    public static final PlatformBridge variantOne = new PlatformBridge(1);
    public static final PlatformBridge variantTwo = new PlatformBridge(2);
    public static final PlatformBridge variantThree = new PlatformBridge(3);
    public static final PlatformBridge variantFive = new PlatformBridge(5);
    public static final PlatformBridge variantSeven = new PlatformBridge(7);
    public static final PlatformBridge variantEight = new PlatformBridge(8);
    /**
     * Read only in toString, where 28 selects a fixed label. The field is final, so an instance's
     * label cannot change after construction.
     */
    public final int mode;

    public PlatformBridge(int mode) {
        this.mode = mode;
    }

    /**
     * The codec argument is not read or stored. The instance just gets mode 14, which toString
     * treats like every mode other than 28.
     */
    public PlatformBridge(SupervisorMethodCodec supervisorMethodCodec) {
        this.mode = 14;
    }

    /**
     * Serializes the protocols that remain after toProtocolNames drops HTTP_1_0, each as one
     * length byte followed by its UTF-8 text, in list order. For example, h2 then http/1.1 becomes
     * 2,'h','2',8 followed by the eight bytes of http/1.1. The list must hold TransportProtocol
     * values, because toProtocolNames casts each element.
     */
    public static byte[] packStringList(List strings) throws EOFException {
        // Calling getClass on the argument throws NullPointerException at once for a null list,
        // before any bytes are written.
        strings.getClass();
        ByteWriter writer = new ByteWriter();
        ArrayList names = toProtocolNames(strings);
        int size = names.size();
        int index = 0;
        while (index < size) {
            Object item = names.get(index);
            index++;
            String name = (String) item;
            // The prefix is the name's char count. For ASCII protocol names this equals the number
            // of UTF-8 bytes written next, which keeps a reader's length-then-skip stepping
            // aligned.
            writer.writeByte(name.length());
            writer.writeUtf8(name);
        }
        // Reads all writer.size buffered bytes out into the returned array.
        return writer.readByteArray(writer.size);
    }

    /**
     * Deletes text around a collapsed cursor, but only when at least one GlyphSpan overlaps the
     * chosen range; that range is then widened to cover every such span whole. It returns true
     * only if a delete was performed. With inCodePoints set, the lengths count code points, and a
     * broken surrogate pair at either edge makes it decline. Otherwise they count chars, clamped
     * to the text.
     */
    public static boolean deleteSpansAroundCursor(EditBatch batch, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // A negative length is rejected outright rather than clamped, so callers get false and no
        // edit.
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a bare cursor is handled. A missing selection (-1) or a real selection range, where
        // start differs from end, makes the method return false without editing.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        int start;
        int end;
        if (inCodePoints) {
            // Walk back the requested number of code points, rejecting broken surrogate pairs.
            start = selectionStart;
            // codePointIndex counts the code points still to pass. The labelled blocks give three
            // exits: keep start where the count ran out, clamp start to 0 at the text start, or
            // fall through to mark start -1 as invalid.
            int codePointIndex = Math.max(beforeLength, 0);
            int length = editable.length();
            scanBackward:
            {
                if (start >= 0 && length >= start && codePointIndex >= 0) {
                    invalidBackward:
                    while (true) {
                        boolean passedLowSurrogate = false;
                        while (true) {
                            if (codePointIndex == 0) {
                                break scanBackward;
                            }
                            // Running off the start of the text between code points is allowed.
                            // start clamps to 0, so asking for more code points than exist deletes
                            // back to the beginning. It is refused only when a lone low surrogate
                            // was just passed.
                            if (--start < 0) {
                                if (passedLowSurrogate) {
                                    break invalidBackward;
                                }
                                start = 0;
                                break scanBackward;
                            }
                            char currentChar = editable.charAt(start);
                            // A low surrogate must be preceded by a high surrogate. The two count
                            // as one code point, and breaking out of the inner loop resets
                            // passedLowSurrogate for the next step.
                            if (passedLowSurrogate) {
                                if (!Character.isHighSurrogate(currentChar)) {
                                    break invalidBackward;
                                }
                                codePointIndex--;
                                break;
                            }
                            if (!Character.isSurrogate(currentChar)) {
                                codePointIndex--;
                                continue;
                            }
                            // While walking backwards, a high surrogate met first has no low half
                            // after it inside the range, so the pair would be split.
                            if (Character.isHighSurrogate(currentChar)) {
                                break invalidBackward;
                            }
                            passedLowSurrogate = true;
                        }
                    }
                }
                // Reached only through invalidBackward. A start of -1 makes the method return
                // false after the forward scan.
                start = -1;
            }

            // Walk forward the requested number of code points, rejecting broken surrogate pairs.
            codePointIndex = Math.max(afterLength, 0);
            int currentPosition = selectionEnd;
            end = editable.length();
            scanForward:
            {
                // end begins as the text length and serves as the scan limit. Reaching it with no
                // pending high surrogate leaves end at the length, so asking for too many code
                // points simply deletes to the end of the text.
                if (currentPosition >= 0 && end >= currentPosition && codePointIndex >= 0) {
                    invalidForward:
                    while (true) {
                        boolean passedHighSurrogate = false;
                        while (true) {
                            if (codePointIndex == 0) {
                                end = currentPosition;
                                break scanForward;
                            }
                            if (currentPosition >= end) {
                                if (passedHighSurrogate) {
                                    break invalidForward;
                                }
                                break scanForward;
                            }
                            char currentChar = editable.charAt(currentPosition);
                            // After a high surrogate, the next char must be its low half. The pair
                            // counts as one code point and moves the position past both chars.
                            if (passedHighSurrogate) {
                                if (!Character.isLowSurrogate(currentChar)) {
                                    break invalidForward;
                                }
                                codePointIndex--;
                                currentPosition++;
                                break;
                            }
                            if (!Character.isSurrogate(currentChar)) {
                                codePointIndex--;
                                currentPosition++;
                                continue;
                            }
                            // Walking forwards, a low surrogate seen first belongs to a pair that
                            // starts before the cursor, so deleting from here would split it.
                            if (Character.isLowSurrogate(currentChar)) {
                                break invalidForward;
                            }
                            currentPosition++;
                            passedHighSurrogate = true;
                        }
                    }
                }
                // Reached only through invalidForward. A value of -1 makes the check below return
                // false.
                end = -1;
            }
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Plain char counting clamps both ends instead of rejecting. For example, cursor 3,
            // before 5 and after 2 in a four-char text gives the range [0, 4].
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }

        // Ordinary text near the cursor is never deleted by itself. Without an overlapping
        // GlyphSpan the method returns false and leaves the editable untouched.
        GlyphSpan[] spans = editable.getSpans(start, end, GlyphSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // Widens the range so that each overlapping span is removed whole, never cut. For example,
        // the range [5, 6] with a span at [2, 7] becomes [2, 7].
        for (GlyphSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
        }

        // Clamps the range again because span bounds can fall outside the text. For example,
        // getSpanStart returns -1 for a span that is no longer attached.
        int deleteStart = Math.max(start, 0);
        int deleteEnd = Math.min(end, editable.length());
        // The single delete is bracketed by beginBatchEdit and endBatchEdit on the supplied batch,
        // so it is reported as one grouped edit.
        batch.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        batch.endBatchEdit();
        return true;
    }

    /**
     * Returns the bearing only when the fix reports one, it is finite and it lies in [0, 360). The
     * check abs(x) <= MAX_VALUE is false for NaN and for infinities. For example, 359.5 is
     * returned, but 360.0 or -1.0 gives null. The boxed value is built first and thrown away on
     * rejection.
     */
    public static Double getBearingOrNull(Location location) {
        location.getClass();
        Double bearing = (double) location.getBearing();
        if (location.hasBearing() && Math.abs(location.getBearing()) <= Float.MAX_VALUE && location.getBearing() >= 0.0f
                && location.getBearing() < 360.0f) {
            return bearing;
        }
        return null;
    }

    /**
     * Returns null for a usable fix, or an error code string. The coordinate check runs first, so
     * a fix with both bad coordinates and bad accuracy reports invalid_coordinate. Latitude must
     * be finite and in [-90, 90], and longitude finite and in [-180, 180], with both bounds
     * inclusive.
     */
    public static String validateLocation(Location location) {
        location.getClass();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        String result;
        if (Math.abs(latitude) <= Double.MAX_VALUE && Math.abs(longitude) <= Double.MAX_VALUE && -90.0 <= latitude && latitude <= 90.0 && -180.0 <= longitude && longitude <= 180.0) {
            // Accuracy is checked only when the fix reports it. A missing accuracy passes, while
            // NaN, infinity or a negative value gives invalid_accuracy. For example, latitude 10,
            // longitude 20 with accuracy -3 fails only on accuracy.
            if (location.hasAccuracy() && (!(Math.abs(location.getAccuracy()) <= Float.MAX_VALUE) || location.getAccuracy() < 0.0f)) {
                result = "invalid_accuracy";
            } else {
                result = null;
            }
        } else {
            result = "invalid_coordinate";
        }

        return result;
    }

    /**
     * Like the bearing check, but with no upper bound. Any finite, non-negative reported speed is
     * returned, and a missing, NaN, infinite or negative speed gives null.
     */
    public static Double getSpeedOrNull(Location location) {
        location.getClass();
        Double speed = (double) location.getSpeed();
        if (location.hasSpeed() && Math.abs(location.getSpeed()) <= Float.MAX_VALUE && location.getSpeed() >= 0.0f) {
            return speed;
        }
        return null;
    }

    /**
     * Asks the foreground service to reconcile the stored session and returns whether the start
     * request went out. Every precondition is read from stored preferences, so it can run with no
     * in-memory state. A false result means either that recovery does not apply or that starting
     * the service threw.
     */
    public static boolean startRecoveryIfNeeded(Context context, String trigger, Long expectedGeneration) {
        context.getClass();
        // Two separate private preference files are read. One holds the recovery switch and
        // callback handle, and the other holds the last session's fields.
        SharedPreferences registry = context.getSharedPreferences("com.velsatix.trail_relay.callback_registry", Context.MODE_PRIVATE);
        registry.getClass();
        SharedPreferences sessionStore = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        sessionStore.getClass();
        String sessionId = sessionStore.getString("session_id", null);
        SessionRecord record = null;
        // A session record exists only when both session_id and kind are stored. Missing numeric
        // fields default to 0 and the paused flag to false, and a generation of 0 later blocks
        // recovery.
        if (sessionId != null) {
            String kind = sessionStore.getString("kind", null);
            if (kind != null) {
                record = new SessionRecord(sessionId, kind, sessionStore.getLong("generation", 0L), sessionStore.getLong("started_at_ms", 0L), sessionStore.getString("server_reference", null), sessionStore.getBoolean("paused", false), sessionStore.getString("reporting_profile_json", null), sessionStore.getString("device_class_wire", null));
            }
        }

        // Recovery needs three things together: the boot_recovery_enabled flag, a stored callback
        // handle (checked with contains, so a stored 0 still counts) and a session record.
        if (registry.getBoolean("boot_recovery_enabled", false)) {
            Long callbackHandle;
            if (registry.contains("boot_reconciliation_callback_handle")) {
                callbackHandle = Long.valueOf(registry.getLong("boot_reconciliation_callback_handle", 0L));
            } else {
                callbackHandle = null;
            }
            if (callbackHandle != null && record != null) {
                long generation = record.generation;
                boolean paused = record.paused;
                // A paused session, or a generation of 0 or less, is never resumed. A non-null
                // expectedGeneration must match exactly. For example, a stored generation of 4
                // with expectedGeneration 3 returns false, and with null it goes ahead.
                if (!paused && generation > 0L && (expectedGeneration == null || generation == expectedGeneration.longValue())) {
                    try {
                        Intent intent = new Intent(context, TrailRelayForegroundService.class);
                        intent.setAction("com.velsatix.trail_relay.action.RECONCILE_SESSION");
                        intent.putExtra("com.velsatix.trail_relay.extra.SESSION_ID", record.sessionId);
                        intent.putExtra("com.velsatix.trail_relay.extra.SESSION_GENERATION", generation);
                        intent.putExtra("com.velsatix.trail_relay.extra.RECOVERY_TRIGGER", trigger);
                        // The intent carries the session id, the generation and the trigger string
                        // so the service can pick out the session it is reconciling.
                        ServiceStarter.startForeground(context, intent);
                        return true;
                    } catch (RuntimeException e) {
                        Log.w("TrailRelayRecovery", "recovery start rejected (" + trigger + ")", e);
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Lazily creates the shared mode-0 instance once. The method is synchronized on the class, so
     * concurrent first calls still create only one instance. Later calls do nothing.
     */
    public static synchronized void instance() {
        if (defaultInstance == null) {
            defaultInstance = new PlatformBridge(0);
        }
    }

    /**
     * Generic erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown
     * without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(t) to satisfy flow analysis, but the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Binary search over newline-separated sorted lines for the one equal to the dot-joined labels.
    public static final String findMatchingLine(ByteSequence lines, ByteSequence[] labels, int labelIndex) {
        ByteSequence wildcard = SuffixLabels.wildcard;
        // low and high are byte offsets into lines, not line indexes. Each probe snaps back to the
        // start of the line containing the midpoint.
        int high = lines.size();
        int low = 0;
        while (low < high) {
            int previousNewline;
            for (previousNewline = (low + high) / 2; previousNewline > -1 && lines.byteAt(previousNewline) != 10; previousNewline--) {
            }
            int lineStart = previousNewline + 1;
            // lineLength starts at 1, so each line is assumed to hold at least one byte. Every
            // line, including the last, must end with a newline byte (10) for this forward scan to
            // stop.
            int lineLength = 1;
            int lineEnd;
            while (true) {
                lineEnd = lineStart + lineLength;
                if (lines.byteAt(lineEnd) == 10) {
                    break;
                }
                lineLength++;
            }
            int length = lineEnd - lineStart;
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByte = 0;
            int lineByte = 0;
            int compare;
            // Compares the labels from labelIndex onward, joined by '.' (46), against the line one
            // byte at a time as unsigned values. The loop stops at the first difference, at the
            // end of the line, or after the last label is used up.
            while (true) {
                int labelValue;
                if (expectDot) {
                    labelValue = 46;
                    expectDot = false;
                } else {
                    byte labelByteValue = labels[currentLabel].byteAt(labelByte);
                    byte[] table = ByteTables.EMPTY;
                    labelValue = labelByteValue & 0xff;
                }
                byte lineByteValue = lines.byteAt(lineStart + lineByte);
                byte[] table = ByteTables.EMPTY;
                compare = labelValue - (lineByteValue & 0xff);
                if (compare != 0) {
                    break;
                }
                lineByte++;
                labelByte++;
                if (lineByte == length) {
                    break;
                }
                if (labels[currentLabel].size() != labelByte) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 because the shared labelByte++ runs once for the dot step. This leaves
                // it at 0 for the first byte of the next label.
                labelByte = -1;
                expectDot = true;
            }
            // A negative compare means the labels sort before this line, so the search moves left.
            // A positive compare moves right, past lineEnd. When the prefixes match, the remaining
            // lengths decide.
            if (compare >= 0) {
                if (compare > 0) {
                    low = lineEnd + 1;
                    continue;
                }
                // Counts the label bytes left, including later labels, against the line bytes
                // left. For example, labels co and uk against the line co.uk leave 0 and 0, so the
                // line is returned. The same labels against the line co leave 3 on the label side,
                // so the search moves right.
                int lineRemaining = length - lineByte;
                int labelRemaining = labels[currentLabel].size() - labelByte;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    labelRemaining += labels[currentLabel].size();
                }
                if (labelRemaining >= lineRemaining) {
                    if (labelRemaining <= lineRemaining) {
                        // Decodes exactly the matched line as UTF-8, without its newline.
                        return lines.slice(lineStart, length + lineStart).decode(TextCharsets.utf8);
                    }
                    low = lineEnd + 1;
                    continue;
                }
            }
            // The labels are shorter, or sort before this line, so the search continues in the
            // bytes before this line's start.
            high = previousNewline;
        }
        return null;
    }

    /**
     * Returns how many milliseconds ago the fix was taken, on the elapsed-realtime clock. A
     * missing timestamp (0 or less) gives null. The current time is read first, so the age
     * includes any delay before the location is read.
     */
    public static Long getFixAgeMillis(Location location) {
        long now = SystemClock.elapsedRealtimeNanos();
        location.getClass();
        long fixTime = location.getElapsedRealtimeNanos();
        if (fixTime <= 0L) {
            return null;
        }
        // Integer division truncates. For example, a difference of 2,500,999,999 ns gives 2500 ms.
        return (now - fixTime) / 1000000L;
    }

    /**
     * Drops every HTTP_1_0 entry, then maps the rest to their toString names in their original
     * order. The initial capacity comes from CollectionHelpers.sizeOrDefault with 10 as its second
     * argument. Each element must be a TransportProtocol, or the cast throws.
     */
    public static ArrayList toProtocolNames(List protocols) {
        ArrayList filtered = new ArrayList<>();
        Iterator iterator = protocols.iterator();
        while (iterator.hasNext()) {
            Object protocol = iterator.next();
            if ((TransportProtocol) protocol != TransportProtocol.HTTP_1_0) {
                filtered.add(protocol);
            }
        }
        ArrayList names = new ArrayList<>(CollectionHelpers.sizeOrDefault(filtered, 10));
        int size = filtered.size();
        int index = 0;
        while (index < size) {
            Object protocol = filtered.get(index);
            index++;
            names.add(((TransportProtocol) protocol).toString());
        }
        return names;
    }

    /**
     * Returns the altitude only when the fix reports one and it is finite. NaN or an infinity
     * gives null. There is no range check, so negative altitudes pass.
     */
    public static Double getAltitudeOrNull(Location location) {
        double altitude = location.getAltitude();
        Double boxed = altitude;
        if (location.hasAltitude() && Math.abs(altitude) <= Double.MAX_VALUE) {
            return boxed;
        }
        return null;
    }

    /**
     * Sets the flag and wakes every thread waiting on this instance's monitor. Waiters must call
     * wait() inside synchronized(this) and recheck finished, because the flag is written under the
     * same lock.
     */
    public synchronized void markFinished(TaskState state) {
        state.finished = true;
        this.notifyAll();
    }

    /**
     * Copies count bytes starting at offset into a new array. Per Arrays.copyOfRange, a range past
     * the end is padded with zeros, an offset beyond the length throws, and a negative count
     * throws.
     */
    @Override
    public byte[] copyRange(byte[] source, int offset, int count) {
        return Arrays.copyOfRange(source, offset, offset + count);
    }

    /**
     * Always returns the shared empty tag set, the same object each time, rather than a new one
     * per call.
     */
    @Override
    public CaptureTags getDefault() {
        return CaptureTags.EMPTY;
    }

    /**
     * Registers all 200 log payload classes, each with its own singleton encoder. A payload type
     * not listed here has no encoder in this registry, so a new payload class needs its own line.
     */
    @Override
    public void configure(EncoderRegistry registry) {
        registry.registerEncoder(LogPayload001.class, LogPayload001Encoder.INSTANCE);
        registry.registerEncoder(LogPayload002.class, LogPayload002Encoder.INSTANCE);
        registry.registerEncoder(LogPayload003.class, LogPayload003Encoder.INSTANCE);
        registry.registerEncoder(LogPayload004.class, LogPayload004Encoder.INSTANCE);
        registry.registerEncoder(LogPayload005.class, LogPayload005Encoder.INSTANCE);
        registry.registerEncoder(LogPayload006.class, LogPayload006Encoder.INSTANCE);
        registry.registerEncoder(LogPayload007.class, LogPayload007Encoder.INSTANCE);
        registry.registerEncoder(LogPayload008.class, LogPayload008Encoder.INSTANCE);
        registry.registerEncoder(LogPayload009.class, LogPayload009Encoder.INSTANCE);
        registry.registerEncoder(LogPayload010.class, LogPayload010Encoder.INSTANCE);
        registry.registerEncoder(LogPayload011.class, LogPayload011Encoder.INSTANCE);
        registry.registerEncoder(LogPayload012.class, LogPayload012Encoder.INSTANCE);
        registry.registerEncoder(LogPayload013.class, LogPayload013Encoder.INSTANCE);
        registry.registerEncoder(LogPayload014.class, LogPayload014Encoder.INSTANCE);
        registry.registerEncoder(LogPayload015.class, LogPayload015Encoder.INSTANCE);
        registry.registerEncoder(LogPayload016.class, LogPayload016Encoder.INSTANCE);
        registry.registerEncoder(LogPayload017.class, LogPayload017Encoder.INSTANCE);
        registry.registerEncoder(LogPayload018.class, LogPayload018Encoder.INSTANCE);
        registry.registerEncoder(LogPayload019.class, LogPayload019Encoder.INSTANCE);
        registry.registerEncoder(LogPayload020.class, LogPayload020Encoder.INSTANCE);
        registry.registerEncoder(LogPayload021.class, LogPayload021Encoder.INSTANCE);
        registry.registerEncoder(LogPayload022.class, LogPayload022Encoder.INSTANCE);
        registry.registerEncoder(LogPayload023.class, LogPayload023Encoder.INSTANCE);
        registry.registerEncoder(LogPayload024.class, LogPayload024Encoder.INSTANCE);
        registry.registerEncoder(LogPayload025.class, LogPayload025Encoder.INSTANCE);
        registry.registerEncoder(LogPayload026.class, LogPayload026Encoder.INSTANCE);
        registry.registerEncoder(LogPayload027.class, LogPayload027Encoder.INSTANCE);
        registry.registerEncoder(LogPayload028.class, LogPayload028Encoder.INSTANCE);
        registry.registerEncoder(LogPayload029.class, LogPayload029Encoder.INSTANCE);
        registry.registerEncoder(LogPayload030.class, LogPayload030Encoder.INSTANCE);
        registry.registerEncoder(LogPayload031.class, LogPayload031Encoder.INSTANCE);
        registry.registerEncoder(LogPayload032.class, LogPayload032Encoder.INSTANCE);
        registry.registerEncoder(LogPayload033.class, LogPayload033Encoder.INSTANCE);
        registry.registerEncoder(LogPayload034.class, LogPayload034Encoder.INSTANCE);
        registry.registerEncoder(LogPayload035.class, LogPayload035Encoder.INSTANCE);
        registry.registerEncoder(LogPayload036.class, LogPayload036Encoder.INSTANCE);
        registry.registerEncoder(LogPayload037.class, LogPayload037Encoder.INSTANCE);
        registry.registerEncoder(LogPayload038.class, LogPayload038Encoder.INSTANCE);
        registry.registerEncoder(LogPayload039.class, LogPayload039Encoder.INSTANCE);
        registry.registerEncoder(LogPayload040.class, LogPayload040Encoder.INSTANCE);
        registry.registerEncoder(LogPayload041.class, LogPayload041Encoder.INSTANCE);
        registry.registerEncoder(LogPayload042.class, LogPayload042Encoder.INSTANCE);
        registry.registerEncoder(LogPayload043.class, LogPayload043Encoder.INSTANCE);
        registry.registerEncoder(LogPayload044.class, LogPayload044Encoder.INSTANCE);
        registry.registerEncoder(LogPayload045.class, LogPayload045Encoder.INSTANCE);
        registry.registerEncoder(LogPayload046.class, LogPayload046Encoder.INSTANCE);
        registry.registerEncoder(LogPayload047.class, LogPayload047Encoder.INSTANCE);
        registry.registerEncoder(LogPayload048.class, LogPayload048Encoder.INSTANCE);
        registry.registerEncoder(LogPayload049.class, LogPayload049Encoder.INSTANCE);
        registry.registerEncoder(LogPayload050.class, LogPayload050Encoder.INSTANCE);
        registry.registerEncoder(LogPayload051.class, LogPayload051Encoder.INSTANCE);
        registry.registerEncoder(LogPayload052.class, LogPayload052Encoder.INSTANCE);
        registry.registerEncoder(LogPayload053.class, LogPayload053Encoder.INSTANCE);
        registry.registerEncoder(LogPayload054.class, LogPayload054Encoder.INSTANCE);
        registry.registerEncoder(LogPayload055.class, LogPayload055Encoder.INSTANCE);
        registry.registerEncoder(LogPayload056.class, LogPayload056Encoder.INSTANCE);
        registry.registerEncoder(LogPayload057.class, LogPayload057Encoder.INSTANCE);
        registry.registerEncoder(LogPayload058.class, LogPayload058Encoder.INSTANCE);
        registry.registerEncoder(LogPayload059.class, LogPayload059Encoder.INSTANCE);
        registry.registerEncoder(LogPayload060.class, LogPayload060Encoder.INSTANCE);
        registry.registerEncoder(LogPayload061.class, LogPayload061Encoder.INSTANCE);
        registry.registerEncoder(LogPayload062.class, LogPayload062Encoder.INSTANCE);
        registry.registerEncoder(LogPayload063.class, LogPayload063Encoder.INSTANCE);
        registry.registerEncoder(LogPayload064.class, LogPayload064Encoder.INSTANCE);
        registry.registerEncoder(LogPayload065.class, LogPayload065Encoder.INSTANCE);
        registry.registerEncoder(LogPayload066.class, LogPayload066Encoder.INSTANCE);
        registry.registerEncoder(LogPayload067.class, LogPayload067Encoder.INSTANCE);
        registry.registerEncoder(LogPayload068.class, LogPayload068Encoder.INSTANCE);
        registry.registerEncoder(LogPayload069.class, LogPayload069Encoder.INSTANCE);
        registry.registerEncoder(LogPayload070.class, LogPayload070Encoder.INSTANCE);
        registry.registerEncoder(LogPayload071.class, LogPayload071Encoder.INSTANCE);
        registry.registerEncoder(LogPayload072.class, LogPayload072Encoder.INSTANCE);
        registry.registerEncoder(LogPayload073.class, LogPayload073Encoder.INSTANCE);
        registry.registerEncoder(LogPayload074.class, LogPayload074Encoder.INSTANCE);
        registry.registerEncoder(LogPayload075.class, LogPayload075Encoder.INSTANCE);
        registry.registerEncoder(LogPayload076.class, LogPayload076Encoder.INSTANCE);
        registry.registerEncoder(LogPayload077.class, LogPayload077Encoder.INSTANCE);
        registry.registerEncoder(LogPayload078.class, LogPayload078Encoder.INSTANCE);
        registry.registerEncoder(LogPayload079.class, LogPayload079Encoder.INSTANCE);
        registry.registerEncoder(LogPayload080.class, LogPayload080Encoder.INSTANCE);
        registry.registerEncoder(LogPayload081.class, LogPayload081Encoder.INSTANCE);
        registry.registerEncoder(LogPayload082.class, LogPayload082Encoder.INSTANCE);
        registry.registerEncoder(LogPayload083.class, LogPayload083Encoder.INSTANCE);
        registry.registerEncoder(LogPayload084.class, LogPayload084Encoder.INSTANCE);
        registry.registerEncoder(LogPayload085.class, LogPayload085Encoder.INSTANCE);
        registry.registerEncoder(LogPayload086.class, LogPayload086Encoder.INSTANCE);
        registry.registerEncoder(LogPayload087.class, LogPayload087Encoder.INSTANCE);
        registry.registerEncoder(LogPayload088.class, LogPayload088Encoder.INSTANCE);
        registry.registerEncoder(LogPayload089.class, LogPayload089Encoder.INSTANCE);
        registry.registerEncoder(LogPayload090.class, LogPayload090Encoder.INSTANCE);
        registry.registerEncoder(LogPayload091.class, LogPayload091Encoder.INSTANCE);
        registry.registerEncoder(LogPayload092.class, LogPayload092Encoder.INSTANCE);
        registry.registerEncoder(LogPayload093.class, LogPayload093Encoder.INSTANCE);
        registry.registerEncoder(LogPayload094.class, LogPayload094Encoder.INSTANCE);
        registry.registerEncoder(LogPayload095.class, LogPayload095Encoder.INSTANCE);
        registry.registerEncoder(LogPayload096.class, LogPayload096Encoder.INSTANCE);
        registry.registerEncoder(LogPayload097.class, LogPayload097Encoder.INSTANCE);
        registry.registerEncoder(LogPayload098.class, LogPayload098Encoder.INSTANCE);
        registry.registerEncoder(LogPayload099.class, LogPayload099Encoder.INSTANCE);
        registry.registerEncoder(LogPayload100.class, LogPayload100Encoder.INSTANCE);
        registry.registerEncoder(LogPayload101.class, LogPayload101Encoder.INSTANCE);
        registry.registerEncoder(LogPayload102.class, LogPayload102Encoder.INSTANCE);
        registry.registerEncoder(LogPayload103.class, LogPayload103Encoder.INSTANCE);
        registry.registerEncoder(LogPayload104.class, LogPayload104Encoder.INSTANCE);
        registry.registerEncoder(LogPayload105.class, LogPayload105Encoder.INSTANCE);
        registry.registerEncoder(LogPayload106.class, LogPayload106Encoder.INSTANCE);
        registry.registerEncoder(LogPayload107.class, LogPayload107Encoder.INSTANCE);
        registry.registerEncoder(LogPayload108.class, LogPayload108Encoder.INSTANCE);
        registry.registerEncoder(LogPayload109.class, LogPayload109Encoder.INSTANCE);
        registry.registerEncoder(LogPayload110.class, LogPayload110Encoder.INSTANCE);
        registry.registerEncoder(LogPayload111.class, LogPayload111Encoder.INSTANCE);
        registry.registerEncoder(LogPayload112.class, LogPayload112Encoder.INSTANCE);
        registry.registerEncoder(LogPayload113.class, LogPayload113Encoder.INSTANCE);
        registry.registerEncoder(LogPayload114.class, LogPayload114Encoder.INSTANCE);
        registry.registerEncoder(LogPayload115.class, LogPayload115Encoder.INSTANCE);
        registry.registerEncoder(LogPayload116.class, LogPayload116Encoder.INSTANCE);
        registry.registerEncoder(LogPayload117.class, LogPayload117Encoder.INSTANCE);
        registry.registerEncoder(LogPayload118.class, LogPayload118Encoder.INSTANCE);
        registry.registerEncoder(LogPayload119.class, LogPayload119Encoder.INSTANCE);
        registry.registerEncoder(LogPayload120.class, LogPayload120Encoder.INSTANCE);
        registry.registerEncoder(LogPayload121.class, LogPayload121Encoder.INSTANCE);
        registry.registerEncoder(LogPayload122.class, LogPayload122Encoder.INSTANCE);
        registry.registerEncoder(LogPayload123.class, LogPayload123Encoder.INSTANCE);
        registry.registerEncoder(LogPayload124.class, LogPayload124Encoder.INSTANCE);
        registry.registerEncoder(LogPayload125.class, LogPayload125Encoder.INSTANCE);
        registry.registerEncoder(LogPayload126.class, LogPayload126Encoder.INSTANCE);
        registry.registerEncoder(LogPayload127.class, LogPayload127Encoder.INSTANCE);
        registry.registerEncoder(LogPayload128.class, LogPayload128Encoder.INSTANCE);
        registry.registerEncoder(LogPayload129.class, LogPayload129Encoder.INSTANCE);
        registry.registerEncoder(LogPayload130.class, LogPayload130Encoder.INSTANCE);
        registry.registerEncoder(LogPayload131.class, LogPayload131Encoder.INSTANCE);
        registry.registerEncoder(LogPayload132.class, LogPayload132Encoder.INSTANCE);
        registry.registerEncoder(LogPayload133.class, LogPayload133Encoder.INSTANCE);
        registry.registerEncoder(LogPayload134.class, LogPayload134Encoder.INSTANCE);
        registry.registerEncoder(LogPayload135.class, LogPayload135Encoder.INSTANCE);
        registry.registerEncoder(LogPayload136.class, LogPayload136Encoder.INSTANCE);
        registry.registerEncoder(LogPayload137.class, LogPayload137Encoder.INSTANCE);
        registry.registerEncoder(LogPayload138.class, LogPayload138Encoder.INSTANCE);
        registry.registerEncoder(LogPayload139.class, LogPayload139Encoder.INSTANCE);
        registry.registerEncoder(LogPayload140.class, LogPayload140Encoder.INSTANCE);
        registry.registerEncoder(LogPayload141.class, LogPayload141Encoder.INSTANCE);
        registry.registerEncoder(LogPayload142.class, LogPayload142Encoder.INSTANCE);
        registry.registerEncoder(LogPayload143.class, LogPayload143Encoder.INSTANCE);
        registry.registerEncoder(LogPayload144.class, LogPayload144Encoder.INSTANCE);
        registry.registerEncoder(LogPayload145.class, LogPayload145Encoder.INSTANCE);
        registry.registerEncoder(LogPayload146.class, LogPayload146Encoder.INSTANCE);
        registry.registerEncoder(LogPayload147.class, LogPayload147Encoder.INSTANCE);
        registry.registerEncoder(LogPayload148.class, LogPayload148Encoder.INSTANCE);
        registry.registerEncoder(LogPayload149.class, LogPayload149Encoder.INSTANCE);
        registry.registerEncoder(LogPayload150.class, LogPayload150Encoder.INSTANCE);
        registry.registerEncoder(LogPayload151.class, LogPayload151Encoder.INSTANCE);
        registry.registerEncoder(LogPayload152.class, LogPayload152Encoder.INSTANCE);
        registry.registerEncoder(LogPayload153.class, LogPayload153Encoder.INSTANCE);
        registry.registerEncoder(LogPayload154.class, LogPayload154Encoder.INSTANCE);
        registry.registerEncoder(LogPayload155.class, LogPayload155Encoder.INSTANCE);
        registry.registerEncoder(LogPayload156.class, LogPayload156Encoder.INSTANCE);
        registry.registerEncoder(LogPayload157.class, LogPayload157Encoder.INSTANCE);
        registry.registerEncoder(LogPayload158.class, LogPayload158Encoder.INSTANCE);
        registry.registerEncoder(LogPayload159.class, LogPayload159Encoder.INSTANCE);
        registry.registerEncoder(LogPayload160.class, LogPayload160Encoder.INSTANCE);
        registry.registerEncoder(LogPayload161.class, LogPayload161Encoder.INSTANCE);
        registry.registerEncoder(LogPayload162.class, LogPayload162Encoder.INSTANCE);
        registry.registerEncoder(LogPayload163.class, LogPayload163Encoder.INSTANCE);
        registry.registerEncoder(LogPayload164.class, LogPayload164Encoder.INSTANCE);
        registry.registerEncoder(LogPayload165.class, LogPayload165Encoder.INSTANCE);
        registry.registerEncoder(LogPayload166.class, LogPayload166Encoder.INSTANCE);
        registry.registerEncoder(LogPayload167.class, LogPayload167Encoder.INSTANCE);
        registry.registerEncoder(LogPayload168.class, LogPayload168Encoder.INSTANCE);
        registry.registerEncoder(LogPayload169.class, LogPayload169Encoder.INSTANCE);
        registry.registerEncoder(LogPayload170.class, LogPayload170Encoder.INSTANCE);
        registry.registerEncoder(LogPayload171.class, LogPayload171Encoder.INSTANCE);
        registry.registerEncoder(LogPayload172.class, LogPayload172Encoder.INSTANCE);
        registry.registerEncoder(LogPayload173.class, LogPayload173Encoder.INSTANCE);
        registry.registerEncoder(LogPayload174.class, LogPayload174Encoder.INSTANCE);
        registry.registerEncoder(LogPayload175.class, LogPayload175Encoder.INSTANCE);
        registry.registerEncoder(LogPayload176.class, LogPayload176Encoder.INSTANCE);
        registry.registerEncoder(LogPayload177.class, LogPayload177Encoder.INSTANCE);
        registry.registerEncoder(LogPayload178.class, LogPayload178Encoder.INSTANCE);
        registry.registerEncoder(LogPayload179.class, LogPayload179Encoder.INSTANCE);
        registry.registerEncoder(LogPayload180.class, LogPayload180Encoder.INSTANCE);
        registry.registerEncoder(LogPayload181.class, LogPayload181Encoder.INSTANCE);
        registry.registerEncoder(LogPayload182.class, LogPayload182Encoder.INSTANCE);
        registry.registerEncoder(LogPayload183.class, LogPayload183Encoder.INSTANCE);
        registry.registerEncoder(LogPayload184.class, LogPayload184Encoder.INSTANCE);
        registry.registerEncoder(LogPayload185.class, LogPayload185Encoder.INSTANCE);
        registry.registerEncoder(LogPayload186.class, LogPayload186Encoder.INSTANCE);
        registry.registerEncoder(LogPayload187.class, LogPayload187Encoder.INSTANCE);
        registry.registerEncoder(LogPayload188.class, LogPayload188Encoder.INSTANCE);
        registry.registerEncoder(LogPayload189.class, LogPayload189Encoder.INSTANCE);
        registry.registerEncoder(LogPayload190.class, LogPayload190Encoder.INSTANCE);
        registry.registerEncoder(LogPayload191.class, LogPayload191Encoder.INSTANCE);
        registry.registerEncoder(LogPayload192.class, LogPayload192Encoder.INSTANCE);
        registry.registerEncoder(LogPayload193.class, LogPayload193Encoder.INSTANCE);
        registry.registerEncoder(LogPayload194.class, LogPayload194Encoder.INSTANCE);
        registry.registerEncoder(LogPayload195.class, LogPayload195Encoder.INSTANCE);
        registry.registerEncoder(LogPayload196.class, LogPayload196Encoder.INSTANCE);
        registry.registerEncoder(LogPayload197.class, LogPayload197Encoder.INSTANCE);
        registry.registerEncoder(LogPayload198.class, LogPayload198Encoder.INSTANCE);
        registry.registerEncoder(LogPayload199.class, LogPayload199Encoder.INSTANCE);
        registry.registerEncoder(LogPayload200.class, LogPayload200Encoder.INSTANCE);
    }

    /**
     * Resolves the Executor qualified by BackgroundQualifier and wraps it in an ExecutorWorker.
     * The lookup must really be a RestrictedContainer, or the cast throws, and a missing executor
     * fails at once through getClass.
     */
    @Override
    public Object create(ComponentLookup lookup) {
        QualifiedKey key = new QualifiedKey(BackgroundQualifier.class, Executor.class);
        Object resolved = ((RestrictedContainer) lookup).get(key);
        resolved.getClass();
        Executor executor = (Executor) resolved;
        return new ExecutorWorker(executor);
    }

    /**
     * Fixed fallback for an autofocus mode that cannot be read.
     */
    @Override
    public AutoFocusMode getUnknownKind() {
        return AutoFocusMode.UNKNOWN;
    }

    /**
     * Identifies the socket only by whether its runtime class name starts with the given package
     * prefix. No reflection or class loading is done, so subclasses outside that package never
     * match.
     */
    @Override
    public boolean isConscrypt(SSLSocket socket) {
        return TextMatching.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    /**
     * The value -1 means that no value is available.
     */
    @Override
    public long getNoValue() {
        return -1L;
    }

    /**
     * Throws the given failure unchanged, as its real type, even if it is a checked exception that
     * is not declared here. The method never returns normally, so the Object return type only
     * serves callers' expressions.
     */
    @Override
    public Object rethrowUnchecked(DeferredFailure failure) {
        try {
            throw failure;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * A null provider means the highest-priority installed provider for the algorithm is used. A
     * non-null provider is used as given, and an unsupported algorithm raises
     * NoSuchAlgorithmException in both cases.
     */
    @Override
    public Object getKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyPairGenerator.getInstance(algorithm);
        } else {
            return KeyPairGenerator.getInstance(algorithm, provider);
        }
    }

    /**
     * Returns the registrar's components in their original order. Each named component is rebuilt
     * with every field kept except its factory, which becomes a NamedFactoryWrapper holding the
     * name and the original spec. Unnamed components are passed through as the same object.
     */
    @Override
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList<>();
        for (ComponentSpec component : (List<ComponentSpec>) (List) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                NamedFactoryWrapper factory = new NamedFactoryWrapper(3, name, component);
                component = new ComponentSpec(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, factory, component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    /**
     * Walks up from the socket's class to the first ancestor whose simple name is
     * OpenSSLSocketImpl and builds the adapter around that ancestor class.
     */
    @Override
    public TlsSocketAdapter createOpenSslAdapter(SSLSocket socket) throws NoSuchMethodException {
        Class socketClass;
        Class originalClass = socketClass = socket.getClass();
        while (!socketClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            socketClass = socketClass.getSuperclass();
            if (socketClass == null) {
                // The whole superclass chain was searched without a match. The null return is
                // reached only if fail returns normally.
                ErrorHelpers.fail("No OpenSSLSocketImpl superclass of socket of type ", originalClass);
                return null;
            }
        }
        return new OpenSslSocketAdapter(socketClass);
    }

    /**
     * No request is ever accepted.
     */
    @Override
    public boolean canHandle(HandlerRequest request) {
        return false;
    }

    /**
     * Changes only rows whose last_enqueue_time is exactly 0, setting them to -1. Other values are
     * left alone, and a second run finds no rows to change.
     */
    @Override
    public void resetLastEnqueueTime(SqlDatabase database) {
        database.getClass();
        database.execute("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
    }

    /**
     * Fixed version 1, the same for every instance.
     */
    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Fixed fallback for an autofocus state that cannot be read.
     */
    @Override
    public AutoFocusState getUnknownValue() {
        return AutoFocusState.UNKNOWN;
    }

    /**
     * System.nanoTime divided down to microseconds, with the remainder truncated. It is good only
     * for measuring intervals, not for reading wall-clock time.
     */
    @Override
    public long getMicros() {
        return System.nanoTime() / 1000L;
    }

    /**
     * Microseconds since boot, counting time spent in sleep. Values from this method and from
     * getMicros come from different clocks and must not be mixed.
     */
    @Override
    public long getElapsedMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    /**
     * Fixed fallback for an auto-exposure state that cannot be read.
     */
    @Override
    public AutoExposureState getUnknownStatus() {
        return AutoExposureState.UNKNOWN;
    }

    /**
     * The answer is always false, whatever instance is used.
     */
    @Override
    public boolean isOptional() {
        return false;
    }

    /**
     * The preference must be a ListPreference, or the cast throws. The summary is the chosen
     * entry, or the not_set string loaded from the preference's own context when none is chosen.
     */
    @Override
    public CharSequence getSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(R.string.not_set) : listPreference.getEntry();
    }

    /**
     * No capture result is held, so callers always get null.
     */
    @Override
    public CaptureResult getCaptureResult() {
        return null;
    }

    /**
     * Only mode 28 has a custom label. Every other mode prints Object's default
     * class-name-and-hash string.
     */
    @Override
    public String toString() {
        switch (mode) {
            case 28:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }

    /**
     * Fixed fallback for a white balance state that cannot be read.
     */
    @Override
    public WhiteBalanceState getUnknownLevel() {
        return WhiteBalanceState.UNKNOWN;
    }

    /**
     * Does nothing for any request or result.
     */
    @Override
    public void onStateChanged(InvocationRequest request, InvocationResult result) {
    }
}
