package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/** A proxy handler that ignores every call and returns null. */
public final class NoOpInvocationHandler implements InvocationHandler {
    public static final NoOpInvocationHandler INSTANCE = new NoOpInvocationHandler();

    private NoOpInvocationHandler() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return null;
    }
}
