/* Stand-in for MNUpdateAPK's MNUpdateApkFileProvider: the support FileProvider behind the
   "<package>.updateFileProvider" authority (paths from the manifest's meta-data). */
package com.maning.updatelibrary;

import android.support.v4.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
