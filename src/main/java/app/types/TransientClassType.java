package app.types;

import typesystem.KotlinType;

public class TransientClassType extends  AbstractClassType {

    public TransientClassType(KotlinType transientType) {
        // The second argument to the superclass is always null here.
        super(transientType, null);
    }

    @Override
    public String toString() {
        return "{Transient} : " + this.getDefaultType();
    }
}
