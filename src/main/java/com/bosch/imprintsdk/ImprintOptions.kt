/*
 * Holds the SDK configuration and lets it pass between Android components as a Parcelable, with
 * value equality over all seven fields. writeToParcel and createFromParcel must handle the fields
 * in the same order and with the same types, because a Parcel is read back purely by position.
 */
package com.bosch.imprintsdk

import android.os.Parcel
import android.os.Parcelable
import com.bosch.imprintsdk.models.Environment
import java.util.Locale

class ImprintOptions constructor(
    var imprintId: String? = null,
    val apiKey: String? = null,
    var cachingPeriod: Long = 0L,
    val defaultLocale: Locale = Locale("de", "de"),
    var stagingAssetFile: String? = null,
    var offlineFileName: String? = null,
    val environment: Environment = Environment.PRODUCTION
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imprintId)
        parcel.writeString(apiKey)
        parcel.writeLong(cachingPeriod)
        // Locale is written as a Serializable, and createFromParcel casts it back; it is never
        // null because the property type is non-null.
        parcel.writeSerializable(defaultLocale)
        parcel.writeString(stagingAssetFile)
        parcel.writeString(offlineFileName)
        // Stored by enum name and restored with valueOf, which throws if the name has no matching
        // constant.
        parcel.writeString(environment.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ImprintOptions)
            return false

        // Every field compared here is also mixed into hashCode, so equal options always have
        // equal hashes.
        return imprintId == other.imprintId
                && apiKey == other.apiKey
                && cachingPeriod == other.cachingPeriod
                && defaultLocale == other.defaultLocale
                && stagingAssetFile == other.stagingAssetFile
                && offlineFileName == other.offlineFileName
                && environment == other.environment
    }

    override fun hashCode(): Int {
        // Null strings contribute 0, and each step multiplies by 31 before adding the next field's
        // hash.
        var result = imprintId?.hashCode() ?: 0
        result = 31 * result + (apiKey?.hashCode() ?: 0)
        result = 31 * result + cachingPeriod.hashCode()
        result = 31 * result + defaultLocale.hashCode()
        result = 31 * result + (stagingAssetFile?.hashCode() ?: 0)
        result = 31 * result + (offlineFileName?.hashCode() ?: 0)
        result = 31 * result + environment.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImprintOptions(imprintId=$imprintId, apiKey=$apiKey, cachingPeriod=$cachingPeriod, " +
                "defaultLocale=$defaultLocale, stagingAssetFile=$stagingAssetFile, " +
                "offlineFileName=$offlineFileName, environment=$environment)"
    }

    /**
     * Android's Parcelable lookup expects a static field named CREATOR, and naming the companion
     * object this way provides that field on the JVM.
     */
    companion object CREATOR : Parcelable.Creator<ImprintOptions> {
        override fun createFromParcel(parcel: Parcel): ImprintOptions {
            return ImprintOptions(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readSerializable() as Locale,
                parcel.readString(),
                parcel.readString(),
                Environment.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ImprintOptions?> {
            return arrayOfNulls(size)
        }
    }
}
