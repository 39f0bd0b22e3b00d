/*
 * Holds an order's finished-trip details as read from JSON: total and start fees, start and end
 * addresses with coordinates, and itemised distance and time fee lists. Every scalar value is kept
 * as a String, so callers parse numbers themselves. The two nested entry classes also implement
 * Serializable, so the list entries do not block Java serialization of the bean.
 */
package com.torsavio.module.basecommon.response.order;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情信息
 */
public class OrderFinishBean implements Serializable {

    @Json(name = "amountFee")
    private String amountFee;
    /**
     * Itemised distance charges; null rather than empty when the payload omits the key, so check
     * before iterating.
     */
    @Json(name = "distanceFee")
    private List<DistanceFeeBean> distanceFee;
    @Json(name = "fromAddress")
    private String fromAddress;
    /**
     * Coordinates arrive as text; convert them, for example with Double.parseDouble, before doing
     * arithmetic on them.
     */
    @Json(name = "fromLat")
    private String fromLat;
    @Json(name = "fromLon")
    private String fromLon;
    @Json(name = "startFee")
    private String startFee;
    /**
     * Itemised time charges, one TimeFeeBean per entry; may be null just like distanceFee.
     */
    @Json(name = "timeFee")
    private List<TimeFeeBean> timeFee;
    @Json(name = "toAddress")
    private String toAddress;
    @Json(name = "toLat")
    private String toLat;
    @Json(name = "toLon")
    private String toLon;

    public String getAmountFee() {
        return amountFee;
    }

    public List<DistanceFeeBean> getDistanceFee() {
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

    public String getStartFee() {
        return startFee;
    }

    public List<TimeFeeBean> getTimeFee() {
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

    public void setAmountFee(String amountFee) {
        this.amountFee = amountFee;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * bean and its getter.
     */
    public void setDistanceFee(List<DistanceFeeBean> distanceFee) {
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

    public void setStartFee(String startFee) {
        this.startFee = startFee;
    }

    public void setTimeFee(List<TimeFeeBean> timeFee) {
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

    /**
     * One distance charge line holding distance, fee and mark, all kept as text.
     */
    public static class DistanceFeeBean implements Serializable {
        @Json(name = "distance")
        private String distance;
        @Json(name = "fee")
        private String fee;
        @Json(name = "mark")
        private String mark;

        public String getDistance() {
            return distance;
        }

        public String getFee() {
            return fee;
        }

        public String getMark() {
            return mark;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }
    }

    /**
     * One time charge line with fee, mark and time as text; field order differs from
     * DistanceFeeBean, but JSON matching goes by key.
     */
    public static class TimeFeeBean implements Serializable {
        @Json(name = "fee")
        private String fee;
        @Json(name = "mark")
        private String mark;
        @Json(name = "time")
        private String time;

        public String getFee() {
            return fee;
        }

        public String getMark() {
            return mark;
        }

        public String getTime() {
            return time;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
