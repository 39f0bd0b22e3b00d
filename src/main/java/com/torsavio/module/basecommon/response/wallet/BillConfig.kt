/*
 * Holds bill configuration read from JSON by Moshi and lets it travel as an Android Parcelable.
 * The outer config, its TransactionsType and each ConfigType write every nullable value behind a
 * presence flag: 1 followed by the data, or 0 for null. Reading must consume the same ints in the
 * same order as writing, so each private Parcel constructor mirrors its writeToParcel field by
 * field.
 */
package com.torsavio.module.basecommon.response.wallet

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class BillConfig(
    @Json(name = "transactionsType")
    var transactionsType: TransactionsType? = null
) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readInt().run {
            // Flag 0 means null was written; otherwise the nested object's fields follow directly
            // in the parcel.
            if (this != 0) TransactionsType.CREATOR.createFromParcel(source) else null
        }
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // run returns the Unit from writeToParcel, which is never null, so writeInt(0) runs only
        // when transactionsType is null.
        transactionsType?.run {
            writeInt(1)
            writeToParcel(parcel, 0)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillConfig> = object : Parcelable.Creator<BillConfig> {
            override fun createFromParcel(source: Parcel): BillConfig =
                BillConfig(source)

            override fun newArray(size: Int): Array<BillConfig?> = arrayOfNulls(size)
        }
    }


    /**
     * Splits config types into income and expend lists; each list is parcelled as a flag, then its
     * size, then each ConfigType in order.
     */
    data class TransactionsType(
        @Json(name = "income")
        var income: List<ConfigType>? = null,
        @Json(name = "expend")
        var expend: List<ConfigType>? = null
    ) : Parcelable {
        private constructor(source: Parcel) : this(
            source.readInt().run {
                if (this != 0) {
                    // count comes from the parcel, so flag 1 with count 2 reads two ConfigType
                    // records, while count 0 yields an empty list rather than null.
                    var count = source.readInt()
                    val result = ArrayList<ConfigType>(count)
                    while (count != 0) {
                        result.add(ConfigType.CREATOR.createFromParcel(source))
                        count--
                    }
                    result
                } else null
            },
            source.readInt().run {
                // expend is read second, matching the order in which writeToParcel writes it.
                if (this != 0) {
                    var count = source.readInt()
                    val result = ArrayList<ConfigType>(count)
                    while (count != 0) {
                        result.add(ConfigType.CREATOR.createFromParcel(source))
                        count--
                    }
                    result
                } else null
            }
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            // Same null test as the outer class: forEach returns Unit, so 0 is written only when
            // income is null.
            income?.run {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, 0) }
            } ?: writeInt(0)
            expend?.run {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, 0) }
            } ?: writeInt(0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionsType> =
                object : Parcelable.Creator<TransactionsType> {
                    override fun createFromParcel(source: Parcel): TransactionsType =
                        TransactionsType(source)

                    override fun newArray(size: Int): Array<TransactionsType?> =
                        arrayOfNulls(size)
                }
        }
    }


    data class ConfigType(
        @Json(name = "typeId")
        var typeId: Int? = null,
        @Json(name = "typeName")
        var typeName: String? = null
    ) : Parcelable {
        /**
         * typeId uses a flag and then its value; typeName relies on the parcel's own null handling
         * for strings.
         */
        private constructor(source: Parcel) : this(
            source.readInt().run { if (this != 0) source.readInt() else null },
            source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            // typeId 5 writes 1 then 5, while null writes a lone 0, so the reader knows whether a
            // second int follows.
            typeId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            parcel.writeString(typeName)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfigType> =
                object : Parcelable.Creator<ConfigType> {
                    override fun createFromParcel(source: Parcel): ConfigType =
                        ConfigType(source)

                    override fun newArray(size: Int): Array<ConfigType?> = arrayOfNulls(size)
                }
        }
    }
}
