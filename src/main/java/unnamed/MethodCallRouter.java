/*
 * Routes platform-channel method calls from the app's UI layer to Android services and to state
 * kept on the main activity. The router is built with a fixed kind, and onMethodCall switches on
 * it first and then on the method name. The kinds cover a tone player, still-image and live camera
 * text recognition, a launch-intent action, the device identifier, the window's secure flag,
 * location and background-tracking permissions and settings, and NFC reading. Permission requests
 * store the caller's ResultCallback on the activity and return without answering it, so only one
 * request of each sort may be open at a time. Live recognition keeps session and attempt counters
 * on the activity's TextRecognizerHelper.
 */
package unnamed;

import android.Manifest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.velsatix.agribantu_field.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/**
 * Each instance serves one channel, chosen by kind. Most branches answer the callback before
 * returning. A few store the callback on the activity, or hand it to asynchronous recognition or
 * camera work, and answer nothing here.
 */
public final class MethodCallRouter implements MethodCallHandler {
    // Selects which platform channel this handler serves.
    public final int kind;
    /**
     * This is the single activity whose fields, processors and permission helpers every channel
     * reads and writes. Some cases widen it to Activity or Context when they only need those APIs.
     */
    public final MainActivity activity;

    /**
     * The constructor does not check kind. Any value outside 0 to 6 falls to the default branch,
     * which serves NFC, so an unexpected kind still answers NFC method names.
     */
    public MethodCallRouter(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Dispatch works in two levels. The outer switch picks a channel by kind, and each channel
     * then matches methodCall.method. Unknown names reach notImplemented. Argument casts can throw
     * ClassCastException if the caller sends the wrong type; only the tone branch catches that.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, ResultCallback resultCallback) {
        // This is the default answer for the two status queries that can run out of known states.
        // The camera check returns it when the device has no camera, and the NFC check returns it
        // when there is no adapter.
        String status = "unsupported";
        switch (kind) {
            case 0:
                {
                    // The tone channel has one method, playTone, which forwards a named cue to the
                    // activity's tone state.
                    if (methodCall.method.equals("playTone")) {
                        // The try also covers the argument cast, so a non-string cue is reported
                        // as play_tone_failed rather than thrown.
                        try {
                            String cue = (String) methodCall.argument("cue");
                            if (cue == null) {
                                resultCallback.error("invalid_argument", "cue is required", null);
                            } else {
                                activity.toneState.playCue(cue);
                                resultCallback.success(null);
                            }
                        } catch (Exception e) {
                            resultCallback.error("play_tone_failed", e.getMessage(), null);
                        }
                    } else {
                        resultCallback.notImplemented();
                    }
                    return;
                }
            case 1:
                {
                    // Recognition runs off the calling thread, on the processor's
                    // analysisExecutor. The callback is answered later from that task, not here.
                    if (methodCall.method.equals("recognizeImage")) {
                        // This cast sits outside any try, so a non-string path throws instead of
                        // being reported as an error.
                        String path = (String) methodCall.argument("path");
                        if (path == null) {
                            resultCallback.error("invalid_argument", "path is required", null);
                        } else {
                            TextRecognizerHelper processor = activity.ocrProcessor;
                            // Two ResultTarget wrappers share the same callback and differ only in
                            // their int tag. The task receives the tag-1 wrapper in its third slot
                            // and the tag-0 wrapper in its fourth.
                            ResultTarget successTarget = new ResultTarget(resultCallback, 0);
                            ResultTarget errorTarget = new ResultTarget(resultCallback, 1);
                            processor.analysisExecutor.execute(
                                    new MapRunnable(processor, path, errorTarget, successTarget, 3));
                        }
                    } else {
                        resultCallback.notImplemented();
                    }
                    return;
                }
            case 2:
                {
                    // Live camera recognition is driven through these methods. Both start and stop
                    // advance the processor's sessionGeneration, so values handed out by
                    // beginAttempt go stale once the session changes.
                    switch (methodCall.method) {
                        case "beginAttempt":
                            {
                                NamedValue[] values = new NamedValue[2];
                                TextRecognizerHelper processor = activity.ocrProcessor;
                                // Each attempt bumps attemptGeneration before it is reported. For
                                // example, right after start sets it to 0 in session 3, the first
                                // beginAttempt returns sessionGeneration 3 and attemptGeneration
                                // 1.
                                processor.attemptGeneration++;
                                Integer sessionGeneration = processor.sessionGeneration;
                                Integer attemptGeneration = processor.attemptGeneration;
                                values[0] = new NamedValue("sessionGeneration", sessionGeneration);
                                values[1] = new NamedValue("attemptGeneration", attemptGeneration);
                                resultCallback.success(MapBuilder.mapOf(values));
                                return;
                            }
                        case "stop":
                            {
                                TextRecognizerHelper processor = activity.ocrProcessor;
                                // The session is advanced before reset here, while start does the
                                // reverse. Either way, work tagged with the old session no longer
                                // matches processor.sessionGeneration.
                                processor.sessionGeneration++;
                                processor.reset();
                                resultCallback.success(null);
                                return;
                            }
                        case "start":
                            {
                                // previewViewId keys the PreviewRegistry lookup below. Without it
                                // no preview surface can be found, so the call fails early.
                                Integer previewViewId = (Integer) methodCall.argument("previewViewId");
                                if (previewViewId == null) {
                                    resultCallback.error("invalid_argument", "previewViewId is required", null);
                                    return;
                                }
                                TextRecognizerHelper processor = activity.ocrProcessor;
                                int viewId = previewViewId;
                                // The success and error reporters wrap the same callback. Creating
                                // them before the lookup lets the missing-preview case report
                                // through the error reporter.
                                ResultReporter successReporter = new ResultReporter(resultCallback, 0);
                                LineWriterAction lineWriterAction = new LineWriterAction(activity, 5);
                                ResultReporter errorReporter = new ResultReporter(resultCallback, 1);
                                // The registry must already hold a PreviewHolder for this view id.
                                // If it does not, start answers preview_not_found and leaves the
                                // processor untouched.
                                PreviewHolder previewHolder = (PreviewHolder) PreviewRegistry.previews.get(previewViewId);
                                if (previewHolder == null) {
                                    errorReporter.error("preview_not_found", "No live preview registered for viewId " + viewId);
                                    return;
                                }
                                // Starting clears prior state and then opens a fresh session. The
                                // attempt counter, frame counter and last timestamp all restart at
                                // zero, so beginAttempt numbering begins again at 1.
                                processor.reset();
                                processor.sessionGeneration++;
                                processor.attemptGeneration = 0;
                                processor.frameCounter = 0;
                                processor.lastTimestampMs = 0L;
                                processor.callback = lineWriterAction;
                                processor.previewHolder = previewHolder;
                                // Each start installs a new single-thread executor, which is
                                // handed to the camera listener for recognition work.
                                ExecutorService executor = processor.recognizerExecutor = Executors.newSingleThreadExecutor();
                                ExecutorProvider executorProvider = ExecutorProvider.instance;
                                // Camera binding is asynchronous. The provider future's listener
                                // runs on the context's main executor and later answers the call
                                // through one of the two reporters.
                                ProviderFuture future = CameraProviderLoader.load(processor.activity);
                                future.addListener(new CameraStartListener(future, previewHolder, processor, errorReporter,
                                        executor, activity, successReporter, 0), ContextSupport.mainExecutor(processor.activity));
                                return;
                            }
                        case "checkPermission":
                            {
                                // Returned values are granted, denied, notDetermined, or the
                                // initial unsupported when there is no camera. For example, with
                                // no permission but a stored camera_permission_requested of true,
                                // the answer is denied.
                                Context context = activity.ocrProcessor.activity;
                                if (ContextSupport.checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    status = "granted";
                                } else if (context.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                                    // The field_ocr_live preference is written by
                                    // requestPermission just before it prompts. Its presence is
                                    // the only thing that tells a refusal apart from a permission
                                    // that was never asked for.
                                    if (context.getSharedPreferences("field_ocr_live", Context.MODE_PRIVATE)
                                            .getBoolean("camera_permission_requested", false)) {
                                        status = "denied";
                                    } else {
                                        status = "notDetermined";
                                    }
                                }
                                resultCallback.success(status);
                                return;
                            }
                        case "requestPermission":
                            // An already-granted permission is answered at once, without touching
                            // the pending slot or the preference.
                            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                resultCallback.success("granted");
                                return;
                            }
                            // Only one camera request may wait at a time. A second caller gets
                            // request_in_progress, and the first stored callback is kept.
                            if (activity.pendingForegroundResult != null) {
                                resultCallback.error("request_in_progress", "A camera permission request is already in progress.", null);
                                return;
                            }
                            // The callback is parked on the activity and the preference is marked
                            // before prompting. That way checkPermission reports denied, not
                            // notDetermined, after a refusal.
                            activity.pendingForegroundResult = resultCallback;
                            activity.ocrProcessor.activity.getSharedPreferences("field_ocr_live", Context.MODE_PRIVATE).edit()
                                    .putBoolean("camera_permission_requested", true).apply();
                            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 12031);
                            return;
                        default:
                            break;
                    }
                    resultCallback.notImplemented();
                    return;
                }
            case 3:
                {
                    // takeAction reads the shift action carried by the launch intent and then
                    // deletes it. A second call on the same intent therefore returns null.
                    if (methodCall.method.equals("takeAction")) {
                        Intent intent = activity.getIntent();
                        String stringExtra = intent.getStringExtra("com.velsatix.trail_relay.SHIFT_ACTION");
                        intent.removeExtra("com.velsatix.trail_relay.SHIFT_ACTION");
                        // An intent relaunched from recents must not replay the action.
                        resultCallback.success((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0
                                ? null : stringExtra);
                    } else {
                        resultCallback.notImplemented();
                    }
                    return;
                }
            case 4:
                {
                    Context context = this.activity;
                    if (methodCall.method.equals("hardwareId")) {
                        // This returns the Settings.Secure android_id string for this app and
                        // device, or whatever the resolver yields for that key.
                        resultCallback.success(Settings.Secure.getString(context.getContentResolver(), "android_id"));
                    } else {
                        resultCallback.notImplemented();
                    }
                    return;
                }
            case 5:
                {
                    String method = methodCall.method;
                    // enable and disable toggle FLAG_SECURE on the window. scannerPaused records
                    // whether this channel currently owns the flag, so repeated enable or disable
                    // calls do nothing after the first.
                    if (method.equals("enable")) {
                        if (!activity.scannerPaused) {
                            // Remember whether FLAG_SECURE was already set so disabling restores it.
                            activity.cameraPaused = (activity.getWindow().getAttributes().flags
                                    & WindowManager.LayoutParams.FLAG_SECURE) != 0;
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            activity.scannerPaused = true;
                        }
                        resultCallback.success(null);
                    } else if (method.equals("disable")) {
                        if (activity.scannerPaused) {
                            // The flag is cleared only if it was off before enable. For example,
                            // if the window was already secure when enable ran, cameraPaused is
                            // true and disable leaves the flag set.
                            if (!activity.cameraPaused) {
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            }
                            activity.scannerPaused = false;
                        }
                        resultCallback.success(null);
                    } else {
                        resultCallback.notImplemented();
                    }
                    return;
                }
            case 6:
                {
                    String method = methodCall.method;
                    // Each case switches on the method name's hash and then confirms with equals,
                    // so a colliding name breaks out to notImplemented instead of running the
                    // wrong branch.
                    switch (method.hashCode()) {
                        case -1794108430:
                            if (!method.equals("requestBackgroundLocation")) {
                                break;
                            }
                            // Background location needs its own grant only on API 29 and later.
                            // Below that, or when it is already held, the method answers true
                            // without prompting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    && activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                // Background access can only be requested on top of a foreground
                                // grant. With neither fine nor coarse granted, this answers false
                                // and shows no prompt.
                                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                        && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    resultCallback.success(Boolean.FALSE);
                                    return;
                                }
                                if (activity.pendingBackgroundResult != null) {
                                    resultCallback.error("in_progress", "A background location request is already open.", null);
                                    return;
                                }
                                // The callback is stored for the background request's result, and
                                // a separate pending slot lets it coexist with a foreground
                                // location request.
                                activity.pendingBackgroundResult = resultCallback;
                                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        12032);
                                return;
                            }
                            resultCallback.success(Boolean.TRUE);
                            return;
                        case -1438470022:
                            {
                                if (!method.equals("getOemBackgroundProtectionStatus")) {
                                    break;
                                }
                                String manufacturer = Build.MANUFACTURER;
                                // A blank manufacturer falls back to the brand. The trimmed name
                                // is what gets reported as manufacturer, while matching uses its
                                // lower-case ROOT form, so locale rules cannot change the letters.
                                String trimmedName = TextOps.trim(manufacturer).toString();
                                if (trimmedName.length() == 0) {
                                    String brand = Build.BRAND;
                                    trimmedName = TextOps.trim(brand).toString();
                                }
                                String lowerCase = trimmedName.toLowerCase(Locale.ROOT);
                                // affected is true when the lower-cased name contains any of
                                // eleven fixed vendor fragments. The contains calls pass false as
                                // their last argument, and each call compares against the already
                                // lower-cased name.
                                Boolean affected = TextOps.contains(lowerCase, "oppo", false) || TextOps.contains(lowerCase, "oneplus", false)
                                        || TextOps.contains(lowerCase, "realme", false) || TextOps.contains(lowerCase, "xiaomi", false)
                                        || TextOps.contains(lowerCase, "redmi", false) || TextOps.contains(lowerCase, "poco", false)
                                        || TextOps.contains(lowerCase, "huawei", false) || TextOps.contains(lowerCase, "honor", false)
                                        || TextOps.contains(lowerCase, "vivo", false) || TextOps.contains(lowerCase, "iqoo", false)
                                        || TextOps.contains(lowerCase, "samsung", false);
                                NamedValue affectedValue = new NamedValue("affected", affected);
                                NamedValue manufacturerValue = new NamedValue("manufacturer", trimmedName);
                                // One guidance text is chosen when the name contains any of the
                                // first three fragments tested for affected. Every other name,
                                // affected or not, gets the other text.
                                String guidance = !TextOps.contains(lowerCase, "oppo", false) && !TextOps.contains(lowerCase, "oneplus", false)
                                        && !TextOps.contains(lowerCase, "realme", false)
                                        ? "Allow auto-start/background activity and set battery use to Unrestricted or No restrictions."
                                        : "Allow Auto launch and background activity, then set battery use to Unrestricted.";
                                resultCallback.success(MapBuilder.mapOf(affectedValue, manufacturerValue,
                                        new NamedValue("guidance", guidance)));
                                return;
                            }
                        case -1355976450:
                            if (!method.equals("checkSessionExpiryOverlayPermission")) {
                                break;
                            }
                            resultCallback.success(Settings.canDrawOverlays(activity));
                            return;
                        case -1204214473:
                            {
                                if (!method.equals("openOemBackgroundProtectionSettings")) {
                                    break;
                                }
                                String manufacturer = Build.MANUFACTURER;
                                // Unlike the status method, this uses the raw manufacturer without
                                // trimming or falling back to the brand, so matches here can
                                // differ from the affected flag.
                                String lowerCase = manufacturer.toLowerCase(Locale.ROOT);
                                // Candidate settings screens are collected in order, grouped by
                                // vendor fragment. A name matching several groups gets all of
                                // their screens, and one matching none leaves the list empty.
                                ArrayList<ComponentName> components = new ArrayList<>();
                                if (TextOps.contains(lowerCase, "oppo", false) || TextOps.contains(lowerCase, "realme", false)
                                        || TextOps.contains(lowerCase, "oneplus", false)) {
                                    components.add(new ComponentName("com.oplus.battery",
                                            "com.oplus.startupapp.view.StartupAppListActivity"));
                                    components.add(new ComponentName("com.oplus.safecenter",
                                            "com.oplus.safecenter.startupapp.StartupAppListActivity"));
                                    components.add(new ComponentName("com.coloros.safecenter",
                                            "com.coloros.safecenter.startupapp.StartupAppListActivity"));
                                    components.add(new ComponentName("com.oneplus.security",
                                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                                }
                                if (TextOps.contains(lowerCase, "xiaomi", false) || TextOps.contains(lowerCase, "redmi", false)
                                        || TextOps.contains(lowerCase, "poco", false)) {
                                    components.add(new ComponentName("com.miui.securitycenter",
                                            "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    components.add(new ComponentName("com.miui.securitycenter",
                                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                                }
                                if (TextOps.contains(lowerCase, "huawei", false) || TextOps.contains(lowerCase, "honor", false)) {
                                    components.add(new ComponentName("com.huawei.systemmanager",
                                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                                }
                                if (TextOps.contains(lowerCase, "vivo", false) || TextOps.contains(lowerCase, "iqoo", false)) {
                                    components.add(new ComponentName("com.vivo.permissionmanager",
                                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                }
                                if (TextOps.contains(lowerCase, "samsung", false)) {
                                    // For the last fragment the app launches a broadcast-style
                                    // settings action by package instead of a component. If that
                                    // launch succeeds the method answers true at once. If it
                                    // fails, the code falls through to the component list, which
                                    // is empty unless another fragment also matched.
                                    Intent intent = new Intent("com.samsung.android.sm.ACTION_OPEN_CHECKABLE_LISTACTIVITY")
                                            .setPackage("com.samsung.android.lool").putExtra("activity_type", 2);
                                    Object launchResult;
                                    try {
                                        activity.startActivity(intent);
                                        launchResult = Result.constructor_impl(Unit.INSTANCE);
                                    } catch (Throwable e) {
                                        // Any Throwable from the launch is wrapped as a failed
                                        // Result, so the success test decides whether to stop or
                                        // go on.
                                        launchResult = Failures.createFailure(e);
                                    }
                                    if (Result.isSuccess_impl(launchResult)) {
                                        resultCallback.success(Boolean.TRUE);
                                        return;
                                    }
                                }
                                // The outer try covers only the final app-details launch. Each
                                // component launch has its own inner catch, so a failing screen
                                // just moves the loop to the next one.
                                try {
                                    int size = components.size();
                                    int index = 0;
                                    while (index < size) {
                                        ComponentName component = components.get(index);
                                        index++;
                                        Intent intent = new Intent().setComponent(component);
                                        // A component is launched only if the package manager
                                        // resolves it, so screens missing on this device are
                                        // skipped without throwing.
                                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                            Object launchResult;
                                            try {
                                                activity.startActivity(intent);
                                                launchResult = Result.constructor_impl(Unit.INSTANCE);
                                            } catch (Throwable e) {
                                                launchResult = Result.constructor_impl(new kotlin.Result.Failure(e));
                                            }
                                            if (Result.isSuccess_impl(launchResult)) {
                                                resultCallback.success(Boolean.TRUE);
                                                return;
                                            }
                                        }
                                    }
                                    // If no vendor screen opened, the app's own details page is
                                    // the fallback, and true is still returned. Only a failure
                                    // here yields settings_unavailable.
                                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                            Uri.parse("package:" + activity.getPackageName())));
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                } catch (Exception e) {
                                    resultCallback.error("settings_unavailable", "Android could not open background activity settings.",
                                            e.getMessage());
                                    return;
                                }
                            }
                        case -693512124:
                            {
                                if (!method.equals("requestRuntimeTrackingPermissions")) {
                                    break;
                                }
                                // collectMissingPermissions supplies the permissions still to ask
                                // for. An empty list means the caller can be told true with no
                                // prompt.
                                ArrayList missingPermissions = activity.collectMissingPermissions();
                                if (missingPermissions.isEmpty()) {
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                }
                                // This shares pendingLocationResult and request code 12030 with
                                // the foreground and prerequisite requests, so only one of the
                                // three can be open at a time.
                                if (activity.pendingLocationResult != null) {
                                    resultCallback.error("request_in_progress", "A tracking permission request is already in progress.",
                                            null);
                                    return;
                                }
                                activity.pendingLocationResult = resultCallback;
                                // These two flags are set with the stored callback. Their values
                                // here are true and false, and each of the other 12030 requests
                                // sets a different pair.
                                activity.permissionsPreviouslyRequested = true;
                                activity.backgroundPreviouslyRequested = false;
                                activity.requestPermissions((String[]) missingPermissions.toArray(new String[0]), 12030);
                                return;
                            }
                        case -389584130:
                            {
                                if (!method.equals("requestBatteryOptimizationExemption")) {
                                    break;
                                }
                                Object systemService = activity.getSystemService(Context.POWER_SERVICE);
                                PowerManager powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
                                // A missing PowerManager counts as already exempt, so the call
                                // answers true without opening any screen.
                                if (powerManager != null ? powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()) : true) {
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                }
                                // If the direct exemption request cannot start, the app details
                                // page is opened instead. The fallback launch has no catch of its
                                // own.
                                try {
                                    activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                            Uri.parse("package:" + activity.getPackageName())));
                                } catch (Exception e) {
                                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                            Uri.parse("package:" + activity.getPackageName())));
                                }
                                // False means a settings screen was shown and exemption is not yet
                                // confirmed. The caller has to check again later.
                                resultCallback.success(Boolean.FALSE);
                                return;
                            }
                        case 287322272:
                            {
                                if (!method.equals("checkTrackingPermissionStatus")) {
                                    break;
                                }
                                // Foreground location counts only the fine grant, so a device with
                                // only coarse location reports false here.
                                Boolean foregroundLocation = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                                NamedValue foregroundValue = new NamedValue("foregroundLocation", foregroundLocation);
                                int sdk = Build.VERSION.SDK_INT;
                                // Permissions that do not exist on older platforms count as held.
                                // Background location and activity recognition are treated as true
                                // below API 29, and notifications below API 33.
                                Boolean backgroundLocation = sdk < Build.VERSION_CODES.Q
                                        || activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                                NamedValue backgroundValue = new NamedValue("backgroundLocation", backgroundLocation);
                                Boolean motionActivity = sdk < Build.VERSION_CODES.Q
                                        || activity.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
                                NamedValue motionValue = new NamedValue("motionActivity", motionActivity);
                                boolean notifications = sdk < Build.VERSION_CODES.TIRAMISU
                                        || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                                // The six entries go in a fixed order: foregroundLocation,
                                // backgroundLocation, motionActivity, notifications,
                                // sessionExpiryOverlay, exactRecoveryAlarms.
                                NamedValue[] values = new NamedValue[6];
                                values[0] = foregroundValue;
                                values[1] = backgroundValue;
                                values[2] = motionValue;
                                Boolean notificationsAllowed = notifications;
                                values[3] = new NamedValue("notifications", notificationsAllowed);
                                Boolean canDrawOverlays = Settings.canDrawOverlays(activity);
                                values[4] = new NamedValue("sessionExpiryOverlay", canDrawOverlays);
                                Boolean hasExactAlarmPermission = activity.hasExactAlarmPermission();
                                values[5] = new NamedValue("exactRecoveryAlarms", hasExactAlarmPermission);
                                resultCallback.success(MapBuilder.mapOf(values));
                                return;
                            }
                        case 755581703:
                            {
                                if (!method.equals("requestForegroundLocation")) {
                                    break;
                                }
                                List missingPermissions;
                                // Holding fine location means nothing is missing. Otherwise fine
                                // and coarse are asked for together, so the user may grant either.
                                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    missingPermissions = NoItems.LIST;
                                } else {
                                    missingPermissions = Lists.listOf(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION});
                                }
                                if (missingPermissions.isEmpty()) {
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                }
                                if (activity.pendingLocationResult != null) {
                                    resultCallback.error("request_in_progress", "A location permission request is already in progress.",
                                            null);
                                    return;
                                }
                                activity.pendingLocationResult = resultCallback;
                                // Unlike the tracking requests, this one marks
                                // permissionsPreviouslyRequested false. That is how the shared
                                // 12030 result handling can tell the requests apart through these
                                // flags.
                                activity.permissionsPreviouslyRequested = false;
                                activity.backgroundPreviouslyRequested = false;
                                activity.requestPermissions((String[]) missingPermissions.toArray(new String[0]), 12030);
                                return;
                            }
                        case 1183144005:
                            {
                                if (!method.equals("requestSessionExpiryOverlayPermission")) {
                                    break;
                                }
                                // If overlays are already allowed, this answers true and opens no
                                // screen.
                                if (Settings.canDrawOverlays(activity)) {
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                }
                                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                                int sdk = Build.VERSION.SDK_INT;
                                String manufacturer = Build.MANUFACTURER;
                                // Two SettingsIntentAction openers are built for this package,
                                // tagged 0 and 1. The tag-0 opener is queued first only on API 30
                                // and later when the manufacturer equals the one name checked,
                                // ignoring case.
                                SettingsIntentAction samsungAction = new SettingsIntentAction(activity, packageUri, 0);
                                SettingsIntentAction overlayAction = new SettingsIntentAction(activity, packageUri, 1);
                                ListBuilder listBuilder = Lists.newBuilder();
                                if (sdk >= Build.VERSION_CODES.R && manufacturer.equalsIgnoreCase("samsung")) {
                                    listBuilder.add(samsungAction);
                                }
                                listBuilder.add(overlayAction);
                                // Try each settings screen in turn; fall back to app details if none opens.
                                ListIterator iterator = Lists.build(listBuilder).listIterator(0);
                                while (true) {
                                    ListBuilderIterator builderIterator = (ListBuilderIterator) iterator;
                                    if (!builderIterator.hasNext()) {
                                        // This last fallback is outside any try, so a failure to
                                        // open app details propagates out of the call.
                                        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri));
                                        break;
                                    }
                                    SettingsOpener opener = (SettingsOpener) builderIterator.next();
                                    try {
                                        opener.open();
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    break;
                                }
                                // False is returned whenever a screen was opened, because the
                                // permission is still not granted at this point.
                                resultCallback.success(Boolean.FALSE);
                                return;
                            }
                        case 1380817009:
                            {
                                if (!method.equals("checkBatteryOptimizationExempt")) {
                                    break;
                                }
                                Object systemService = activity.getSystemService(Context.POWER_SERVICE);
                                PowerManager powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
                                // A missing PowerManager is reported as exempt, matching the
                                // request method's treatment of the same case.
                                resultCallback.success(powerManager != null
                                        ? powerManager.isIgnoringBatteryOptimizations(activity.getPackageName()) : true);
                                return;
                            }
                        case 1519243824:
                            if (!method.equals("openBackgroundLocationSettings")) {
                                break;
                            }
                            try {
                                // Background location is changed from the app details page, so
                                // this opens that page and reports true on launch. It does not
                                // report whether the permission changed.
                                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                        Uri.parse("package:" + activity.getPackageName())));
                                resultCallback.success(Boolean.TRUE);
                                return;
                            } catch (Exception e) {
                                resultCallback.error("settings_unavailable", "Android could not open app settings.", e.getMessage());
                                return;
                            }
                        case 1879633627:
                            {
                                if (!method.equals("requestExactRecoveryAlarmPermission")) {
                                    break;
                                }
                                boolean granted;
                                // Exact alarms need no grant below API 31. On newer versions, an
                                // exception from the check is treated as not granted, so the
                                // settings screen is offered.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                    granted = true;
                                } else {
                                    granted = false;
                                    try {
                                        granted = activity.hasExactAlarmPermission();
                                    } catch (Exception e) {}
                                }
                                AlarmRequestOutcome outcome;
                                // The labeled block maps the launch attempts to one outcome. The
                                // direct request screen and the app-details fallback both count as
                                // SETTINGS_OPENED, and only a failure of both gives
                                // SETTINGS_UNAVAILABLE.
                                resolve: {
                                    if (granted) {
                                        outcome = AlarmRequestOutcome.ALREADY_GRANTED;
                                    } else {
                                        try {
                                            activity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                                                    Uri.parse("package:" + activity.getPackageName())));
                                        } catch (Exception e) {
                                            try {
                                                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                                        Uri.parse("package:" + activity.getPackageName())));
                                            } catch (Exception e1) {
                                                outcome = AlarmRequestOutcome.SETTINGS_UNAVAILABLE;
                                                break resolve;
                                            }
                                        }
                                        outcome = AlarmRequestOutcome.SETTINGS_OPENED;
                                    }
                                }
                                // The outcomes become replies: true when already granted, false
                                // when a screen was opened, and an error when no screen could be
                                // shown.
                                switch (outcome) {
                                    case ALREADY_GRANTED:
                                        resultCallback.success(Boolean.TRUE);
                                        return;
                                    case SETTINGS_OPENED:
                                        resultCallback.success(Boolean.FALSE);
                                        return;
                                    case SETTINGS_UNAVAILABLE:
                                        resultCallback.error("settings_unavailable",
                                                "Android could not open alarms and reminders settings.", null);
                                        return;
                                    default:
                                        // This is reached only for an outcome value other than the
                                        // three handled above.
                                        BranchErrors.noMatch();
                                        return;
                                }
                            }
                        case 1916487390:
                            if (!method.equals("checkTrackingPrerequisites")) {
                                break;
                            }
                            // hasAllPermissions gives the combined prerequisite state as a
                            // boolean.
                            resultCallback.success(activity.hasAllPermissions());
                            return;
                        case 1931523802:
                            if (!method.equals("checkExactRecoveryAlarmsAllowed")) {
                                break;
                            }
                            resultCallback.success(activity.hasExactAlarmPermission());
                            return;
                        case 2054144951:
                            {
                                if (!method.equals("requestTrackingPrerequisites")) {
                                    break;
                                }
                                // Prerequisites run in stages. If everything is held the answer is
                                // true. If only background location remains,
                                // resolveBackgroundLocation takes over the callback. Otherwise the
                                // missing foreground permissions are requested first.
                                if (activity.hasAllPermissions()) {
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                }
                                ArrayList missingPermissions = activity.collectMissingPermissions();
                                if (missingPermissions.isEmpty()) {
                                    activity.resolveBackgroundLocation(resultCallback);
                                    return;
                                }
                                if (activity.pendingLocationResult != null) {
                                    resultCallback.error("request_in_progress", "A tracking permission request is already in progress.",
                                            null);
                                    return;
                                }
                                activity.pendingLocationResult = resultCallback;
                                activity.permissionsPreviouslyRequested = true;
                                // backgroundPreviouslyRequested marks this request as the prerequisite flow.
                                // It is the only 12030 request that sets it true, so result
                                // handling can continue on to the next stage.
                                activity.backgroundPreviouslyRequested = true;
                                activity.requestPermissions((String[]) missingPermissions.toArray(new String[0]), 12030);
                                return;
                            }
                        default:
                            break;
                    }
                    resultCallback.notImplemented();
                    return;
                }
            default:
                {
                    String method = methodCall.method;
                    int hashCode = method.hashCode();
                    // The NFC channel dispatches on hash codes as nested ifs, with an equals check
                    // in each branch. Names that match no branch fall through to notImplemented.
                    if (hashCode != -756546941) {
                        if (hashCode != 3540994) {
                            if (hashCode == 109757538 && method.equals("start")) {
                                // Starting requires an adapter that is present and enabled. Those
                                // two failures answer with the distinct codes unsupported and
                                // disabled.
                                NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
                                if (defaultAdapter == null) {
                                    resultCallback.error("unsupported", "NFC is not supported on this device.", null);
                                    return;
                                }
                                if (!defaultAdapter.isEnabled()) {
                                    resultCallback.error("disabled", "NFC is disabled on this device.", null);
                                    return;
                                }
                                try {
                                    // liveOcrActive is cleared before foreground dispatch is
                                    // enabled. nfcReadingEnabled becomes true only after
                                    // enableNfcForegroundDispatch returns, and is reset to false
                                    // if it throws.
                                    activity.liveOcrActive = false;
                                    activity.enableNfcForegroundDispatch();
                                    activity.nfcReadingEnabled = true;
                                    resultCallback.success(Boolean.TRUE);
                                    return;
                                } catch (Exception e) {
                                    activity.nfcReadingEnabled = false;
                                    resultCallback.error("sessionError", "NFC reader mode could not be started.", null);
                                    return;
                                }
                            }
                        } else if (method.equals("stop")) {
                            // Reading is marked off first, so a stop always ends nfcReadingEnabled
                            // even when the adapter teardown is postponed.
                            activity.nfcReadingEnabled = false;
                            // A tag is being handled; defer shutdown until it finishes.
                            if (activity.nfcTagIgnored) {
                                // While a tag is in progress, liveOcrActive is set and the
                                // dispatch is left running. The call still reports true.
                                activity.liveOcrActive = true;
                                resultCallback.success(Boolean.TRUE);
                                return;
                            }
                            try {
                                NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
                                if (defaultAdapter != null) {
                                    // Foreground dispatch has its own catch so that reader mode is
                                    // still disabled when that step throws. The outer catch
                                    // swallows any remaining failure, and stop always answers
                                    // true.
                                    try {
                                        defaultAdapter.disableForegroundDispatch(activity);
                                    } catch (Exception e) {}
                                    defaultAdapter.disableReaderMode(activity);
                                }
                            } catch (Exception e) {}
                            resultCallback.success(Boolean.TRUE);
                            return;
                        }
                    } else if (method.equals("checkAvailability")) {
                        // Availability is enabled or disabled when an adapter exists, and
                        // otherwise keeps the initial unsupported value.
                        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity);
                        if (defaultAdapter != null) {
                            if (defaultAdapter.isEnabled()) {
                                status = "enabled";
                            } else {
                                status = "disabled";
                            }
                        }
                        resultCallback.success(status);
                        return;
                    }
                    resultCallback.notImplemented();
                    return;
                }
        }
    }
}
