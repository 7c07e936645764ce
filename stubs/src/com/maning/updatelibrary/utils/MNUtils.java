/* Stand-in for MNUpdateAPK's MNUtils: makes a downloaded apk readable by the installer. */
package com.maning.updatelibrary.utils;

import java.io.File;

public class MNUtils {

    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
    }
}
