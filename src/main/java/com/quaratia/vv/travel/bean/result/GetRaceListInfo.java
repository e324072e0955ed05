/*
 * Holds the gameList reply as nested read-only objects; obj and gameList stay null when absent.
 */
package com.quaratia.vv.travel.bean.result;

import java.util.List;

/**
 * Reply of gameList: the games of the logged-in user, staff or hotel.
 */
public class GetRaceListInfo {

    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private List<GameListBean> gameList;

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public static class GameListBean {
            private int id;
            private String name;
            /**
             * These are primitive longs, so an absent time reads as 0 rather than null, unlike the
             * nullable Long times of DateGameList.
             */
            private long startTime;
            private long endTime;
            /**
             * run and help likewise default to false and 0 when the reply omits them.
             */
            private boolean run;
            private int help;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public boolean isRun() {
                return run;
            }

            public int getHelp() {
                return help;
            }
        }
    }
}
