/* Stand-in for xUtils 2's ViewUtils: its one caller finds its views with findViewById and has no
   @ViewInject fields, so there is nothing to inject. */
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

    public static void inject(Activity activity) {
    }
}
