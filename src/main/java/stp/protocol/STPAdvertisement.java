/*
 * Value object holding the fields of one tool advertisement: advertising mode, module variant,
 * battery percentage, four status flags, power source type, PTID and service UUID. The constructor
 * rejects null for every reference field, and all fields are final. equals, hashCode and toString
 * each cover all ten fields, so two advertisements are equal only when every field matches.
 */
package stp.protocol;

import com.bosch.stp.models.PTID;
import com.bosch.stp.models.STPAdvertisingMode;
import com.bosch.stp.models.STPModuleVariant;
import com.bosch.stp.models.STPPowerSourceType;

import kotlin.jvm.internal.Intrinsics;

public final class STPAdvertisement {
    public final STPAdvertisingMode advertisingMode;
    public final STPModuleVariant moduleVariant;
    /**
     * No range check is made; any int is stored as given and takes part in equals and hashCode.
     */
    public final int batteryPercent;
    public final boolean appConnected;
    public final boolean toolLocked;
    public final boolean eloWakeUpAllowed;
    public final boolean eloAwakeStatusOn;
    public final STPPowerSourceType powerSourceType;
    public final PTID ptid;
    public final String stpServiceUUID;

    public STPAdvertisement(
            STPAdvertisingMode advertisingMode,
            STPModuleVariant moduleVariant,
            int batteryPercent,
            boolean appConnected,
            boolean toolLocked,
            boolean eloWakeUpAllowed,
            boolean eloAwakeStatusOn,
            STPPowerSourceType powerSourceType,
            PTID ptid,
            String stpServiceUUID) {
        // Each check throws before any field is assigned, so no advertisement is returned with a
        // null reference field; the int and boolean fields need no check.
        Intrinsics.checkNotNullParameter(advertisingMode, "advertisingMode");
        Intrinsics.checkNotNullParameter(moduleVariant, "moduleVariant");
        Intrinsics.checkNotNullParameter(powerSourceType, "powerSourceType");
        Intrinsics.checkNotNullParameter(ptid, "ptid");
        Intrinsics.checkNotNullParameter(stpServiceUUID, "stpServiceUUID");
        this.advertisingMode = advertisingMode;
        this.moduleVariant = moduleVariant;
        this.batteryPercent = batteryPercent;
        this.appConnected = appConnected;
        this.toolLocked = toolLocked;
        this.eloWakeUpAllowed = eloWakeUpAllowed;
        this.eloAwakeStatusOn = eloAwakeStatusOn;
        this.powerSourceType = powerSourceType;
        this.ptid = ptid;
        this.stpServiceUUID = stpServiceUUID;
    }

    /** Another app holds the tool's connection, so it cannot be paired from here now. */
    public boolean isPaired() {
        return appConnected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof STPAdvertisement)) {
            return false;
        }
        STPAdvertisement other = (STPAdvertisement) o;
        // Mode, variant and power source type are compared by reference with !=, not with equals.
        if (advertisingMode != other.advertisingMode) {
            return false;
        }
        if (moduleVariant != other.moduleVariant) {
            return false;
        }
        if (batteryPercent != other.batteryPercent) {
            return false;
        }
        if (appConnected != other.appConnected) {
            return false;
        }
        if (toolLocked != other.toolLocked) {
            return false;
        }
        if (eloWakeUpAllowed != other.eloWakeUpAllowed) {
            return false;
        }
        if (eloAwakeStatusOn != other.eloAwakeStatusOn) {
            return false;
        }
        if (powerSourceType != other.powerSourceType) {
            return false;
        }
        // Here, ptid and the UUID are compared by value via Intrinsics.areEqual, which calls
        // equals after a null-safe check.
        if (!Intrinsics.areEqual(ptid, other.ptid)) {
            return false;
        }
        if (!Intrinsics.areEqual(stpServiceUUID, other.stpServiceUUID)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // No null guards are needed, since the constructor rejected null for every reference
        // field. Each step adds a field and multiplies by 31, and int overflow wraps silently.
        int result = advertisingMode.hashCode() * 31;
        result = ((moduleVariant.hashCode() + result) * 31 + batteryPercent) * 31;
        // Booleans count as 1 or 0. Changing only appConnected from false to true adds 31 at this
        // step, and five later multiplications by 31 scale that to 31^6 in the result, modulo int
        // overflow.
        result = (result + (appConnected ? 1 : 0)) * 31;
        result = (result + (toolLocked ? 1 : 0)) * 31;
        result = (result + (eloWakeUpAllowed ? 1 : 0)) * 31;
        result = (result + (eloAwakeStatusOn ? 1 : 0)) * 31;
        result = (powerSourceType.hashCode() + result) * 31;
        result = (ptid.hashCode() + result) * 31;
        // The last field is added without a trailing multiplication, so a difference of 1 in the
        // UUID's hash changes the result by exactly 1.
        return stpServiceUUID.hashCode() + result;
    }

    @Override
    public String toString() {
        // Yields text such as STPAdvertisement(advertisingMode=..., batteryPercent=80, ...,
        // stpServiceUUID=...), with each field rendered by its own toString.
        return new StringBuilder("STPAdvertisement(advertisingMode=")
                .append(advertisingMode).append(", moduleVariant=").append(moduleVariant)
                .append(", batteryPercent=").append(batteryPercent)
                .append(", appConnected=").append(appConnected).append(", toolLocked=").append(toolLocked)
                .append(", eloWakeUpAllowed=").append(eloWakeUpAllowed)
                .append(", eloAwakeStatusOn=").append(eloAwakeStatusOn)
                .append(", powerSourceType=").append(powerSourceType)
                .append(", ptid=").append(ptid).append(", stpServiceUUID=").append(stpServiceUUID).append(')').toString();
    }
}
