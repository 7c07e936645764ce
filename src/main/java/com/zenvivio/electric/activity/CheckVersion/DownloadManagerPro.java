package com.zenvivio.electric.activity.CheckVersion;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 下载管理器的查询封装
 */
public class DownloadManagerPro {
    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * 下载状态（DownloadManager.STATUS_*），查不到该下载时为 -1
     */
    public int getStatusById(long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return -1;
        }
        try {
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }
}
