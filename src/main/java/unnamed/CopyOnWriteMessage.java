/*
 * Builder for extendable messages that keeps the instance's extension set in step with the
 * instance's mutability. build and buildPartial freeze the extensions before the superclass
 * finishes the message; an instance that is no longer mutable is returned as it is. build also
 * refuses a message that lacks a required field. makeMutable
 * gives the builder its own clone of any non-empty extension set.
 */
package unnamed;

public abstract class CopyOnWriteMessage extends MessageBuilder {
    public CopyOnWriteMessage(GeneratedMessage generatedMessage) {
        super(generatedMessage);
    }

    @Override
    public final GeneratedMessage build() {
        // The extension set must be made immutable before the superclass's buildPartial, so the
        // returned message carries no editable extensions.
        if (((ExtendableMessage) this.instance).isMutable()) {
            ((ExtendableMessage) this.instance).extensions.makeImmutable();
            return (ExtendableMessage) super.build();
        }
        return (ExtendableMessage) super.build();
    }

    @Override
    public final GeneratedMessage buildPartial() {
        if (((ExtendableMessage) this.instance).isMutable()) {
            ((ExtendableMessage) this.instance).extensions.makeImmutable();
            return (ExtendableMessage) super.buildPartial();
        }
        return (ExtendableMessage) this.instance;
    }

    @Override
    public final void makeMutable() {
        super.makeMutable();
        GeneratedMessage generatedMessage = this.instance;
        // The shared empty extension set is never cloned.
        if (((ExtendableMessage) generatedMessage).extensions != ExtensionSet.EMPTY) {
            ExtendableMessage extendable = (ExtendableMessage) generatedMessage;
            // The clone replaces the set held by the instance, so later edits through this builder
            // go to the clone.
            extendable.extensions = extendable.extensions.clone();
        }
    }
}
