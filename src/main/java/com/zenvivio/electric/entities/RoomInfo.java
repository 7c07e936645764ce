/*
 * Holds one company's name and id with the list of its rooms; every field is filled through
 * setters, and only the room list can be read back from this class.
 */
package com.zenvivio.electric.entities;

import java.util.List;

/**
 * A company with its rooms, built from LoginInfo.RoomsBean and kept in MyApplication.
 */
public class RoomInfo {

    private String comName;
    private String comId;
    /**
     * Null until setDataBeans runs; the setter keeps the caller's list object, so later edits to
     * that list show through here.
     */
    private List<DataBean> dataBeans;

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public List<DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    /**
     * One room, with the same room fields as LoginInfo.RoomsBean but without the company name and
     * id, which sit on the enclosing RoomInfo.
     */
    public static class DataBean {
        private String id;
        private String powerRoomId;
        private String roomName;
        private int isElecPower;

        public void setId(String id) {
            this.id = id;
        }

        public void setPowerRoomId(String powerRoomId) {
            this.powerRoomId = powerRoomId;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setIsElecPower(int isElecPower) {
            this.isElecPower = isElecPower;
        }
    }
}
