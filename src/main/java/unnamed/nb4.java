package unnamed;

public final class nb4 extends d94 {
    private static final nb4 zbb;
    private j94 zbd = aa4.s;

    static {
        nb4 defaultInstance = new nb4();
        zbb = defaultInstance;
        d94.d(nb4.class, defaultInstance);
    }

    // Returns the initialization flag, message info, a new instance, a builder or the default instance by method index.
    @Override
    public final Object i(int i, d94 message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ba4(zbb, "", new Object[]{"", uu3.class});
            case 3:
                return new nb4();
            case 4:
                return new ab4(zbb);
            case 5:
                return zbb;
            default:
                return null;
        }
    }
}
