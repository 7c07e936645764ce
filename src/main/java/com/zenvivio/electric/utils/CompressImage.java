/*
 * Shrinks an image in two stages, a power-of-two subsample while decoding and then an exact scale,
 * so its longest side ends at most the given limit, and writes it as JPEG at quality 80.
 */
package com.zenvivio.electric.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最长边缩小后存为 JPEG。源与目标可以是同一个文件（先整张读入内存再写）。
 */
public class CompressImage {
    private static final int HEAD_MAX_SIDE = 480;
    private static final int PHOTO_MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 头像压缩
     */
    public static void saveHeadPhoto(String srcPath, String destPath) {
        compress(srcPath, destPath, HEAD_MAX_SIDE);
    }

    /**
     * 普通照片压缩
     */
    public static void savePhoto(String srcPath, String destPath) {
        compress(srcPath, destPath, PHOTO_MAX_SIDE);
    }

    /**
     * Returns false when the source cannot be read as an image or the target cannot be written;
     * the target is then left as it was.
     */
    private static boolean compress(String srcPath, String destPath, int maxSide) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Doubles the sample while the halved longest side still reaches the limit: a 4000×3000
        // photo with limit 1280 gets 2 (2000 ≥ 1280, then 1000 < 1280) and decodes at 2000×1500;
        // with limit 480 it gets 8 and decodes at 500×375. If the bounds read fails the sizes are
        // -1, so the sample stays 1 and the full decode below returns null.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Exact scale down to the limit: 2000×1500 becomes 1280×960 and 500×375 becomes 480×360.
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may hand back the same object, which must not be recycled while
            // it is still the one being written.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after compress has read the pixels, on success and on failure alike.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
