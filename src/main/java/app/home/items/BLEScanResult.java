/*
 * Pairs a Bluetooth LE device handle found in a scan with the advertisement it sent, plus an
 * optional tool model that callers may attach later through the public mutable field. Equality,
 * hash and text form cover all three values.
 */
package app.home.items;

import com.bosch.ble.BLEDeviceCoordinator;
import com.selrimex.toolapp.models.SelrimexTool;

import kotlin.jvm.internal.Intrinsics;

import stp.protocol.STPAdvertisement;

public final class BLEScanResult {

    public final BLEDeviceCoordinator device;

    /**
     * The only mutable field, and it takes part in equals and hashCode. Assigning it changes both,
     * so an instance already stored in a hash-based collection would no longer be found under its
     * old hash.
     */
    public SelrimexTool selrimexTool;

    public final STPAdvertisement advertisement;

    // the tool is always left unset here
    public BLEScanResult(BLEDeviceCoordinator device, STPAdvertisement advertisement, SelrimexTool selrimexTool, int mask) {
        this.device = device;
        this.advertisement = advertisement;
        this.selrimexTool = null;
    }

    public BLEScanResult(BLEDeviceCoordinator device, STPAdvertisement advertisement) {
        this(device, advertisement, null, 4);
    }

    /** The scanned device, under the name the scanning screen reads it by. */
    public BLEDeviceCoordinator getModelSelrimexToolGatt() {
        return device;
    }

    /** The tool's advertisement, under the name the scanning screen reads it by. */
    public STPAdvertisement getModelSelrimexToolGattAdvertisement() {
        return advertisement;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BLEScanResult)) {
            return false;
        }
        BLEScanResult bLEScanResult = (BLEScanResult) other;
        if (!Intrinsics.areEqual(this.device, bLEScanResult.device)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.advertisement, bLEScanResult.advertisement)) {
            return false;
        }
        return Intrinsics.areEqual(this.selrimexTool, bLEScanResult.selrimexTool);
    }

    public int hashCode() {
        // Combines the values with multiplier 31. With device hash 2, advertisement hash 3 and no
        // tool: (2*31+3)*31 + 0 = 2015.
        int hashCode = ((this.device.hashCode() * 31) + this.advertisement.hashCode()) * 31;
        SelrimexTool selrimexTool = this.selrimexTool;
        return hashCode + (selrimexTool == null ? 0 : selrimexTool.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BLEScanResult(device=").append(this.device).append(", advertisement=").append(this.advertisement).append(", selrimexTool=").append(this.selrimexTool).append(')');
        return sb.toString();
    }
}
