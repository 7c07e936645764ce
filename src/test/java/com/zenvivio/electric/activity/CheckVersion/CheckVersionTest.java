/*
 * Exercises the app-update check. The tests rewrite the versions file the checks are expected to
 * follow, run CheckVersionV2 or the login screen, and watch the callbacks, the prompt dialog, the
 * queued downloads and the install intent. A custom shadow for DownloadManager.Request records, in
 * a static list, each request given a public-directory destination, and enqueued() keeps those the
 * DownloadManager holds. Downloads are finished by hand: downloaded() marks one successful and
 * writes its file, archive() sets what the package manager reports for that file, and complete()
 * broadcasts the completion. keep() saves the versions file before each test and restore() writes
 * it back afterwards.
 */
package com.zenvivio.electric.activity.CheckVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.activity.LoginActivity;
import com.zenvivio.electric.utils.VersionCallBackInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Puts LegacyStorageRequest in place of Robolectric's own shadow for every DownloadManager.Request
 * in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckVersionTest.LegacyStorageRequest.class)
public class CheckVersionTest {
    /** The device's legacy storage (targetSdk 28): any public dir name, under the external storage root as on a device. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request behind this shadow, returned below so the builder calls can keep
         * chaining.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The request is recorded when its destination is set; the list is static so the
            // static enqueued() can read it, and keep() empties it.
            made.add(this);
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), dirType);
            // Creates the folder so the file written by downloaded() has a parent; an existing
            // folder is fine.
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    private static final Path VERSIONS = Paths.get("target/cloud-data/versions.json");
    private static final String URL = "https://cloud.vendor.example/files/hlf-lls-9.9.9.apk";
    private final Application app = RuntimeEnvironment.getApplication();
    private static final List<LegacyStorageRequest> made = new ArrayList<>();
    /**
     * The versions file as it was before the test, written back by restore().
     */
    private byte[] seed;

    @Before
    public void keep() throws Exception {
        // Waits for the server and resets the default EventBus before the test reads or rewrites
        // the versions file.
        Host.cloud();
        seed = Files.readAllBytes(VERSIONS);
        made.clear();
        // FileProvider keeps the roots of an earlier test's temporary storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void restore() throws Exception {
        Files.write(VERSIONS, seed);
    }

    // Login start finds a newer forced version, sure downloads it, the matching apk is installed.
    @Test
    public void loginOffersUpdateDownloadsAndInstallsMatchingApk() throws Exception {
        // Code 116 is newer than the installed version, isShow 1 asks for a prompt, and isForce 1
        // makes the update forced.
        publish(116, 1, 1);
        // The login screen runs the check by itself, and the wait below ends once its dialog
        // shows.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pop = ShadowDialog.getLatestDialog();
        assertEquals("版本升级", text(pop, R.id.tv_pop_title));
        // No Wi-Fi network is set in this test, so the prompt uses the non-Wi-Fi wording.
        assertEquals("发现最新版本，您处于非WiFi环境，是否现在更新？", text(pop, R.id.tv_pop_message));
        assertEquals(View.GONE, pop.findViewById(R.id.btn_pop_cancel).getVisibility());
        pop.findViewById(R.id.btn_pop_sure).performClick();
        assertFalse(pop.isShowing());
        assertEquals("正在更新，请稍后...", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager.ShadowRequest download = downloaded(0);
        String apk = download.getDestination().getPath();
        assertTrue(apk, apk.startsWith(new File(android.os.Environment.getExternalStorageDirectory(), "zenvivio/zenvivio(").getPath()));
        // The package matches and the signature a1b2 is the one archive() also gives the installed
        // app, so the install should go ahead.
        archive(apk, app.getPackageName(), "a1b2");
        complete(download.getId());
        Intent install = installIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zenvivio.electric.updateFileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    // Rules: a non-numeric code fails, newer/same code, optional prompt, Wi-Fi wording, no prompt (isShow 0), cancel.
    @Test
    public void versionComparisonAndPromptFlags() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        publish("1.1.6", 1, 0);
        // A non-numeric code fails; 115 then counts as not newer and ends with onSuccess, no
        // dialog and no download.
        assertEquals("[onFail]", check(a).toString());
        publish(115, 1, 1);
        assertEquals("[onSuccess]", check(a).toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, enqueued().size());

        // A connected Wi-Fi network switches the prompt to the shorter wording.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        publish(116, 1, 0);
        assertEquals("[onSuccess, doCancel]", check(a).toString());
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals("发现最新版本，是否现在更新？", text(optional, R.id.tv_pop_message));
        optional.findViewById(R.id.btn_pop_cancel).performClick();
        assertFalse(optional.isShowing());
        assertEquals(0, enqueued().size());

        // isShow 0 skips the prompt: the download is queued straight away, and doSure comes before
        // onSuccess.
        publish(116, 0, 0);
        assertEquals("[doSure, onSuccess]", check(a).toString());
        assertEquals(URL, enqueued().get(0).getUri().toString());
    }

    // Rules: install only for this download id, this package and the installed signatures.
    @Test
    public void installOnlyForMatchingDownloadPackageAndSignature() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        publish(116, 0, 0);
        String pkg = app.getPackageName();
        // The archives are a wrong package, a wrong signature, then a match. Each pass runs a new
        // check, which queues one more download, so downloaded(i) takes this pass's request.
        String[][] archives = {{"com.other.app", "a1b2"}, {pkg, "c3d4"}, {pkg, "a1b2"}};
        for (int i = 0; i < archives.length; i++) {
            check(a);
            ShadowDownloadManager.ShadowRequest download = downloaded(i);
            archive(download.getDestination().getPath(), archives[i][0], archives[i][1]);
            // An id that belongs to no queued download must start nothing.
            complete(99);
            assertNull(shadowOf(app).getNextStartedActivity());
            complete(download.getId());
            // The first two archives fail with the error toast and start no install.
            if (i < 2) {
                assertEquals("更新失败,请联系客服", ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        }
        assertEquals(Intent.ACTION_VIEW, installIntent().getAction());
    }

    private void publish(Object code, int isShow, int isForce) throws Exception {
        // The code is written inside quotes, so both 116 and "1.1.6" reach the file as strings,
        // while isShow and isForce stay numbers.
        Files.write(VERSIONS, ("[{\"sysCustomer\":\"hlf-lls\",\"typeId\":\"1\",\"currVersionCode\":\"" + code
                + "\",\"currVersion\":\"9.9.9\",\"note\":\"新版\",\"isShow\":" + isShow + ",\"isForce\":" + isForce
                + ",\"updateUrl\":\"" + URL + "\"}]").getBytes("UTF-8"));
    }

    private List<String> check(Activity a) throws Exception {
        final List<String> calls = new ArrayList<>();
        // Snapshots the latest dialog and the download count, so the wait ends on whatever this
        // call causes first: a callback, a new dialog or a new queued download. Otherwise
        // Host.until gives up after 15 s.
        final Dialog before = ShadowDialog.getLatestDialog();
        final int requests = enqueued().size();
        // Each callback appends its name, so the returned list shows the calls in the order they
        // happened up to when the wait ends.
        new CheckVersionV2(a).getNewVersion(new VersionCallBackInterface() {
            public void onSuccess() {
                calls.add("onSuccess");
            }

            public void onFail() {
                calls.add("onFail");
            }

            public void doSure() {
                calls.add("doSure");
            }

            public void doCancel() {
                calls.add("doCancel");
            }
        });
        Host.until(() -> !calls.isEmpty() || ShadowDialog.getLatestDialog() != before
                || enqueued().size() > requests);
        return calls;
    }

    private static List<ShadowDownloadManager.ShadowRequest> enqueued() {
        List<ShadowDownloadManager.ShadowRequest> list = new ArrayList<>();
        ShadowDownloadManager dm = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // A recorded request counts only while the manager's entry for its id is that very Request
        // object, compared by identity.
        for (LegacyStorageRequest r : made) if (dm.getRequest(r.getId()) == r.request) list.add(r);
        return list;
    }

    // The n-th enqueued download finishes: the file lands at the request's destination.
    private static ShadowDownloadManager.ShadowRequest downloaded(int n) throws Exception {
        ShadowDownloadManager.ShadowRequest r = enqueued().get(n);
        assertEquals(URL, r.getUri().toString());
        // Marks the request successful and writes a few bytes at its destination so the file
        // exists; what the file holds as a package comes from archive().
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Files.write(Paths.get(r.getDestination().getPath()), "PK-apk".getBytes("UTF-8"));
        return r;
    }

    private void archive(String path, String pkg, String signature) throws Exception {
        PackageManager pm = app.getPackageManager();
        // The installed app is given the single signature a1b2 each time, and the archives are
        // compared against it.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("a1b2")};
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[]{new Signature(signature)};
        // From here on, getPackageArchiveInfo for this path returns info.
        shadowOf(pm).setPackageArchiveInfo(path, info);
    }

    private void complete(long id) throws Exception {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The condition is already true, so this runs pending main-looper work once, which handles
        // the broadcast.
        Host.until(() -> true);
    }

    private Intent installIntent() {
        Intent i;
        // Each call takes a start off the queue, so any activity starts before the install are
        // dropped; if none is left, no install was started.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getData() != null && "application/vnd.android.package-archive".equals(i.getType())) return i;
        }
        throw new AssertionError("no install started");
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
