package unnamed;

/** The camera plugin's host side: its holder of the camera controller. */
public final class CameraHost {
    public final Holder holder;

    public CameraHost(Holder holder) {
        this.holder = holder;
    }

    /** Holds the camera controller. */
    public static final class Holder {
        public final Object controller;

        public Holder(Object controller) {
            this.controller = controller;
        }
    }
}
