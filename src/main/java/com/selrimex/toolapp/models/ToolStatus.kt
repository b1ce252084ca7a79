/*
 * Immutable snapshot of a tool's connection, battery, temperatures, signal, speed and address that
 * can pass through an Android Parcel. The with* helpers return modified copies and leave the
 * original untouched. writeToParcel and createFromParcel must stay in step, since the parcel holds
 * values in a fixed order with no field names.
 */
package com.selrimex.toolapp.models

import android.os.Parcel
import android.os.Parcelable
import com.bosch.ble.models.BLEConnectionStrength
import com.selrimex.toolapp.constants.ConnectionState

data class ToolStatus(val connectionState: ConnectionState = ConnectionState.CONNECTING,
                      val batteryPercent: Int? = null,
                      val batteryTemp: ToolStatus.Temp? = null,
                      val toolTemp: ToolStatus.Temp? = null,
                      val signalStrength: BLEConnectionStrength? = null,
                      val toolSpeed: Int? = null,
                      val allowSpeedChange: Boolean = false,
                      val toolAlreadyConnected: Boolean = false,
                      val toolMacAddress: String = ""
): Parcelable{
    /**
     * Parcelled by name, so renaming a constant makes valueOf fail on parcels holding the old
     * name.
     */
    enum class Temp {
        NORMAL, WARNING, DANGER
    }

    /**
     * Also sets toolAlreadyConnected from isImpaired; every other field keeps its current value.
     */
    fun withConnectionState(connectionState: ConnectionState, isImpaired: Boolean) = copy(connectionState = connectionState, toolAlreadyConnected = isImpaired)
    fun withSignalStrength(signalStrength: BLEConnectionStrength?) = copy(signalStrength = signalStrength)
    fun withBatteryAndSpeed(batteryPercent: Int?, toolSpeed: Int?, allowSpeedChange: Boolean) = copy(batteryPercent = batteryPercent, toolSpeed = toolSpeed, allowSpeedChange = allowSpeedChange)

    override fun describeContents() = 0

    /**
     * Each nullable field goes out as an int flag, 0 for null and 1 for present, followed by the
     * value only when present; enums go out as their names. For example, batteryPercent 80 writes
     * 1 then 80, while null writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(connectionState.name)
        if(batteryPercent != null){
            writeInt(1)
            writeInt(batteryPercent)
        }else{
            writeInt(0)
        }
        if(batteryTemp != null) {
            writeInt(1)
            writeString(batteryTemp.name)
        }else{
            writeInt(0)
        }
        if(toolTemp != null) {
            writeInt(1)
            writeString(toolTemp.name)
        }else{
            writeInt(0)
        }
        if(signalStrength != null) {
            writeInt(1)
            writeString(signalStrength.name)
        }else{
            writeInt(0)
        }
        if(toolSpeed != null) {
            writeInt(1)
            writeInt(toolSpeed)
        }else{
            writeInt(0)
        }
        // Booleans travel as 1 or 0, and the reader treats any nonzero int as true.
        writeInt(if(allowSpeedChange) 1 else 0)
        writeInt(if(toolAlreadyConnected) 1 else 0)
        writeString(toolMacAddress)
    }

    companion object CREATOR: Parcelable.Creator<ToolStatus>{
        override fun createFromParcel(parcel: Parcel): ToolStatus {
            // Arguments are evaluated left to right, so each flag is read just before its value.
            // An unknown enum name makes valueOf throw, and a null string fails the !! check.
            return ToolStatus(
                ConnectionState.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else Temp.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else Temp.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else BLEConnectionStrength.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ToolStatus?> {
            return arrayOfNulls(size)
        }
    }
}
