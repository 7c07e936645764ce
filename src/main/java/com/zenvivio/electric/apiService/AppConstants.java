/*
 * Holds the base server URLs that ApiConstants appends its request paths to.
 */
package com.zenvivio.electric.apiService;

public class AppConstants {
    //正式发布请使用此接口
    public static final String SERVER_URL = "https://cloud.vendor.example/api/hlf-lls/";
    public static String CHECKVERSION_URL = "https://cloud.vendor.example/api/";
}
