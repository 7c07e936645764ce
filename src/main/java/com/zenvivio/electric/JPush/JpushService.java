/*
 * Subclass of JPush's JCommonService that adds nothing; all behaviour is inherited.
 */
package com.zenvivio.electric.JPush;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
