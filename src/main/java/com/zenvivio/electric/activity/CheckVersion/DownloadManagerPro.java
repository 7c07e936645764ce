/*
 * Wraps the system DownloadManager given by the caller and keeps it in a final field for the
 * object's life.
 */
package com.zenvivio.electric.activity.CheckVersion;

import android.app.DownloadManager;

/**
 * 下载管理器的查询封装
 */
public class DownloadManagerPro {
    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }
}
