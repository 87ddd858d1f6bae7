package unnamed;

/** Where the outcome of an observed request goes, such as a method call's result callback. */
public interface InvocationResult {
}
