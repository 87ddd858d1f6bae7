package unnamed;

public final class nb5 implements x62 {
    public static final nb5 a;

    static {
        nb5 instance = new nb5();
        a = instance;
        Class<al4> clazz = al4.class;
        xk4 intEncoding = xk4.DEFAULT;
        z62.u(z62.r(clazz, new mk4(1, intEncoding)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            y62 encoderContext = (y62) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
