package com.zenvivio.electric.apiService;

/**
 * 文件名：ApiConstants
 * 描    述：api常量
 */
public class ApiConstants {
    //启动页信息
    public static final String START_UP_INFO=AppConstants.SERVER_URL+"img/guide/info";

    //注册获取手机验证码
    public static final String REGISTER_GET_CODE=AppConstants.SERVER_URL+"user/reg/telcode/get";
    //注册验证码校验
    public static final String REGISTER_BY_CODE =AppConstants.SERVER_URL+"user/reg/telcode/by";
    //修改密码获取手机验证码
    public static final String CHANGE_GET_CODE =AppConstants.SERVER_URL+"user/passwd/update/telcode/get";
    //修改密码验证码校验
    public static final String CHANGE_BY_CODE =AppConstants.SERVER_URL+"user/passwd/update/telcode/by";
    //登入
    public static final String LOGIN_IN=AppConstants.SERVER_URL+"user/oauth/token/info";
    //获取用户信息
    public static final String MINE_USER_INFO=AppConstants.SERVER_URL+"user/oauth/info/get";
    //修改个人信息
    public static final String MINE_USER_INFO_MODIFY=AppConstants.SERVER_URL+"user/info/update";
    //修改头像
    public static final String MINE_USER_ICON_MODIFY=AppConstants.SERVER_URL+"user/icon/update";
    //添加意见和建议
    public static final String ADD_SUGGEST=AppConstants.SERVER_URL+"records/suggest/add";
    //首页资讯消息
    public static final String HOME_INFO="https://cloud.vendor.example/api//img/admin/rich/text/list";
    //资讯消息二级页面
    public static final String RICH_TEXT="https://cloud.vendor.example/api//img/admin/rich/text/type/list";
    //主页健康数据参数
    public static final String MAIN_HEALTH_PARAM=AppConstants.SERVER_URL+"iot/data-node/curr-data/get";
    //上传健康数据参数
    public static final String UPLOAD_HEALTH_PARAM=AppConstants.SERVER_URL+"iot/data-node/curr-data/add";
    //获取服务电话
    public static final String GET_SERVICE_PHONE=AppConstants.SERVER_URL+"records/sysCustomer/tels";
    //获取o2o令牌
    public static final String GET_O2O_TOKEN="/user/login/by-appkey";
    //注销账户
    public static final String ACCOUNT_CANCELLATION=AppConstants.SERVER_URL+"/user/cancel/account";
    //删除地址
    public static final String DELETE_ADDRESS="/user/address/delete";
    //根据code获取提示
    public static final String GET_TIPS="https://cloud.vendor.example/api/records/base/setting/code/get";

    //获取家庭成员列表
    public static final String FAMILY_LIST = AppConstants.SERVER_URL + "user/ucompany/in/list";
    //添加家庭成员
    public static final String ADD_FAMILY_MEMBER = AppConstants.SERVER_URL + "user/ucompany/add/user/for-company";
    //编辑家庭成员
    public static final String EDIT_FAMILY_MEMBER = AppConstants.SERVER_URL + "user/ucompany/update/user/for-company";
    //删除家庭成员
    public static final String DELETE_FAMILY_MEMBER = AppConstants.SERVER_URL + "user/ucompany/delete/user/for-company";
    //获取报警
    public static final String GET_ALARM_INFO = AppConstants.SERVER_URL + "iot/alarm/list";
}
