package unnamed;


public final class CloseAnimationListener implements ActionModeAnimationListener {
    public boolean canceled;
    public int visibility;
    public final ActionBarContextView view;

    public CloseAnimationListener(ActionBarContextView actionBarContextView) {
        this.view = actionBarContextView;
        this.canceled = false;
    }

    @Override // unnamed.ActionModeAnimationListener
    public final void onAnimationEnd() {
        if (this.canceled) {
            return;
        }
        this.view.visibilityAnimation = null;
        ActionBarContextView.applyVisibility(this.view, this.visibility);
    }

    @Override // unnamed.ActionModeAnimationListener
    public final void onAnimationCancel() {
        this.canceled = true;
    }

    @Override // unnamed.ActionModeAnimationListener
    public final void onAnimationStart() {
        ActionBarContextView.show(this.view);
        this.canceled = false;
    }
}
