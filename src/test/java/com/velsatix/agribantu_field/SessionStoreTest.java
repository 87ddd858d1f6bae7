/*
 * Checks that SessionStore.loadSession returns a SessionRecord only once both session_id and kind
 * are in its preferences, and that the generation and paused flag set through the store show up in
 * that record. The keys are written straight into store.prefs with commit, so they are stored
 * before each load runs.
 */
package com.velsatix.agribantu_field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.SessionRecord;
import unnamed.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {
    @Test
    public void sessionStoreKeepsOneSession() {
        Context context = RuntimeEnvironment.getApplication();
        SessionStore store = new SessionStore(context);
        store.setGeneration(3L);
        assertNull(store.loadSession());
        store.prefs.edit().putString("session_id", "s1").commit();
        assertNull(store.loadSession());
        store.prefs.edit().putString("kind", "ui").commit();
        store.setGeneration(4L);
        store.setPaused(true);
        SessionRecord record = store.loadSession();
        assertEquals("s1", record.sessionId);
        assertEquals(4L, record.generation);
        assertTrue(record.paused);
        // A load succeeds even though no started_at_ms key was ever written.
        assertFalse(store.prefs.contains("started_at_ms"));
    }
}
