package unnamed;

/** A generated message whose dynamicMethod also takes its own kind of argument. */
public abstract class ProtoMessageBase extends GeneratedMessage {
    public abstract Object dynamicMethod(int method, ProtoMessageBase argument);
}
