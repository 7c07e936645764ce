package com.common.mulitiPic;

import android.os.Environment;

import java.io.File;

/**
 * 拍照相关
 */
public class MediaUtil {

    /**
     * 创建照片的公共文件夹 (DCIM/Camera on the external storage) and returns its path.
     */
    public static String createPhotoFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
