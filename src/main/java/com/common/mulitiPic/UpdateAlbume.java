package com.common.mulitiPic;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.net.URLConnection;

/**
 * 通知相册有新图片
 */
public class UpdateAlbume {

    /**
     * Has the media scanner add the photo just saved, so the album lists it.
     */
    public static void updateAlbume(Context context, File file, String name) {
        String mimeType = URLConnection.guessContentTypeFromName(name);
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
