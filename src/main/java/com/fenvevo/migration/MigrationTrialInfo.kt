/*
 * Holds the time of the last failed migration attempt and the wait in days before the next one,
 * and can be carried both as JSON through Moshi and in a Parcel.
 */
package com.fenvevo.migration

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MigrationTrialInfo(
    val timestamp: Long,
    val requiredDaysBeforeNextTrial: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the long and then the int; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeInt(requiredDaysBeforeNextTrial)
    }

    /**
     * Named CREATOR so that Android finds the static field it needs to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MigrationTrialInfo> {

        override fun createFromParcel(parcel: Parcel): MigrationTrialInfo {
            return MigrationTrialInfo(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<MigrationTrialInfo?> = arrayOfNulls(size)
    }
}
