/*
 * Holds the gameUserList reply behind read-only getters.
 */
package com.quaratia.vv.travel.bean.result;

import java.util.List;

/**
 * Reply of gameUserList: the racers of a game and the game's run status (-1, 0 or 1).
 */
public class GameUserList {

    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        /**
         * An absent gameRunStatus reads as 0, which is also one of the three run states, so the
         * two cannot be told apart here.
         */
        private int gameRunStatus;
        private List<GameUser> userList;

        public int getGameRunStatus() {
            return gameRunStatus;
        }

        public List<GameUser> getUserList() {
            return userList;
        }
    }
}
