/*
 * Keeps the shift card's trail in the "trail_relay_shift_card" preferences, tied to the session id
 * from the session store preferences, and builds the card's views and launch intents. addPosition
 * reads the trail through loadTrailState, adds the new fix's distance from the last point, keeps
 * the newest 60 points and writes every value back in one editor. It is synchronized on the class,
 * so two calls cannot interleave their read and write.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.velsatix.agribantu_field.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The shift card: its trail of positions in preferences "trail_relay_shift_card", its content
 * views and the actions that hand a shift action to the host app.
 */
public final class NotificationChannelHelper {
    /** Positions kept for the trail drawing. */
    private static final int MAX_POINTS = 60;

    private NotificationChannelHelper() {
    }

    public static boolean isCardEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Adds a position to the stored session's trail; false when no session is stored. */
    public static synchronized boolean addPosition(Context context, double latitude, double longitude, Double accuracy) {
        // The session id comes from a separate preferences file. Without a session, nothing is
        // written.
        String sessionId = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE).getString("session_id", null);
        if (sessionId == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("trail_relay_shift_card", Context.MODE_PRIVATE);
        // A trail stored for another session loads as empty. The first fix of a new session
        // therefore starts from zero distance and count, and the write below replaces the old
        // session's values.
        TrailState state = loadTrailState(context, sessionId);
        double distance = state.distanceMeters;
        // The first point of a trail adds no distance.
        if (!state.points.isEmpty()) {
            Pair<Double, Double> last = state.points.get(state.points.size() - 1);
            float[] between = new float[1];
            // distanceBetween writes the distance in meters into between[0].
            Location.distanceBetween(last.getFirst(), last.getSecond(), latitude, longitude, between);
            distance += between[0];
        }
        List<Pair<Double, Double>> points = new ArrayList<>(state.points);
        points.add(new Pair<>(latitude, longitude));
        // Drops the oldest points. For example, 60 stored plus one new makes 61, so the first is
        // removed, leaving 60. point_count still counts every fix.
        while (points.size() > MAX_POINTS) {
            points.remove(0);
        }
        JSONArray array = new JSONArray();
        for (Pair<Double, Double> point : points) {
            array.put(new JSONArray().put(point.getFirst()).put(point.getSecond()));
        }
        SharedPreferences.Editor editor = prefs.edit()
                .putString("session_id", sessionId)
                .putString("points", array.toString())
                .putLong("last_fix_at_ms", System.currentTimeMillis())
                .putFloat("distance_meters", (float) distance)
                .putInt("point_count", state.pointCount + 1);
        // A null accuracy removes the stored one, so loadTrailState reports null rather than an
        // older fix's accuracy.
        if (accuracy != null) {
            editor.putFloat("accuracy_meters", accuracy.floatValue());
        } else {
            editor.remove("accuracy_meters");
        }
        // apply writes in the background, and the method reports true as soon as the edit is
        // queued.
        editor.apply();
        return true;
    }

    /** The trail of the session; empty when the stored trail belongs to another session. */
    public static TrailState loadTrailState(Context context, String sessionId) {
        SharedPreferences prefs = context.getSharedPreferences("trail_relay_shift_card", Context.MODE_PRIVATE);
        List<Pair<Double, Double>> points = new ArrayList<>();
        // An absent stored session id also counts as a mismatch.
        if (!sessionId.equals(prefs.getString("session_id", null))) {
            return new TrailState(points, null, 0.0, 0, null);
        }
        try {
            JSONArray array = new JSONArray(prefs.getString("points", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONArray point = array.getJSONArray(i);
                points.add(new Pair<>(point.getDouble(0), point.getDouble(1)));
            }
        } catch (JSONException e) {
            // Malformed points JSON gives an empty point list, while the other values are still
            // read.
            points.clear();
        }
        return new TrailState(
                points,
                prefs.contains("last_fix_at_ms") ? prefs.getLong("last_fix_at_ms", 0L) : null,
                prefs.getFloat("distance_meters", 0f),
                prefs.getInt("point_count", 0),
                prefs.contains("accuracy_meters") ? (double) prefs.getFloat("accuracy_meters", 0f) : null);
    }

    /** The card's content: title, detail, and the time worked since the session started. */
    public static RemoteViews buildCard(Context context, int layoutId, String title, String detail, boolean attention, long startedAtMs) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(R.id.trail_relay_card_title, title);
        views.setTextViewText(R.id.trail_relay_card_detail, detail);
        // The title takes one color when attention is set and another otherwise.
        views.setTextColor(R.id.trail_relay_card_title, attention ? 0xFFFFB020 : 0xFF3EE68F);
        // The chronometer counts from an elapsedRealtime base, so the wall-clock start is
        // converted. With elapsedRealtime at 500000 ms and a start 90000 ms ago, the base is
        // 410000 and the card shows 1:30. A start in the future is clamped to 0 elapsed.
        long elapsedBase = SystemClock.elapsedRealtime() - Math.max(System.currentTimeMillis() - startedAtMs, 0L);
        views.setChronometer(R.id.trail_relay_card_elapsed, elapsedBase, null, true);
        return views;
    }

    /** Opens the host app with the shift action in the extra that MainActivity reads. */
    public static PendingIntent actionIntent(int requestCode, Context context, String action) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent, a bare intent limited to the app's package is used.
        if (launch == null) {
            launch = new Intent().setPackage(context.getPackageName());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("com.velsatix.trail_relay.SHIFT_ACTION", action);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code. Each distinct action needs its own request code, or the last action set
        // wins.
        return PendingIntent.getActivity(context, requestCode, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
