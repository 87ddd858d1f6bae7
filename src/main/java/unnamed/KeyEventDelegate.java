package unnamed;

import android.view.KeyEvent;

public final class KeyEventDelegate implements KeyEventListener {

    public final KeyHandler keyHandler;

    public KeyEventDelegate(KeyHandler embedderKeyHandler) {
        keyHandler = embedderKeyHandler;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        return keyHandler.handleKeyEvent(keyEvent);
    }
}
