/*
 * A list item type with no fields. Its equality accepts any other instance of the class, and its
 * text form reports a null title, null details, an unchecked switch and no handler.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;

public final class TitleDetailsSwitchItem extends Item {

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TitleDetailsSwitchItem)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        return "TitleDetailsSwitchItem(title=null, details=null, isChecked=false, onSwitched=null)";
    }

    /**
     * Passes layout id 0 to the base class.
     */
    protected TitleDetailsSwitchItem() {
        super(0, null);
    }
}
