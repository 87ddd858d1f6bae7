package unnamed;

import android.view.KeyEvent;

/** Receives the key events that reach the view. */
public interface KeyEventListener {
    boolean onKeyEvent(KeyEvent keyEvent);
}
