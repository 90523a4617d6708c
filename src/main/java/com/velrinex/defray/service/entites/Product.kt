/*
 * Describes a purchasable product and lets Android pass it between components by writing its five
 * fields to a Parcel and reading them back in the same order.
 */
package com.velrinex.defray.service.entites

import android.os.Parcel
import android.os.Parcelable

data class Product(
    val name: String,
    val desc: String,
    val days: Int,
    val current_price: Float,
    val original_price: Float
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The two strings use !!
     * because both properties are non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeInt(days)
        parcel.writeFloat(current_price)
        parcel.writeFloat(original_price)
    }

    override fun describeContents(): Int {
        return 0
    }
}
