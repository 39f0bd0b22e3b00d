/*
 * A parcelable location record carrying coordinates, motion data, timestamps, source type and
 * address text. The parcel constructor reads fields in the same order writeToParcel writes them,
 * so the two must change together. Builder fills one fresh instance through chained setters and
 * stamps deviceTime when build is called. The CREATOR companion also holds the locationType
 * constants.
 */
package com.bralevex.library.location.common.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class VenusLocation() : Parcelable {
    /**
     * Android finds a Parcelable's creator through the static CREATOR field, which is why the
     * companion carries that name. It also hosts the LOCATION_TYPE values used for locationType.
     */
    companion object CREATOR : Parcelable.Creator<VenusLocation> {
        const val LOCATION_TYPE_OTHER = 0
        const val LOCATION_TYPE_GPS = 1
        const val LOCATION_TYPE_WIFI = 2
        const val LOCATION_TYPE_CELL = 3
        const val LOCATION_TYPE_OFFLINE = 4

        override fun createFromParcel(parcel: Parcel): VenusLocation {
            return VenusLocation(parcel)
        }

        override fun newArray(size: Int): Array<VenusLocation?> {
            return arrayOfNulls(size)
        }
    }

    var mapType = 0
    /**
     * Defaults to 100, and Builder keeps that value unless mark is called.
     */
    var mark: Int = 100
    /**
     * Set by Builder.build to the device wall clock at build time. locationTime is separate and
     * supplied by the caller.
     */
    var deviceTime: Long = 0L
    var locationTime: Long = 0L
    /**
     * Meant to hold one of the LOCATION_TYPE constants, but any Int is accepted.
     */
    var locationType = 0
    var provider: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var bearing: Float = 0f
    var speed: Float = 0f
    var altitude: Double = 0.0
    var accuracy: Float = 0f
    var gpsAccuracyBad: Boolean = false
    var countryCode: String? = null
    var country: String? = null
    var province: String? = null
    var cityCode: String? = null
    var city: String? = null
    var district: String? = null
    var town: String? = null
    var street: String? = null
    var streetNum: String? = null
    var aoiName: String? = null
    var address: String? = null

    /**
     * A Parcel is an untyped sequence, so every read here must match writeToParcel field by field.
     * A single mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        mapType = parcel.readInt()
        mark = parcel.readInt()
        deviceTime = parcel.readLong()
        locationTime = parcel.readLong()
        locationType = parcel.readInt()
        provider = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        bearing = parcel.readFloat()
        speed = parcel.readFloat()
        altitude = parcel.readDouble()
        accuracy = parcel.readFloat()
        // The boolean travels as a byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        gpsAccuracyBad = parcel.readByte() != 0.toByte()
        countryCode = parcel.readString()
        country = parcel.readString()
        province = parcel.readString()
        cityCode = parcel.readString()
        city = parcel.readString()
        district = parcel.readString()
        town = parcel.readString()
        street = parcel.readString()
        streetNum = parcel.readString()
        aoiName = parcel.readString()
        address = parcel.readString()
    }

    override fun toString(): String {
        return "VenusLocation(mapType=$mapType, mark=$mark," +
                "deviceTime=$deviceTime, locationTime=$locationTime, locationType=$locationType, " +
                "provider=$provider, latitude=$latitude, longitude=$longitude, bearing=$bearing, " +
                "speed=$speed, altitude=$altitude, accuracy=$accuracy, gpsAccuracyBad=$gpsAccuracyBad, " +
                "countryCode=$countryCode, country=$country, province=$province, cityCode=$cityCode, " +
                "city=$city, district=$district, town=$town, street=$street, streetNum=$streetNum, " +
                "aoiName=$aoiName, address=$address)"
    }

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(mapType)
        dest?.writeInt(mark)
        dest?.writeLong(deviceTime)
        dest?.writeLong(locationTime)
        dest?.writeInt(locationType)
        // writeString accepts null and readString returns it, so the nullable text fields
        // round-trip unchanged.
        dest?.writeString(provider)
        dest?.writeDouble(latitude)
        dest?.writeDouble(longitude)
        dest?.writeFloat(bearing)
        dest?.writeFloat(speed)
        dest?.writeDouble(altitude)
        dest?.writeFloat(accuracy)
        dest?.writeByte(if (gpsAccuracyBad) 1 else 0)
        dest?.writeString(countryCode)
        dest?.writeString(country)
        dest?.writeString(province)
        dest?.writeString(cityCode)
        dest?.writeString(city)
        dest?.writeString(district)
        dest?.writeString(town)
        dest?.writeString(street)
        dest?.writeString(streetNum)
        dest?.writeString(aoiName)
        dest?.writeString(address)
    }

    override fun describeContents(): Int {
        // 0, because no file descriptors are written.
        return 0
    }

    /**
     * Every setter mutates the same single instance and returns this for chaining, e.g.
     * Builder().latitude(1.0).longitude(2.0).build(). Calling build twice returns the same object,
     * and setters called after build still change it.
     */
    class Builder {

        private val venusLocation = VenusLocation()

        fun accuracy(accuracy: Float): Builder {
            venusLocation.accuracy = accuracy
            return this
        }

        fun address(address: String?): Builder {
            venusLocation.address = address
            return this
        }

        fun altitude(altitude: Double): Builder {
            venusLocation.altitude = altitude
            return this
        }

        fun aoiName(aoiName: String?): Builder {
            venusLocation.aoiName = aoiName
            return this
        }

        fun bearing(bearing: Float): Builder {
            venusLocation.bearing = bearing
            return this
        }

        fun build(): VenusLocation {
            // Overwritten on every build call. Builder has no setter for deviceTime.
            venusLocation.deviceTime = System.currentTimeMillis()
            return venusLocation
        }
        fun city(city: String?): Builder {
            venusLocation.city = city
            return this
        }

        fun cityCode(cityCode: String?): Builder {
            venusLocation.cityCode = cityCode
            return this
        }

        fun country(country: String?): Builder {
            venusLocation.country = country
            return this
        }

        fun countryCode(countryCode: String?): Builder {
            venusLocation.countryCode = countryCode
            return this
        }

        fun district(district: String?): Builder {
            venusLocation.district = district
            return this
        }

        fun gpsAccuracyBad(gpsAccuracyBad: Boolean): Builder {
            venusLocation.gpsAccuracyBad = gpsAccuracyBad
            return this
        }

        fun latitude(latitude: Double): Builder {
            venusLocation.latitude = latitude
            return this
        }

        fun locationTime(locationTime: Long): Builder {
            venusLocation.locationTime = locationTime
            return this
        }

        fun locationType(locationType: Int): Builder {
            venusLocation.locationType = locationType
            return this
        }

        fun longitude(longitude: Double): Builder {
            venusLocation.longitude = longitude
            return this
        }

        fun mapType(mapType: Int): Builder {
            venusLocation.mapType = mapType
            return this
        }

        fun mark(mark: Int): Builder {
            venusLocation.mark = mark
            return this
        }

        fun provider(provider: String?): Builder {
            venusLocation.provider = provider
            return this
        }

        fun province(province: String?): Builder {
            venusLocation.province = province
            return this
        }

        fun speed(speed: Float): Builder {
            venusLocation.speed = speed
            return this
        }

        fun street(street: String?): Builder {
            venusLocation.street = street
            return this
        }

        fun streetNum(streetNum: String?): Builder {
            venusLocation.streetNum = streetNum
            return this
        }

        fun town(town: String?): Builder {
            venusLocation.town = town
            return this
        }
    }

}
