/*
 * Carries one order's list-row data and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, putting a 1/0 presence flag before each
 * nullable Int or Long. Creator.createFromParcel reads them back in exactly that sequence, so the
 * two must change together. The BigDecimal amounts go through Java serialization, and two computed
 * properties interpret the deduction type and the destination-change flag.
 */
package com.torsavio.module.basecommon.response.order.list

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class OrderItemBean(
    var totalAmount: BigDecimal?,
    var orderNo: String?,
    var orderStatus: Int?,
    var mixedDispatchOrder: Int?,
    var orderStatusShow: String?,
    var startAddr: String?,
    var endAddr: String?,
    var category: String?,
    var driverPayRequestAddr: String?,
    var tripEndAddr: String?,
    var providerId: Int?,
    var providerName: String?,
    var publishOrderTime: Long?,
    var companyDeductType: Int? = null,//1代表要扣
    var serviceFareType: Int? = null,
    var sendOrderType: Int = 0,
    var serviceFare: BigDecimal? = null,
    var modifyDestFlag: Int? = null
) : Parcelable {

    /**
     * Null or any value other than 1 gives false.
     */
    val isDeduct: Boolean
        get() = companyDeductType == 1

    /**
     * Null counts as false; for example, 2 gives true, while 0 or -1 give false.
     */
    val isModifyDestination: Boolean
        get() = modifyDestFlag?.let {
            it > 0
        } ?: false

    /**
     * The field order here is the parcel layout. Adding, removing or reordering a field must be
     * mirrored in createFromParcel, or every later value is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(totalAmount)
        parcel.writeString(orderNo)
        // Writes 1 and then the value when it is present, or a lone 0 when it is null; for
        // example, orderStatus 3 writes 1,3 and null writes 0.
        orderStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)
        mixedDispatchOrder?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)
        parcel.writeString(orderStatusShow)
        parcel.writeString(startAddr)
        parcel.writeString(endAddr)
        parcel.writeString(category)
        parcel.writeString(driverPayRequestAddr)
        parcel.writeString(tripEndAddr)
        providerId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)

        parcel.writeString(providerName)
        // This uses the same presence flag, but the value is a Long, so the reader must use
        // readLong here.
        publishOrderTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?: parcel.writeInt(0)
        companyDeductType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)
        serviceFareType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)

        // Non-nullable, so no presence flag comes before it.
        parcel.writeInt(sendOrderType)

        parcel.writeSerializable(serviceFare)
        modifyDestFlag?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OrderItemBean> {
        /**
         * Kotlin evaluates named arguments top to bottom as written, and that order is what lines
         * the reads up with the write order.
         */
        override fun createFromParcel(parcel: Parcel) = OrderItemBean(
                    totalAmount = parcel.readSerializable() as BigDecimal?,
                    orderNo = parcel.readString(),
                    orderStatus = parcel.run { if (readInt() != 0) readInt() else null },
                    mixedDispatchOrder = parcel.run { if (readInt() != 0) readInt() else null },
                    orderStatusShow = parcel.readString(),
                    startAddr = parcel.readString(),
                    endAddr = parcel.readString(),
                    category = parcel.readString(),
                    driverPayRequestAddr = parcel.readString(),
                    tripEndAddr = parcel.readString(),
                    providerId = parcel.run { if (readInt() != 0) readInt() else null },
                    providerName = parcel.readString(),
                    publishOrderTime = parcel.run { if (readInt() != 0) readLong() else null },
                    companyDeductType = parcel.run { if (readInt() != 0) readInt() else null },
                    serviceFareType = parcel.run { if (readInt() != 0) readInt() else null },
                    sendOrderType = parcel.readInt(),
                    serviceFare = parcel.readSerializable() as BigDecimal?,
                    modifyDestFlag = parcel.run { if (readInt() != 0) readInt() else null }
                )

        /**
         * Slots start out null for the caller to fill.
         */
        override fun newArray(size: Int): Array<OrderItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which the Android Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderItemBean> = Creator()
    }
}
