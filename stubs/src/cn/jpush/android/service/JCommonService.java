/* Stand-in for JPush's JCommonService: the push service the app's own services extend; nothing is
   pushed, and it does not allow binding. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
