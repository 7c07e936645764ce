/*
 * Another JCommonService subclass with no members of its own, inheriting all behaviour.
 */
package com.zenvivio.electric.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
