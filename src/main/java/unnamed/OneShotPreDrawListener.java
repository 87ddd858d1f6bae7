/*
 * Runs a Runnable once, just before the target view's next draw, and then unregisters itself.
 * attach registers one instance both as a pre-draw listener on the view's tree observer and as an
 * attach-state listener on the view. The cached observer is refreshed on each attach, because a
 * view can get a new ViewTreeObserver when it joins a window. If the view detaches before drawing,
 * both registrations are removed and the action does not run.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public final View targetView;
    public ViewTreeObserver observer;

    public OneShotPreDrawListener(final View targetView, final Runnable action) {
        this.targetView = targetView;
        this.observer = targetView.getViewTreeObserver();
        this.action = action;
    }

    /**
     * With a null view nothing is registered; the problem is only reported to LogSink.
     */
    public static void attach(final View view, final Runnable runnable) {
        if (view != null) {
            final OneShotPreDrawListener onePreDrawListener =
                    new OneShotPreDrawListener(view, runnable);
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(onePreDrawListener);
            view.addOnAttachStateChangeListener(onePreDrawListener);
        } else {
            LogSink.reportNull("view == null");
        }
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        this.observer = view.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // the view's current observer is used instead.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.targetView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.targetView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.targetView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // Dropping the attach-state listener here means a later detach cannot run the removal a
        // second time.
        this.targetView.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the current draw pass go ahead after the action has run.
        return true;
    }
}
