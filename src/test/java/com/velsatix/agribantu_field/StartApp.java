package com.velsatix.agribantu_field;

import android.os.Looper;

import dartside.DartSide;

import keystore.AndroidKeyStoreStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start command: starts the app under Robolectric (the Application from the manifest,
 * MainActivity launched and resumed) and plays the channel calls given in -Dcalls (lines split by
 * ";") or in the file -DcallsFile, one "channel method [JSON arguments]" a line, printing replies,
 * errors and events.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static ActivityController<MainActivity> start() {
        AndroidKeyStoreStandIn.install();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void play() throws Exception {
        List<String> lines = new ArrayList<>();
        String calls = System.getProperty("calls");
        if (calls != null) {
            lines.addAll(Arrays.asList(calls.split(";")));
        }
        String file = System.getProperty("callsFile");
        if (file != null) {
            lines.addAll(Files.readAllLines(Paths.get(file)));
        }
        if (lines.isEmpty()) {
            return;
        }
        MainActivity activity = start().get();
        DartSide dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, System.out);
        for (String line : lines) {
            settle(dart, dart.log.size(), () -> dart.play(line));
        }
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step, then runs the main looper until a reply beyond `seen` is printed, for up to 5 s. */
    public static void settle(DartSide dart, int seen, Step step) throws Exception {
        step.run();
        long deadline = System.currentTimeMillis() + 5000L;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (dart.log.size() > seen) {
                return;
            }
            Thread.sleep(10L);
        } while (System.currentTimeMillis() < deadline);
    }
}
