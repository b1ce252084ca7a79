/*
 * Immutable pair of an optional tool speed and a flag saying whether that speed may be changed,
 * with value equality, hashing and a text form over both fields.
 */
package app.status;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedControlStatus {
    public final Integer toolSpeed;
    public final boolean allowSpeedChange;

    public SpeedControlStatus() {
        // The default has no speed and does not allow changes.
        this.toolSpeed = null;
        this.allowSpeedChange = false;
    }

    public SpeedControlStatus(Integer toolSpeed, boolean allowSpeedChange, int mask) {
        // Bit 2 of mask forces allowSpeedChange to false whatever value was passed; toolSpeed
        // starts null.
        if ((mask & 2) != 0) {
            allowSpeedChange = false;
        }
        this.toolSpeed = null;
        this.allowSpeedChange = allowSpeedChange;
    }

    public SpeedControlStatus(Integer toolSpeed, boolean allowSpeedChange) {
        this.toolSpeed = toolSpeed;
        this.allowSpeedChange = allowSpeedChange;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeedControlStatus)) {
            return false;
        }
        SpeedControlStatus speedControlStatus = (SpeedControlStatus) obj;
        return Intrinsics.areEqual(this.toolSpeed, speedControlStatus.toolSpeed) && this.allowSpeedChange == speedControlStatus.allowSpeedChange;
    }

    @Override
    public int hashCode() {
        Integer num = this.toolSpeed;
        // Example: speed 5 with changes allowed hashes to 5*31 + 1 = 156, while a null speed with
        // changes not allowed hashes to 0.
        return ((num == null ? 0 : num.hashCode()) * 31) + (this.allowSpeedChange ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SpeedControlStatus(toolSpeed=");
        sb.append(this.toolSpeed);
        sb.append(", allowSpeedChange=");
        sb.append(this.allowSpeedChange);
        sb.append(')');
        return sb.toString();
    }
}
