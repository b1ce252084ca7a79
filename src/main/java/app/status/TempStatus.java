/*
 * Immutable pair of a battery temperature and a tool temperature, either of which may be null,
 * with value equality, hashing and a text form over both.
 */
package app.status;

import com.selrimex.toolapp.models.ToolStatus;

public final class TempStatus {
    public final ToolStatus.Temp batteryTemp;
    public final ToolStatus.Temp toolTemp;

    /**
     * This mask form sets both temperatures to null.
     */
    public TempStatus(ToolStatus.Temp batteryTemp, ToolStatus.Temp toolTemp, int mask) {
        this.batteryTemp = null;
        this.toolTemp = null;
    }

    public TempStatus() {
        // Yields a status with both temperatures null.
        this(null, null, 3);
    }

    public TempStatus(ToolStatus.Temp batteryTemp, ToolStatus.Temp toolTemp) {
        this.batteryTemp = batteryTemp;
        this.toolTemp = toolTemp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TempStatus)) {
            return false;
        }
        TempStatus tempStatus = (TempStatus) obj;
        // Temperatures are compared by reference, so two statuses match only when they hold the
        // same Temp objects or both hold null.
        return this.batteryTemp == tempStatus.batteryTemp && this.toolTemp == tempStatus.toolTemp;
    }

    @Override
    public int hashCode() {
        ToolStatus.Temp battery = this.batteryTemp;
        int result = (battery == null ? 0 : battery.hashCode()) * 31;
        ToolStatus.Temp tool = this.toolTemp;
        // Example: both null hashes to 0, and a battery hash b with a null tool gives b*31.
        return result + (tool != null ? tool.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TempStatus(batteryTemp=");
        sb.append(this.batteryTemp);
        sb.append(", toolTemp=");
        sb.append(this.toolTemp);
        sb.append(')');
        return sb.toString();
    }
}
