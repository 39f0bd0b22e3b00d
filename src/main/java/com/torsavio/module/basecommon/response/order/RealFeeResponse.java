/*
 * Holds a real-time fee breakdown read from JSON: distance as a double, plus start, distance,
 * long-distance, time and service fares and the passenger and driver totals as strings. Each field
 * maps to its JSON key through its @Json name.
 */
package com.torsavio.module.basecommon.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class RealFeeResponse implements Serializable {

    /**
     * The only numeric field; a missing distance key leaves it at 0.0 rather than null, so zero
     * cannot be told apart from absent.
     */
    @Json(name = "distance")
    private double distance;
    @Json(name = "distanceFare")
    private String distanceFare;
    @Json(name = "driverTotalAmount")
    private String driverTotalAmount;
    @Json(name = "longDistanceFare")
    private String longDistanceFare;
    @Json(name = "serviceFare")
    private String serviceFare;
    @Json(name = "serviceFareType")
    private String serviceFareType;
    @Json(name = "startFare")
    private String startFare;
    /**
     * time is text, unlike the numeric distance, so parse it before computing with it.
     */
    @Json(name = "time")
    private String time;
    @Json(name = "timeFare")
    private String timeFare;
    @Json(name = "totalAmount")
    private String totalAmount;

    public double getDistance() {
        return distance;
    }

    public String getDistanceFare() {
        return distanceFare;
    }

    public String getDriverTotalAmount() {
        return driverTotalAmount;
    }

    public String getLongDistanceFare() {
        return longDistanceFare;
    }

    public String getStartFare() {
        return startFare;
    }

    public String getTime() {
        return time;
    }

    public String getTimeFare() {
        return timeFare;
    }

    /**
     * totalAmount and driverTotalAmount are separate strings; this class neither relates nor sums
     * them.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceFare(String distanceFare) {
        this.distanceFare = distanceFare;
    }

    public void setDriverTotalAmount(String driverTotalAmount) {
        this.driverTotalAmount = driverTotalAmount;
    }

    public void setLongDistanceFare(String longDistanceFare) {
        this.longDistanceFare = longDistanceFare;
    }

    public void setStartFare(String startFare) {
        this.startFare = startFare;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeFare(String timeFare) {
        this.timeFare = timeFare;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
