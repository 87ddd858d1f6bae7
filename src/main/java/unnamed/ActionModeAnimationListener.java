package unnamed;

/** Follows the show or hide animation of an action mode bar. */
public interface ActionModeAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
