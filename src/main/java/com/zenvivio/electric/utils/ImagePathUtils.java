/*
 * Resolves image Uris to file paths and gets the photo folder from MediaUtil; for content Uris the
 * path comes from the first row of a MediaStore DATA query.
 */
package com.zenvivio.electric.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.mulitiPic.MediaUtil;

/**
 * 照片目录与图片 Uri 到文件路径的转换
 */
public class ImagePathUtils {
    /**
     * 创建照片公共文件夹（外部存储下），返回其路径
     */
    public static String createPhotoFile() {
        return MediaUtil.createPhotoFile();
    }

    /**
     * 相册返回的 Uri 转为图片文件的绝对路径：file 直接取路径，content 从 MediaStore 查 DATA 列。
     * 找不到时为 null。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, or none at all, gives null.
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // An empty or null cursor gives null; a missing DATA column throws, is caught below
            // and also gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including the return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
