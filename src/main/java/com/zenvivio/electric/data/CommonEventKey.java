package com.zenvivio.electric.data;

public interface CommonEventKey {

    int LOGIN = 1; //登录成功
    int LOGOUT = 2; //退出登录

    int CHANGE_COMPANY = 3; //修改默认客户

    int LOGIN_SUCCESS = 4; //登录成功
    int EDIT_SEX = 5; //修改性别
    int BASIC_INFO=6 ;

    int SHE_BEI_LIST = 7; //设备分区切换
    int SET_TIME = 8;
    int WARN_LIST = 9;
    int ADD_USER=10; //添加用户
    int ADD_AREA=11; //添加区域

    int TO_DEVICE_LIST=12; //分区跳转到设备列表
    int EDIT_MEMBER=13; //修改成员
    int ADD_DEVICE=14; //添加设备
    int CHANGE_PW = 15;
    int ADD_COMPANY = 16;

    int WARN_CONFIRM = 17; //警告确认

    int WARN_REBUILD = 18; //警告重新开启
    int WARN_DELAY = 19; //延时关闭
    int PAY_SUCCESS = 20; //微信支付成功
    int PAY_FAIL = 21; //微信支付失败
    int PAY_CANCEL = 22; //微信支付取消
    //开票申请
    int APPLY_INVOICE = 23;

    int MEMBER_EDIT = 24; //成员编辑

    int DEVICE_READD = 25; //设备重新绑定

    int EDIT_DEV = 26;  //编辑设备

    int RESET_PASS = 27;  //重置密码

    int EDIT_DEV_INFO = 28; //编辑设备信息

    int SCAN_HOME = 29; //二维码扫描返回设备
    int SCAN_DEV = 30; //扫描设备返回
    int SCAN_STATISTICS = 31;
    int REFRESH_DATA = 32; //刷新数据
    int REFRESH_H5 = 33; //H5 刷新数据
    int REGISTER_SUCCESS = 34; //注册成功

    int CANCEL_ACCOUNT = 35; //注销用户
    int NET_FAIL = 36; //网络异常
    //我的扫码结果
    int QR_SCAN_RESULT = 10000001;

    int H5_REQUEST_PASS_THROUGH = 99;

    int CLOSE_PAGE = 100; //关闭webview

    int TOKEN_SUCCESS = 101;
}
