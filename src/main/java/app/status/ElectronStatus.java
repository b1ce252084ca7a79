/*
 * Immutable snapshot of a tool's state: the tool, its connection state, and an optional battery
 * percent, signal strength and tool speed. Equality, hashing and the text form all cover every one
 * of the five fields. Two snapshots with the same values therefore compare equal and can replace
 * each other in hashed collections.
 */
package app.status;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.ble.models.BLEConnectionStrength;
import com.selrimex.toolapp.constants.ConnectionState;
import com.selrimex.toolapp.models.SelrimexTool;


public final class ElectronStatus {
    public final SelrimexTool tool;
    public final ConnectionState connectionState;
    public final Integer batteryPercent;
    public final BLEConnectionStrength signalStrength;
    public final Integer toolSpeed;

    public ElectronStatus(SelrimexTool tool, ConnectionState connectionState, Integer batteryPercent, BLEConnectionStrength signalStrength, Integer toolSpeed, int mask) {
        // Mask bits pick the defaults: bit 1 gives EMPTY_TOOL and bit 2 gives CONNECTING, while
        // battery, signal and speed start null; e.g. mask 31 sets both bits.
        this((mask & 1) != 0 ? SelrimexTool.EMPTY_TOOL : null, (mask & 2) != 0 ? ConnectionState.CONNECTING : null, null, null, null);
    }

    public ElectronStatus() {
        // Produces a status with EMPTY_TOOL, CONNECTING and three nulls.
        this(null, null, null, null, null, 31);
    }

    public ElectronStatus(SelrimexTool tool, ConnectionState connectionState, Integer batteryPercent, BLEConnectionStrength signalStrength, Integer toolSpeed) {
        // tool and connectionState must not be null; the other three fields may be null.
        Intrinsics.checkNotNullParameter(tool, "tool");
        Intrinsics.checkNotNullParameter(connectionState, "connectionState");
        this.tool = tool;
        this.connectionState = connectionState;
        this.batteryPercent = batteryPercent;
        this.signalStrength = signalStrength;
        this.toolSpeed = toolSpeed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ElectronStatus)) {
            return false;
        }
        ElectronStatus electronStatus = (ElectronStatus) obj;
        // connectionState and signalStrength are compared by reference; the other fields go
        // through equals, with two nulls counting as equal.
        return Intrinsics.areEqual(this.tool, electronStatus.tool) && this.connectionState == electronStatus.connectionState && Intrinsics.areEqual(this.batteryPercent, electronStatus.batteryPercent) && this.signalStrength == electronStatus.signalStrength && Intrinsics.areEqual(this.toolSpeed, electronStatus.toolSpeed);
    }

    @Override
    public int hashCode() {
        int toolHash = this.tool.hashCode() * 31;
        int stateHash = (toolHash + this.connectionState.hashCode()) * 31;
        Integer num = this.batteryPercent;
        int batteryHash = (stateHash + (num == null ? 0 : num.hashCode())) * 31;
        BLEConnectionStrength strength = this.signalStrength;
        // Each field folds in as hash*31 + next, with null counting as 0:
        // ((((tool*31+state)*31+battery)*31+signal)*31+speed).
        return (this.toolSpeed != null ? this.toolSpeed.hashCode() : 0) + (batteryHash + (strength != null ? strength.hashCode() : 0)) * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ElectronStatus(tool=");
        sb.append(this.tool);
        sb.append(", connectionState=");
        sb.append(this.connectionState);
        sb.append(", batteryPercent=");
        sb.append(this.batteryPercent);
        sb.append(", signalStrength=");
        sb.append(this.signalStrength);
        sb.append(", toolSpeed=");
        sb.append(this.toolSpeed);
        sb.append(')');
        return sb.toString();
    }
}
