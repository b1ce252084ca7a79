/*
 * Receiver value that carries a Kotlin type with no original value (the superclass gets null) and
 * prints as {Transient} : followed by the type.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;

public class TransientClassType extends  AbstractReceiverValue {

    public TransientClassType(KotlinType transientType) {
        super(transientType, null);
    }

    @Override
    public String toString() {
        return "{Transient} : " + this.getType();
    }
}
