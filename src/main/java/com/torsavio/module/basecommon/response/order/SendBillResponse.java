/*
 * Holds a bill's details as read from JSON: order number, trip endpoints with addresses and
 * coordinates, distance and time, and the fee items (start, distance, time, parking, toll, other)
 * with their total. Unlike OrderFinishBean, every field, distanceFee and timeFee included, is a
 * single String rather than an itemised list, so no nested types are needed for Java
 * serialization.
 */
package com.torsavio.module.basecommon.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class SendBillResponse implements Serializable {
    /**
     * amountFee is stored as received; this class does not check that it equals the sum of the fee
     * items.
     */
    @Json(name = "amountFee")
    private String amountFee;
    /**
     * distance and time are text here, while RealFeeResponse keeps distance as a double; convert
     * before arithmetic.
     */
    @Json(name = "distance")
    private String distance;
    @Json(name = "distanceFee")
    private String distanceFee;
    @Json(name = "fromAddress")
    private String fromAddress;
    @Json(name = "fromLat")
    private String fromLat;
    @Json(name = "fromLon")
    private String fromLon;
    /**
     * orderNo is the only identifier field in this response and is held as text.
     */
    @Json(name = "orderNo")
    private String orderNo;
    @Json(name = "otherFee")
    private String otherFee;
    /**
     * parkFee and otherFee are extra charge items that OrderFinishBean does not carry.
     */
    @Json(name = "parkFee")
    private String parkFee;
    @Json(name = "startFee")
    private String startFee;
    @Json(name = "time")
    private String time;
    @Json(name = "timeFee")
    private String timeFee;
    @Json(name = "toAddress")
    private String toAddress;
    @Json(name = "toLat")
    private String toLat;
    @Json(name = "toLon")
    private String toLon;
    /**
     * tollCharge and tollRoad come from separate JSON keys; both are plain strings with no parsing
     * or validation here.
     */
    @Json(name = "tollCharge")
    private String tollCharge;
    @Json(name = "tollRoad")
    private String tollRoad;

    public String getAmountFee() {
        return amountFee;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceFee() {
        return distanceFee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getFromLat() {
        return fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getStartFee() {
        return startFee;
    }

    public String getTime() {
        return time;
    }

    public String getTimeFee() {
        return timeFee;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getToLat() {
        return toLat;
    }

    public String getToLon() {
        return toLon;
    }

    public String getTollCharge() {
        return tollCharge;
    }

    public String getTollRoad() {
        return tollRoad;
    }

    /**
     * Each setter replaces one field and performs no validation, so any string, null included, is
     * accepted.
     */
    public void setAmountFee(String amountFee) {
        this.amountFee = amountFee;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistanceFee(String distanceFee) {
        this.distanceFee = distanceFee;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeFee(String timeFee) {
        this.timeFee = timeFee;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public void setTollCharge(String tollCharge) {
        this.tollCharge = tollCharge;
    }

    public void setTollRoad(String tollRoad) {
        this.tollRoad = tollRoad;
    }
}
