/*
 * Key names under which the app saves values in shared preferences. Fields of an interface are
 * implicitly public static final, so each constant is a compile-time String that any class can
 * read.
 */
package com.zenvivio.electric.data;

public interface SharedPreferenceKey {
    /**
     * The stored key is the string value, not the constant's name. Renaming a constant is
     * harmless, but changing its value leaves data saved earlier under the old key, where it is no
     * longer read.
     */
    String Name = "Name";
    String userId = "userId";
    String expireDate = "expireDate";
    String roomId = "roomId";
    String machineId = "machineId";
    String SysAppKey = "SysAppKey";
    String hxPasswd = "hxPasswd";
    String areaName = "areaName";

    String companyId = "companyId";
    String companyName = "companyName";
    String comCreater = "comCreater";

    String PARAM_ORDER = "PARAM_ORDER";
    String loginName = "loginName";
    String password = "password";
    String userName = "userName";
    String tel = "tel";
    String realName = "realName";
    String userCounty = "userCounty";
    String userProv = "userProv";
    String userCity = "userCity";
    String userBirth = "userBirth";
    String userAvatar = "userAvatar";
    String userComType = "userComType";
    String sysCustomer = "sysCustomer"; //客服电话
    String userSex = "userSex";
    String userType = "userType";
    String adminStatus = "adminStatus";
    String selEleName = "selEleName";
    String userCode = "userCode";
    //电量动态存储KEY


    String activePower = "activePower";
    /**
     * CommonFragment writes an int 0 under this key when its page closes with the
     * health-assessment label.
     */
    String FIRST_TIME = "FIRST_TIME";
    String workplaceId = "workplaceId";
    String companyCount = "companyCount";

    String run_status = "run_status"; //运行状态
    String stop_status = "stop_status";
    String toggle_status = "toggle_status";
    String setting_status = "setting_status";

    String currentLatLng="currentLatLng";
    String currentZoom="currentZoom";
    String STEP_NUM_JSON = "stepNumJson"; //计步要存储的集合
    String STEP_NUM = "stepNum"; //计步的数量
    String ALARM_TIME = "ALARM_TIME"; //提醒时间
    String ALARM_ICON = "alarmIcon"; //是否可点击消除警告提醒
    String homeLastAlarmTime="homeLastAlarmTime";
    String homeLastHasAlarmTime="homeLastHasAlarmTime";

    /**
     * In an interface the explicit public static final modifiers change nothing; these behave
     * exactly like the bare declarations above.
     */
    public static final String COMPANYLIST = "COMPANYLIST";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COMPANY_LAT = "companylat";
    public static final String COMPANY_LNG = "companylng";

    public static final String URL_LINK="link";

    String QQAPPID = "QQAPPID";
    String WXAPPID = "WXAPPID";
    String WXAPP_SECRET = "WXAPP_SECRET";
    /**
     * The value is "ShopId", which differs in case from the constant, so callers must use the
     * constant and not retype its name. CommonFragment reads ShopURL, ShopID, SysAppKey,
     * EncrypApiKey, O2OToken and loginName to build its shop URL.
     */
    String ShopID = "ShopId";
    String ShopURL = "ShopURL";
    String EncrypApiKey = "EncrypApiKey";
    String O2OToken = "O2OToken";
    String Page = "Page";
    public static final String SendToEmail = "SendToEmail"; //用户邮箱
    public static final String SendToTel = "SendToTel"; //用户电话号码
    public static final String isAutoRefreshMonitorPic ="isAutoRefreshMonitorPic";
}
