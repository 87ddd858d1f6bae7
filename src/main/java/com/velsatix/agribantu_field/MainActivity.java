/*
 * Hosts the Flutter UI and connects it to native code through method and event channels registered
 * in configureFlutterEngine. Each channel is served by a MethodCallRouter, EventStreamHandler or
 * OcrStreamRouter that gets this activity and a per-channel index. While nfcReadingEnabled is set,
 * onResume and onPause turn NFC dispatch on and off. onNewIntent decodes a single NDEF text record
 * and forwards it through sendShiftAction, or reports an error code through sendNfcError.
 * Permission requests park a PendingPermissionResult in a field, and onRequestPermissionsResult
 * completes and clears it by request code. onDestroy releases the tone generators, text
 * recognizers, OCR executor and printer socket.
 */
package com.velsatix.agribantu_field;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.google.mlkit.vision.text.TextRecognizer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ArrayOps;
import unnamed.BinaryMessenger;
import unnamed.CollectionOps;
import unnamed.ConfigureEngineHelper;
import unnamed.EmptyList;
import unnamed.EngineFragment;
import unnamed.Equality;
import unnamed.EventChannelHelper;
import unnamed.EventSink;
import unnamed.EventStreamHandler;
import unnamed.FlutterEngineBinding;
import unnamed.FlutterEngineHolder;
import unnamed.FlutterHostActivity;
import unnamed.KeyValuePair;
import unnamed.LivePreviewHandler;
import unnamed.MapUtil;
import unnamed.MethodCallRouter;
import unnamed.MethodChannelHelper;
import unnamed.NfcReaderCallback;
import unnamed.NfcTagCallback;
import unnamed.OcrStreamRouter;
import unnamed.PendingPermissionResult;
import unnamed.PlatformViewFactory;
import unnamed.PrinterConnection;
import unnamed.ShiftActionRunnable;
import unnamed.TextRecognizerHelper;
import unnamed.ToneHolder;
import unnamed.ViewRegistry;

public final class MainActivity extends FlutterHostActivity {
    public static final int INITIAL_STATE = 0;
    private static final String ALERT_CHANNEL = "com.velsatix.agribantu_field/field_feedback";
    private static final String ANDROID_NFC_EVENT_CHANNEL = "com.velsatix.agribantu_field/android_nfc_text/events";
    private static final String ANDROID_NFC_METHOD_CHANNEL = "com.velsatix.agribantu_field/android_nfc_text";
    private static final String BG_LOCATION_METHOD_CHANNEL = "com.velsatix.agribantu_field/tracking_permissions";
    private static final String DEVICE_IDENTITY_METHOD_CHANNEL = "com.velsatix.agribantu_field/device_identity";
    private static final String EXTRA_SHIFT_ACTION_VALUE = "com.velsatix.trail_relay.SHIFT_ACTION";
    private static final String LIVE_OCR_EVENT_CHANNEL = "com.velsatix.agribantu_field/field_ocr_live/events";
    private static final String LIVE_OCR_PREVIEW_VIEW_TYPE = "identifier_capture_live_preview";
    private static final String OCR_CHANNEL = "com.velsatix.agribantu_field/field_ocr";
    private static final String OCR_LIVE_CHANNEL = "com.velsatix.agribantu_field/field_ocr_live";
    /**
     * Request codes matched in onRequestPermissionsResult; the code 12033 handled there belongs to
     * the printer connection instead.
     */
    private static final int REQUEST_BACKGROUND_LOCATION = 12032;
    private static final int REQUEST_FOREGROUND_LOCATION = 12031;
    private static final int REQUEST_LOCATION_PERMISSIONS = 12030;
    private static final String SCREEN_SECURITY_CHANNEL = "com.velsatix.agribantu_field/screen_security";
    private static final String SHIFT_CHANNEL = "com.velsatix.agribantu_field/shift_card";
    private static final String SHIFT_CHANNEL_ACTION = "action";
    /**
     * Created in configureFlutterEngine and null before that, which onDestroy and
     * onRequestPermissionsResult both check for.
     */
    public PrinterConnection bluetoothPrinter;
    public boolean cameraPaused;
    public EventSink nfcEventSink;
    public EventSink ocrEventSink;
    /**
     * Each of these holds the callback of one outstanding location request and is cleared before
     * delivery, so that callback is completed at most once.
     */
    public PendingPermissionResult pendingBackgroundResult;
    public PendingPermissionResult pendingForegroundResult;
    public PendingPermissionResult pendingLocationResult;
    public MethodChannelHelper shiftChannel;
    /**
     * The last shift action sent and when it was sent, read and written only under shiftLock by
     * sendShiftAction to drop quick repeats.
     */
    public String lastShiftAction = null;
    public long lastActionTimeMillis = 0;
    /**
     * Both start true; onRequestPermissionsResult reads them and then resets both to true, so a
     * false value affects only the next location result.
     */
    public boolean permissionsPreviouslyRequested = true;
    public boolean backgroundPreviouslyRequested = true;
    public final Object shiftLock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates the NFC work in onResume, onPause and onNewIntent; onResume clears it when enabling
     * dispatch throws.
     */
    public boolean nfcReadingEnabled = false;
    /**
     * Result of the last NfcAdapter.ignore call, also false when that call threw.
     */
    public boolean nfcTagIgnored = false;
    public final ToneHolder toneState = new ToneHolder();
    public final TextRecognizerHelper ocrProcessor = new TextRecognizerHelper(this);
    public boolean scannerPaused = false;
    public boolean liveOcrActive = false;

    /**
     * Returns the text of a message made of exactly one TNF 1 record of type RTD_TEXT, or null for
     * any other shape, an empty payload, a rejected status byte, a language code running past the
     * payload, invalid UTF-8, or empty text.
     */
    public static String decodeNdefText(NdefMessage msg) {
        if (msg.getRecords().length != 1) {
            return null;
        }
        NdefRecord record = msg.getRecords()[0];
        if (record.getTnf() != 1 || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        byte[] payload = record.getPayload();
        if (payload.length == 0) {
            return null;
        }
        // Status byte: only UTF-8 text with the reserved bit clear is accepted
        byte b = payload[0];
        if ((b & 128) != 0 || (b & 64) != 0) {
            return null;
        }
        // The low six status bits give the language-code length, and the text starts after the
        // status byte and that code, e.g. status 0x02 followed by "en" gives offset 3.
        int textOffset = (b & 63) + 1;
        // An offset equal to the payload length passes here but yields empty text, which is
        // rejected after decoding.
        if (textOffset > payload.length) {
            return null;
        }
        byte[] textBytes = ArrayOps.copyOfRange(payload, textOffset, payload.length);
        try {
            // REPORT makes malformed or unmappable bytes throw instead of being replaced, and the
            // catch turns that into null.
            String result = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(textBytes)).toString();
            if (result.length() == 0) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With no NFC adapter nothing happens. Otherwise reader mode is enabled with
     * NfcReaderCallback, then foreground dispatch targeting this activity. If the dispatch setup
     * throws, reader mode is disabled again and the exception is rethrown for onResume to catch.
     */
    public final void enableNfcForegroundDispatch() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            return;
        }
        nfcAdapter.enableReaderMode(this, new NfcReaderCallback(this, 0),
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null);
        try {
            // Only API 31 and later add this extra flag to the PendingIntent flags.
            int mutabilityFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutabilityFlag);
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        } catch (Exception e) {
            nfcAdapter.disableReaderMode(this);
            throw e;
        }
    }

    /**
     * Below API 29, or when background location is already granted, reports true. Otherwise it
     * opens this app's system settings page and reports false immediately, without waiting for the
     * user to return.
     */
    public final void resolveBackgroundLocation(PendingPermissionResult result) {
        if (Build.VERSION.SDK_INT >= 29 && checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName())));
            result.deliver(Boolean.FALSE);
        } else {
            result.deliver(Boolean.TRUE);
        }
    }

    /**
     * Asks the adapter to ignore this tag for 750 ms so the same tag is not delivered again at
     * once; NfcTagCallback is run through mainHandler. A missing adapter leaves nfcTagIgnored
     * unchanged.
     */
    public final void ignoreNfcTag(Tag t) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            return;
        }
        try {
            this.nfcTagIgnored = nfcAdapter.ignore(t, 750, new NfcTagCallback(this), this.mainHandler);
        } catch (Exception e) {
            this.nfcTagIgnored = false;
        }
    }

    /**
     * Fine and coarse location are listed only when fine is not granted, and then both always
     * count as missing. The version-gated permissions count only if not yet granted. Example: on
     * API 33 with location and activity recognition granted but notifications denied, the result
     * is just POST_NOTIFICATIONS.
     */
    public final ArrayList<String> collectMissingPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (Build.VERSION.SDK_INT >= 29) {
            permissions.add("android.permission.ACTIVITY_RECOGNITION");
        }
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Equality.areEqual(permission, "android.permission.ACCESS_FINE_LOCATION")
                    || Equality.areEqual(permission, "android.permission.ACCESS_COARSE_LOCATION")
                    || checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Permissions that do not exist on the running API level count as granted, so below API 29
     * only fine location decides the result.
     */
    public final boolean hasAllPermissions() {
        boolean fine = checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        boolean activity = Build.VERSION.SDK_INT < 29 || checkSelfPermission("android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED;
        boolean notifications = Build.VERSION.SDK_INT < 33 || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
        boolean background = Build.VERSION.SDK_INT < 29 || checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
        return fine && activity && notifications && background;
    }

    @Override
    public final void configureFlutterEngine(FlutterEngineBinding flutterEngineBinding) {
        FlutterEngineHolder holder = flutterEngineBinding.engineHolder;
        EngineFragment engineFragment = this.flutterFragment;
        // Falls back to the fragment registered under the flutter_fragment tag when the field is
        // unset.
        if (engineFragment == null) {
            engineFragment = (EngineFragment) fragmentManager().findFragmentByTag("flutter_fragment");
        }
        // ConfigureEngineHelper.configure runs only when no fragment is found or its delegate
        // reports no attached engine.
        if (engineFragment == null || !engineFragment.delegate.engineAttached) {
            ConfigureEngineHelper.configure(flutterEngineBinding);
        }
        BinaryMessenger messenger = holder.messenger;
        this.bluetoothPrinter = new PrinterConnection(this, messenger);
        MethodChannelHelper methodChannelHelper = new MethodChannelHelper(messenger, SHIFT_CHANNEL);
        // Only the shift channel is stored in a field, because onNewIntent pushes actions to Dart
        // through it later.
        methodChannelHelper.setMethodCallHandler(new MethodCallRouter(this, 3));
        this.shiftChannel = methodChannelHelper;
        new MethodChannelHelper(messenger, DEVICE_IDENTITY_METHOD_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 4));
        new MethodChannelHelper(messenger, SCREEN_SECURITY_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 5));
        new MethodChannelHelper(messenger, BG_LOCATION_METHOD_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 6));
        new MethodChannelHelper(messenger, ANDROID_NFC_METHOD_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 7));
        // Each handler receives this activity and a different index, which selects what that
        // handler does for its channel.
        new EventChannelHelper(messenger, ANDROID_NFC_EVENT_CHANNEL).setStreamHandler(new EventStreamHandler(this, 6));
        new MethodChannelHelper(messenger, ALERT_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 0));
        new MethodChannelHelper(messenger, OCR_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 1));
        ViewRegistry viewRegistry = flutterEngineBinding.registries.viewRegistry;
        Map<String, PlatformViewFactory> factories = viewRegistry.factories;
        // Register the live preview view factory only once
        if (!factories.containsKey(LIVE_OCR_PREVIEW_VIEW_TYPE)) {
            factories.put(LIVE_OCR_PREVIEW_VIEW_TYPE, new LivePreviewHandler());
        }
        new MethodChannelHelper(messenger, OCR_LIVE_CHANNEL).setMethodCallHandler(new MethodCallRouter(this, 2));
        new EventChannelHelper(messenger, LIVE_OCR_EVENT_CHANNEL).setStreamHandler(new OcrStreamRouter(this, 4));
    }

    @Override
    public final void onDestroy() {
        ToneHolder toneState = this.toneState;
        // Invalidate pending tone callbacks before stopping and releasing the generators
        toneState.generation += 1L;
        toneState.handler.removeCallbacksAndMessages(null);
        // Each stop sits in its own try, so a failure on one tone does not skip the other tone or
        // the releases below.
        try {
            ToneGenerator primaryTone = toneState.primaryTone;
            if (primaryTone != null) {
                primaryTone.stopTone();
            }
        } catch (Exception e) {
        }
        try {
            ToneGenerator secondaryTone = toneState.secondaryTone;
            if (secondaryTone != null) {
                secondaryTone.stopTone();
            }
        } catch (Exception e) {
        }
        ToneGenerator primaryTone = toneState.primaryTone;
        if (primaryTone != null) {
            try {
                primaryTone.release();
            } catch (Exception e) {
            }
        }
        ToneGenerator secondaryTone = toneState.secondaryTone;
        if (secondaryTone != null) {
            try {
                secondaryTone.release();
            } catch (Exception e) {
            }
        }
        // Clearing the fields keeps later code from reaching released generators.
        toneState.primaryTone = null;
        toneState.secondaryTone = null;
        TextRecognizerHelper ocrProcessor = this.ocrProcessor;
        // The OCR processor is stopped before its recognizers are closed.
        ocrProcessor.reset();
        TextRecognizer liveRecognizer;
        // The live recognizer is taken and nulled under the lock, and close runs outside it.
        synchronized (ocrProcessor.lock) {
            if (ocrProcessor.usageCounts.isEmpty()) {
                liveRecognizer = ocrProcessor.fallbackRecognizer;
                ocrProcessor.fallbackRecognizer = null;
            } else {
                // Frames are still being processed; only flag the recognizer for closing
                ocrProcessor.shutdownPending = true;
                liveRecognizer = null;
            }
        }
        if (liveRecognizer != null) {
            liveRecognizer.close();
        }
        TextRecognizer recognizer = ocrProcessor.recognizer;
        if (recognizer != null) {
            recognizer.close();
        }
        ocrProcessor.recognizer = null;
        // The executor is shut down after both recognizers are handled.
        ocrProcessor.analysisExecutor.shutdown();
        PrinterConnection printerConnection = this.bluetoothPrinter;
        if (printerConnection != null) {
            // The socket field is cleared before close so this object no longer refers to a closed
            // socket; an IOException from close is ignored.
            BluetoothSocket s = printerConnection.socket;
            if (s != null) {
                printerConnection.socket = null;
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
        // super.onDestroy runs last, after all native resources are released.
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removing the extra means later reads of this same Intent object find no action.
        String shiftAction = intent.getStringExtra(EXTRA_SHIFT_ACTION_VALUE);
        intent.removeExtra(EXTRA_SHIFT_ACTION_VALUE);
        // An intent relaunched from recents carries a stale action
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            shiftAction = null;
        }
        if (shiftAction != null) {
            MethodChannelHelper channel = this.shiftChannel;
            if (channel != null) {
                // Nothing is sent before configureFlutterEngine has created shiftChannel.
                channel.invokeMethod(SHIFT_CHANNEL_ACTION, shiftAction, null);
            }
        }
        // NFC handling does not depend on the shift extra, so one intent can trigger both.
        if (this.nfcReadingEnabled) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                // The tag is ignored before its messages are checked, so an unusable tag is also
                // debounced.
                ignoreNfcTag(tag);
            }
            Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            List<Parcelable> foundMessages;
            // Only NdefMessage parcelables count, and a missing extra becomes an empty list that
            // is reported as tagTechnologyUnsupported.
            if (rawMessages == null) {
                foundMessages = EmptyList.INSTANCE;
            } else {
                ArrayList<Parcelable> ndefMessages = new ArrayList<>();
                for (Parcelable rawMessage : rawMessages) {
                    if (rawMessage instanceof NdefMessage) {
                        ndefMessages.add(rawMessage);
                    }
                }
                foundMessages = ndefMessages;
            }
            if (foundMessages.isEmpty()) {
                sendNfcError("tagTechnologyUnsupported");
                return;
            }
            // Two or more messages are reported as payloadUnsupported, as is a single message for
            // which decodeNdefText returns null.
            if (foundMessages.size() != 1) {
                sendNfcError("payloadUnsupported");
                return;
            }
            String decodedValue = decodeNdefText((NdefMessage) CollectionOps.first(foundMessages));
            if (decodedValue == null) {
                sendNfcError("payloadUnsupported");
            } else {
                // Decoded tag text passes through the same 500 ms duplicate filter as other shift
                // actions.
                sendShiftAction(decodedValue);
            }
        }
    }

    @Override
    public final void onPause() {
        // Dispatch and reader mode are disabled before super.onPause. The inner try lets reader
        // mode still be disabled if disabling dispatch throws.
        if (this.nfcReadingEnabled) {
            try {
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                if (nfcAdapter != null) {
                    try {
                        nfcAdapter.disableForegroundDispatch(this);
                    } catch (Exception e) {
                    }
                    nfcAdapter.disableReaderMode(this);
                }
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PrinterConnection printerConnection = this.bluetoothPrinter;
        // Code 12033 completes the printer's pending request with null whatever the grant results,
        // then clears it.
        if (printerConnection != null && requestCode == 12033) {
            PendingPermissionResult p = printerConnection.pendingPermissionResult;
            if (p != null) {
                p.deliver(null);
            }
            printerConnection.pendingPermissionResult = null;
        }
        // Each location branch returns, so at most one of them runs; the printer check above is
        // independent of them.
        if (requestCode == REQUEST_FOREGROUND_LOCATION) {
            PendingPermissionResult pendingForeground = this.pendingForegroundResult;
            if (pendingForeground != null) {
                this.pendingForegroundResult = null;
                // An empty grantResults array, as after an interrupted request, counts as denied.
                boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                pendingForeground.deliver(granted ? "granted" : "denied");
                return;
            }
            return;
        }
        if (requestCode == REQUEST_BACKGROUND_LOCATION) {
            PendingPermissionResult pendingBackground = this.pendingBackgroundResult;
            if (pendingBackground != null) {
                this.pendingBackgroundResult = null;
                // The background answer comes from checkSelfPermission rather than from
                // grantResults.
                boolean granted = checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
                pendingBackground.deliver(granted);
                return;
            }
            return;
        }
        if (requestCode == REQUEST_LOCATION_PERMISSIONS) {
            PendingPermissionResult pending = this.pendingLocationResult;
            if (pending != null) {
                this.pendingLocationResult = null;
                // The previous values of both flags are captured before both are reset to true, so
                // a false value lasts for one result only.
                boolean wasPreviouslyRequested = this.permissionsPreviouslyRequested;
                boolean wasBackgroundRequestedBefore = this.backgroundPreviouslyRequested;
                this.permissionsPreviouslyRequested = true;
                this.backgroundPreviouslyRequested = true;
                // Pairs permission names with their results; if the arrays differ in length, the
                // extra entries are dropped.
                int pairCount = Math.min(permissions.length, grantResults.length);
                ArrayList<KeyValuePair> pairs = new ArrayList<>(pairCount);
                for (int i = 0; i < pairCount; i++) {
                    pairs.add(new KeyValuePair(permissions[i], grantResults[i]));
                }
                Map results = MapUtil.toMap(pairs);
                Integer foreground = (Integer) results.get("android.permission.ACCESS_FINE_LOCATION");
                // Fine location counts as granted when its result here is 0, or else when
                // checkSelfPermission now reports it, e.g. when it was not part of this request.
                boolean hasFineLocation = (foreground != null && foreground == 0) || checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
                boolean hasActivityRecognition = Build.VERSION.SDK_INT < 29 || Integer.valueOf(0).equals(results.get("android.permission.ACTIVITY_RECOGNITION")) || checkSelfPermission("android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED;
                boolean hasNotifications = Build.VERSION.SDK_INT < 33 || Integer.valueOf(0).equals(results.get("android.permission.POST_NOTIFICATIONS")) || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
                // When wasPreviouslyRequested is false, only fine location decides the result;
                // otherwise activity recognition and notifications must hold too. Example: on API
                // 33 with fine granted, notifications denied and the flag true, the result is
                // false.
                boolean allPermissionsGranted = hasFineLocation && (!wasPreviouslyRequested || (hasActivityRecognition && hasNotifications));
                // Only when both flags were true and everything is granted does the flow go on to
                // the background-location step, which may open settings; otherwise the boolean is
                // delivered directly.
                if (wasPreviouslyRequested && allPermissionsGranted && wasBackgroundRequestedBefore) {
                    resolveBackgroundLocation(pending);
                } else {
                    pending.deliver(allPermissionsGranted);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A failure while enabling dispatch turns NFC reading off rather than propagating, and it
        // stays off until something sets the flag again.
        if (this.nfcReadingEnabled) {
            try {
                enableNfcForegroundDispatch();
            } catch (Exception e) {
                nfcReadingEnabled = false;
            }
        }
    }

    /**
     * Below API 31 it returns true without any check. On API 31 and later it returns
     * AlarmManager.canScheduleExactAlarms, or false when the service is missing or the call
     * throws.
     */
    public final boolean hasExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            try {
                Object systemService = getSystemService(ALARM_SERVICE);
                return systemService instanceof AlarmManager && ((AlarmManager) systemService).canScheduleExactAlarms();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * The check and update happen together under shiftLock, so two concurrent callers with the
     * same action cannot both pass. Delivery runs on the UI thread through ShiftActionRunnable
     * mode 0. The timestamp moves only when an action is sent. Example: the same action at 1000 ms
     * and 1400 ms sends once, and again at 1500 ms, since 500 is not below 500.
     */
    public final void sendShiftAction(String action) {
        boolean shouldSend;
        synchronized (this.shiftLock) {
            long now = System.currentTimeMillis();
            // Drop a repeat of the same action within 500 ms
            if (action.equals(this.lastShiftAction) && now - this.lastActionTimeMillis < 500) {
                shouldSend = false;
            } else {
                this.lastShiftAction = action;
                this.lastActionTimeMillis = now;
                shouldSend = true;
            }
        }
        if (!shouldSend) {
            return;
        }
        runOnUiThread(new ShiftActionRunnable(this, action, 0));
    }

    /**
     * Error codes skip the duplicate filter and use the same runnable with mode 1, again on the UI
     * thread.
     */
    public final void sendNfcError(String errorCode) {
        runOnUiThread(new ShiftActionRunnable(this, errorCode, 1));
    }
}
