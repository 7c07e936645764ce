package com.zenvivio.electric.entities;

/**
 * Answer of user/passwd/update/telcode/get (Retrofit): info is the message shown to the user.
 */
public class LoginInfo {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    /**
     * A room of a company, grouped into RoomInfo by company name.
     */
    public static class RoomsBean {
        private String id;
        private String powerRoomId;
        private String roomName;
        private int isElecPower;
        private String comName;
        private String comId;

        public String getId() {
            return id;
        }

        public String getPowerRoomId() {
            return powerRoomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getIsElecPower() {
            return isElecPower;
        }

        public String getComName() {
            return comName;
        }

        public String getComId() {
            return comId;
        }
    }
}
