/*
 * Describes one tool: its identity, name, connection state, order and power settings. It also
 * estimates remaining runtime from a battery percentage and carries the tool across a Parcel.
 * estRuntime does the arithmetic, and the two string methods each take one of its results and
 * format it through resources. writeToParcel and CREATOR handle all ten fields in one shared
 * order, and EMPTY_TOOL gives a blank tool with the default settings.
 */
package com.selrimex.toolapp.models

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.home.items.MacAddressSource
import com.selrimex.toolapp.R

@Keep
data class SelrimexTool(
    override val macAddress: String,
    val uniqueId: String,
    val serialNum: String,
    val token: Int,
    var name: String,
    var isConnected: Boolean,
    var order: Int = 0,
    var batteryCapacity: Int = 2,
    var usageLoad: Int = 1,
    var isHibernating: Boolean = false
) : MacAddressSource, Parcelable {

    // Returns the estimated runtimes in minutes for the given battery percentage.
    fun estRuntime(percent: Int?): Pair<Int, Int> {
        // A null percent gives (0, 0), and toInt truncates; for example, 70% gives a charge of
        // 2.1, so 2.1/14.3*60 = 8.8 becomes 8 and 2.1/7.2*60 = 17.5 becomes 17.
        percent?.let {
            val charge = (it * 3f) / 100f
            val speedHighRuntime = (charge / 14.3f * 60).toInt()
            val speedLowRuntime = (charge / 7.2f * 60).toInt()
            return Pair(speedHighRuntime, speedLowRuntime)
        }
        return Pair(0, 0)
    }

    // The higher estimate: the runtime at low speed, which light-duty work gets (12 minutes at 50%).
    fun estRuntimeHigh(resources: Resources, percent: Int?): String {
        val speedLowRuntime = estRuntime(percent).second
        // Only exactly 1 gets the singular message; a null percent or 3% gives 0, which uses the
        // plural form.
        return if (speedLowRuntime == 1) {
            resources.getString(R.string.message_remaining_time_minute)
        } else {
            resources.getString(
                R.string.message_remaining_time_minutes, "$speedLowRuntime"
            )
        }
    }

    // The lower estimate: the runtime at high speed, which heavy-duty work gets (6 minutes at 50%).
    fun estRuntimeLow(resources: Resources, percent: Int?): String {
        val speedHighRuntime = estRuntime(percent).first
        // 8% gives 0.24/14.3*60 = 1.007, which truncates to 1 and so takes the singular message.
        return if (speedHighRuntime == 1) {
            resources.getString(R.string.message_remaining_time_minute)
        } else {
            resources.getString(
                R.string.message_remaining_time_minutes, "$speedHighRuntime"
            )

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelrimexTool> = object : Parcelable.Creator<SelrimexTool> {
            override fun createFromParcel(parcel: Parcel): SelrimexTool {
                // Rebuilds the Booleans from 0/1 ints, and a null string in the parcel throws at
                // its !!.
                return SelrimexTool(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SelrimexTool?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val EMPTY_TOOL = SelrimexTool(
            macAddress = "",
            uniqueId = "",
            serialNum = "",
            token = 0,
            name = "",
            isConnected = false
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in CREATOR exactly, so adding a field means changing
     * both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeString(uniqueId)
        parcel.writeString(serialNum)
        parcel.writeInt(token)
        parcel.writeString(name)
        parcel.writeInt(if (isConnected) 1 else 0)
        parcel.writeInt(order)
        parcel.writeInt(batteryCapacity)
        parcel.writeInt(usageLoad)
        parcel.writeInt(if (isHibernating) 1 else 0)
    }
}
