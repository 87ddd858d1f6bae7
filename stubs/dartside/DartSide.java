/*
 * Stand-in for the Dart side of the Flutter app, which this host has no runtime for. Through the
 * Dart end of an engine's BinaryMessenger it sends method calls to a named channel and listens on
 * event channels, in the codec the host's channels use, and prints each reply, error and event.
 */
package dartside;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.BinaryMessenger;
import unnamed.CallCodec;
import unnamed.EnvelopeException;
import unnamed.JsonUtil;
import unnamed.MethodCall;
import unnamed.SupervisorMethodCodec;

public final class DartSide {
    private final CallCodec codec = SupervisorMethodCodec.KIND_5;
    private final BinaryMessenger dart;
    private final PrintStream out;
    /** Every reply, error and event seen, in the order printed. */
    public final List<String> log = new ArrayList<>();

    public DartSide(BinaryMessenger dart, PrintStream out) {
        this.dart = dart;
        this.out = out;
    }

    /** Turns JSON text (an object, array, string, number, boolean or null) into channel values. */
    public static Object parseJson(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return JsonUtil.toMap(new JSONObject("{\"v\":" + json + "}")).get("v");
    }

    /** parseJson for callers that cannot throw: malformed JSON is an IllegalArgumentException. */
    public static Object parseJsonUnchecked(String json) {
        try {
            return parseJson(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sends a method call and prints what comes back. */
    public void invoke(String channel, String method, Object arguments) {
        dart.send(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), reply -> {
            if (reply == null) {
                print(channel + " " + method + " -> notImplemented");
                return;
            }
            try {
                print(channel + " " + method + " -> " + codec.decodeEnvelope(reply));
            } catch (EnvelopeException e) {
                print(channel + " " + method + " -> error " + e.code + ": " + e.getMessage());
            } catch (IllegalArgumentException e) {
                // An error with its stack trace comes as a four-item envelope, which Dart reads.
                print(channel + " " + method + " -> error " + stackTraceEnvelope(reply));
            }
        });
    }

    /** Listens on an event channel: each event or error sent on it is printed. */
    public void listen(String channel, Object arguments) {
        dart.setMessageHandler(channel, (message, reply) -> {
            if (message == null) {
                print(channel + " event -> end of stream");
                return;
            }
            try {
                print(channel + " event -> " + codec.decodeEnvelope(message));
            } catch (EnvelopeException e) {
                print(channel + " event -> error " + e.code + ": " + e.getMessage());
            }
        });
        invoke(channel, "listen", arguments);
    }

    /** Serves a channel on the Dart side: each call the host makes on it is printed and answered with null. */
    public void handle(String channel) {
        dart.setMessageHandler(channel, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            print(channel + " call " + call.method + " " + call.arguments);
            reply.reply(codec.encodeSuccessEnvelope(null));
        });
    }

    /**
     * Plays one line "channel method [JSON arguments]"; the method "events" listens on the channel
     * instead, and "handle" serves calls made to Dart on it.
     */
    public void play(String line) throws JSONException {
        String[] parts = line.trim().split("\\s+", 3);
        if (parts.length < 2 || parts[0].startsWith("#")) {
            return;
        }
        Object arguments = parts.length > 2 ? parseJson(parts[2]) : null;
        if (parts[1].equals("events")) {
            listen(parts[0], arguments);
        } else if (parts[1].equals("handle")) {
            handle(parts[0]);
        } else {
            invoke(parts[0], parts[1], arguments);
        }
    }

    private static String stackTraceEnvelope(ByteBuffer reply) {
        byte[] bytes = new byte[reply.remaining()];
        reply.duplicate().get(bytes);
        try {
            JSONArray envelope = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            return envelope.get(0) + ": " + envelope.get(1);
        } catch (JSONException e) {
            return "undecodable reply";
        }
    }

    private void print(String line) {
        log.add(line);
        out.println(line);
    }
}
