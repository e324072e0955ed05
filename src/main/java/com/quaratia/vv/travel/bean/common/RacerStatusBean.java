/*
 * Holds one racer's state as a Parcelable bean: identity and contact numbers, participation ids,
 * GPS and race status codes, current latitude and longitude, a game point sequence, speed, a
 * device id and a list of track points. Plain getters and setters expose each field. writeToParcel
 * and the Parcel constructor, reached through CREATOR, copy every field except gpsDataList in one
 * fixed order, so the two must always change together. toString prints every field, gpsDataList
 * included.
 */
package com.quaratia.vv.travel.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaratia.vv.travel.bean.result.map.PointsBean;

import java.util.List;

public class RacerStatusBean implements Parcelable {
    private String phone;
    private int partId;
    private String organization;
    private String name;
    private int id;
    private String partName;
    private int gpsStatus;
    private int status;
    private double lat;
    private double lng;
    private String gamePointSeq;
    /**
     * Speed is kept as a String, so code that compares or sums speeds must parse it first.
     */
    private String speed;   // 速度
    private String raceNo;   // 参赛编号
    private String emergencyNo; // 紧急联系号码
    private String insuranceNo; // 保险号

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The field sits after its accessors, which Java allows; what matters is the parcel order,
     * where deviceId is written and read last.
     */
    private String deviceId;

    public double getLat() {
        return lat;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this bean; after
     * unparceling it is null because the parcel skips it.
     */
    public List<PointsBean> getGpsDataList() {
        return gpsDataList;
    }

    public void setGpsDataList(List<PointsBean> gpsDataList) {
        this.gpsDataList = gpsDataList;
    }

    public void setLat(double lat) {
        this.lat = lat;

    }
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getGamePointSeq() {
        return gamePointSeq;
    }

    public void setGamePointSeq(String gamePointSeq) {
        this.gamePointSeq = gamePointSeq;
    }

    /**
     * No parcel step writes this list; besides its accessors only toString reads it.
     */
    private List<PointsBean> gpsDataList;   // 位置点



    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRaceNo() {
        return raceNo;
    }

    public void setRaceNo(String raceNo) {
        this.raceNo = raceNo;
    }

    public String getEmergencyNo() {
        return emergencyNo;
    }

    public void setEmergencyNo(String emergencyNo) {
        this.emergencyNo = emergencyNo;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: phone, partId, organization,
     * name, id, partName, gpsStatus, status, lat, lng, gamePointSeq, then insuranceNo,
     * emergencyNo, raceNo, speed (the reverse of their declaration order), then deviceId.
     * Reordering one side only shifts every later value into the wrong field; for example,
     * swapping the insuranceNo and emergencyNo reads would put the insurance number into
     * emergencyNo.
     */
    protected RacerStatusBean(Parcel in) {
        phone = in.readString();
        partId = in.readInt();
        organization = in.readString();
        name = in.readString();
        id = in.readInt();
        partName = in.readString();
        gpsStatus = in.readInt();
        status = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        gamePointSeq = in.readString();
        insuranceNo = in.readString();
        emergencyNo = in.readString();
        raceNo = in.readString();
        speed = in.readString();
        deviceId = in.readString();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Android looks up this static CREATOR to rebuild beans; createFromParcel delegates to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<RacerStatusBean> CREATOR = new Creator<RacerStatusBean>() {
        @Override
        public RacerStatusBean createFromParcel(Parcel in) {
            return new RacerStatusBean(in);
        }

        @Override
        public RacerStatusBean[] newArray(int size) {
            return new RacerStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; a null string field is written and read back as null by Parcel.
        dest.writeString(phone);
        dest.writeInt(partId);
        dest.writeString(organization);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(partName);
        dest.writeInt(gpsStatus);
        dest.writeInt(status);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(gamePointSeq);
        dest.writeString(insuranceNo);
        dest.writeString(emergencyNo);
        dest.writeString(raceNo);
        dest.writeString(speed);
        dest.writeString(deviceId);
    }

    @Override
    public String toString() {
        // gpsDataList is printed through the list's own toString, so each point's text depends on
        // PointsBean's toString.
        return "RacerStatusBean{" +
                "phone='" + phone + '\'' +
                ", partId=" + partId +
                ", organization='" + organization + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", partName='" + partName + '\'' +
                ", gpsStatus=" + gpsStatus +
                ", status=" + status +
                ", lat=" + lat +
                ", lng=" + lng +
                ", gamePointSeq='" + gamePointSeq + '\'' +
                ", gpsDataList=" + gpsDataList +
                ", insuranceNo='" + insuranceNo + '\'' +
                ", emergencyNo='" + emergencyNo + '\'' +
                ", raceNo='" + raceNo + '\'' +
                ", speed='" + speed + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
