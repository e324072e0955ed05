/*
 * Holds the gameStaffList reply behind getters only. With no setters, the fields hold what
 * deserialization writes, and obj or serviceList stay null when absent.
 */
package com.quaratia.vv.travel.bean.result;

import java.util.List;

/**
 * Reply of gameStaffList: the staff, hotels and points serving a game.
 */
public class GameStaffList {

    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<GameStaff> serviceList;

        public List<GameStaff> getServiceList() {
            return serviceList;
        }
    }
}
