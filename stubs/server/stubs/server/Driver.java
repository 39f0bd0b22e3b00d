// Stand-in for the app's backend, for runs and tests on this machine: a driver account it keeps in memory.
package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One driver, keyed by phone. Field names follow the app's UserEntity JSON (UserEntityJsonAdapter).
 * auditStatus / driverStatus hold the numbers of the app's UserEntity.AuthStatus / DriverStatus;
 * workStatus is the driver_status number (0 offline, 1 online, 2 on service).
 */
public final class Driver {
    public String uid;
    public String token;
    public String phone;
    public String name;
    public Integer auditStatus;
    public Integer driverStatus;
    public int workStatus;
    public String cityCode = "310100";
    public String cityName = "上海市";
    public String carNo;
    public String carColor;
    public String carTypeName;
    public String idcard;
    public String failMsg;
    public Integer businessTypeCode;
    public Integer rideTypeCode;
    public String seats;
    /** Last coordinates sent with cars/start or cars/stop. */
    public Double longitude, latitude;
    /** Day the phone number was last changed (checkUpdatePhone answers 1 on that day). */
    public LocalDate phoneChangedOn;
    /** Reasons the account can't be cancelled; empty means logoff is allowed. */
    public final List<String> logoffRefusals = new ArrayList<>();
    /** Whether the account-cancel row is shown (logout/visable). */
    public boolean logoutVisible = true;

    Driver(String uid, String phone, String name) {
        this.uid = uid;
        this.phone = phone;
        this.name = name;
    }

    /** The UserEntity JSON of drivers/info (token and uid are never null there). */
    Map<String, Object> userEntity() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("token", token == null ? "" : token);
        m.put("phone", phone);
        m.put("name", name);
        m.put("driverNo", uid);
        m.put("auditStatus", auditStatus);
        m.put("driverStatus", driverStatus);
        m.put("cityCode", cityCode);
        m.put("cityName", cityName);
        m.put("carNo", carNo);
        m.put("carColor", carColor);
        m.put("carTypeName", carTypeName);
        m.put("idcard", idcard);
        m.put("failMsg", failMsg);
        m.put("businessTypeCode", businessTypeCode);
        m.put("rideTypeCode", rideTypeCode);
        m.put("seats", seats);
        return m;
    }

    /** The LoginDTO JSON of login/byCode. */
    Map<String, Object> loginDto() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("phone", phone);
        m.put("name", name);
        m.put("city", cityName);
        m.put("cityCode", cityCode);
        m.put("driverStatus", driverStatus);
        m.put("auditStatus", auditStatus);
        m.put("token", token);
        return m;
    }
}
