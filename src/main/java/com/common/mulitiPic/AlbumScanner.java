/*
 * Loads the device's images from MediaStore on a background thread and hands the list to a
 * callback on the main thread. A caller builds it with a Context, chains setCallback, then calls
 * execute(). doInBackground puts ImageData.addPhotoItem() at index 0 and then adds one ImageItem
 * per cursor row. If no callback is set, onPostExecute drops the result.
 */
package com.common.mulitiPic;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步读取相册图片 (MediaStore), newest first. The list handed to the callback starts with the
 * camera tile, so grid positions equal list indexes.
 */
public class AlbumScanner extends AsyncTask<Void, Void, List<ImageItem>> {

    public interface ImageCallback {
        void onComplete(List<ImageItem> imgLists);
    }

    private Context context;
    private ImageCallback callback;

    public AlbumScanner(Context context) {
        // Keeps the application context rather than the passed-in one, so the task holds no
        // reference to the screen that started it.
        this.context = context.getApplicationContext();
    }

    public AlbumScanner setCallback(ImageCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected List<ImageItem> doInBackground(Void... voids) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        // Added before the query, so the camera tile is there even when the query returns null or
        // no rows.
        list.add(ImageData.addPhotoItem());
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor means the query could not run, and the caller still gets a list holding
        // only the camera tile.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Column indexes follow the projection order: 0 is DATA (the file path) and 1 is
                // DISPLAY_NAME.
                item.setOriginalPath(cursor.getString(0));
                item.setName(cursor.getString(1));
                list.add(item);
            }
        } finally {
            // In finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ImageItem> imageItems) {
        if (callback != null) {
            callback.onComplete(imageItems);
        }
    }
}
