package com.zenvivio.electric.bean;

import java.io.Serializable;

/**
 * A family member of user/ucompany/in/list. username is the member's account, which edit and
 * delete are keyed by.
 */
public class RelationShipBean implements Serializable {

    private String username;
    private String name;
    private String phone;
    private String sex;
    private String relation;
    private String iconUrl;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getRelation() {
        return relation;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
