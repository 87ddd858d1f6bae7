package unnamed;

import kotlin.coroutines.Continuation;

/** A suspending test on a flow event; the answer is a Boolean or a coroutine suspension marker. */
public interface SuspendCondition {
    Object encodeAtomAppend(FlowEvent event, Continuation continuation);
}
