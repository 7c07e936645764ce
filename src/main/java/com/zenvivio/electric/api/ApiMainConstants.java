/*
 * Holds endpoint paths. The version check is a full address built from
 * AppConstants.CHECKVERSION_URL when the class loads; the others are suffixes joined to a caller's
 * base url.
 */
package com.zenvivio.electric.api;

import com.zenvivio.electric.apiService.AppConstants;

public class ApiMainConstants
{
      public static String getNewVersion =AppConstants.CHECKVERSION_URL+"records/app-ver/get";
      public static String getCheck_Token ="/user/info/get";
      public static String getOrder_Sign="/order/pay/sign";
      public static String getOrder_Callback="/order/pay/callback";
}
