/*
 * Drives the secureCredentials methods of the trail_relay method channel against a freshly started
 * app and checks both the replies and the record files on disk. Each test starts the app through
 * StartApp.start, wraps its Dart messenger in a DartSide whose printing is thrown away, and reads
 * each reply from the DartSide log through StartApp.call. The tests cover a full write, read, list
 * and delete cycle, a record overwritten with junk, and arguments refused before any work is done.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dartside.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureCredentialsTest {
    private static final String METHODS = "com.velsatix.trail_relay/methods ";
    private MainActivity activity;
    private DartSide dart;

    @Before
    public void start() {
        activity = StartApp.start().get();
        // Printing goes to a discarded stream, but every reply is still appended to dart.log,
        // which StartApp.call indexes.
        dart = new DartSide(activity.flutterEngine.engineHolder.dartMessenger, new PrintStream(new ByteArrayOutputStream()));
    }

    private String call(String line) throws Exception {
        return StartApp.call(dart, METHODS + line);
    }

    @Test
    public void writtenCredentialIsEncryptedReadBackListedAndDeleted() throws Exception {
        // The Java literal unescapes to JSON whose envelopeJson value is the string
        // {"token":"s3cret"}, and read must give back exactly that string.
        assertEquals("null", call("secureCredentials.write {\"destinationId\":\"d1\",\"envelopeJson\":\"{\\\"token\\\":\\\"s3cret\\\"}\"}"));
        File[] records = new File(activity.getNoBackupFilesDir(), "trail_relay_destination_credentials").listFiles();
        assertEquals(1, records.length);
        // The one record file must not hold the secret as UTF-8 plaintext.
        assertFalse(new String(Files.readAllBytes(records[0].toPath()), StandardCharsets.UTF_8).contains("s3cret"));
        assertEquals("{\"token\":\"s3cret\"}", call("secureCredentials.read {\"destinationId\":\"d1\"}"));
        assertEquals("[\"d1\"]", call("secureCredentials.list"));
        assertEquals("null", call("secureCredentials.delete {\"destinationId\":\"d1\"}"));
        assertEquals("[]", call("secureCredentials.list"));
        assertEquals("null", call("secureCredentials.read {\"destinationId\":\"d1\"}"));
    }

    @Test
    public void corruptRecordIsReportedAndRemoved() throws Exception {
        call("secureCredentials.write {\"destinationId\":\"d2\",\"envelopeJson\":\"x\"}");
        File record = new File(activity.getNoBackupFilesDir(), "trail_relay_destination_credentials").listFiles()[0];
        // Overwriting the only record with junk makes the next read unable to parse it.
        Files.write(record.toPath(), "not a record".getBytes(StandardCharsets.UTF_8));
        assertEquals("error corrupt: record_corrupt", call("secureCredentials.read {\"destinationId\":\"d2\"}"));
        assertFalse(record.exists());
    }

    @Test
    public void invalidArgumentsAreRefusedBeforeTheWorker() throws Exception {
        assertEquals("error invalid_argument: destinationId is invalid", call("secureCredentials.read {\"destinationId\":\"\"}"));
        // The string is 16 * 1024 + 1 = 16385 characters, one past 16 KiB, which the reply refuses
        // as too large.
        String big = "a".repeat(16 * 1024 + 1);
        assertEquals("error invalid_argument: envelopeJson is invalid or too large",
                call("secureCredentials.write {\"destinationId\":\"d3\",\"envelopeJson\":\"" + big + "\"}"));
    }
}
