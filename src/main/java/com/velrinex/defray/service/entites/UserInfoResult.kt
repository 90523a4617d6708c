/*
 * Models the user-info response envelope, where data wraps user_info. UserInfo is Parcelable, so a
 * profile can be passed between Android components and rebuilt in the order it was written.
 */
package com.velrinex.defray.service.entites

import android.os.Parcel
import android.os.Parcelable

data class UserInfoResult(
    val data: Data,
    val msg: String,
    val stauts: Int
) {
    data class Data(
        val user_info: UserInfo
    )

    data class UserInfo(
        val avatar: String,
        val introduction: String,
        val nickname: String,
        val is_vip: Int
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                return UserInfo(parcel)
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads in writeToParcel's order: three strings, then is_vip as an Int.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(avatar)
            parcel.writeString(introduction)
            parcel.writeString(nickname)
            parcel.writeInt(is_vip)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Builds a full avatar address by putting a fixed base address in front of the stored
         * path, so an avatar of "u/1.png" yields that base followed by u/1.png.
         */
        fun obtainAvatar(): String {
            return "https://www.backend.example/${avatar}"
        }
    }
}
