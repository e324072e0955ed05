/*
 * Getters only. The int fields read 0 when the reply omits them, so a missing isLeader means not
 * leader and a missing gpsStatus means no live track, while img and gamePointSeq stay null.
 */
package com.quaratia.vv.travel.bean.result;

/**
 * A racer of gameUserList. isLeader is 1 for a team leader; gpsStatus 1 means a live track.
 */
public class GameUser {
    private int id;
    private int partId;
    private String name;
    private String partName;
    private int gpsStatus;
    private int isLeader;
    private String img;
    private String gamePointSeq;

    public int getId() {
        return id;
    }

    public int getPartId() {
        return partId;
    }

    public String getName() {
        return name;
    }

    public String getPartName() {
        return partName;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public String getImg() {
        return img;
    }

    public String getGamePointSeq() {
        return gamePointSeq;
    }
}
