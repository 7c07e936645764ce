/*
 * Robolectric tests of SelectPicActivity's album picker, backed by a fake media provider and the
 * shared ImageData lists. Before each test the lists hold only the add-photo tile and eight album
 * images are inserted, so the grid opens with the camera tile plus eight photos. Tests act through
 * tap, which clicks a cell and returns its selection mark's visibility, and title, which reads the
 * count shown on the confirm button.
 */
package com.common.mulitiPic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPicTest {
    /** The device's media store (authority "media"): the album's images; scan_file adds the camera's file. */
    public static class Media extends ContentProvider {
        /**
         * Paths in insertion order; the test reads this list directly to find the camera shot at
         * index 8.
         */
        private final List<String> images = new ArrayList<>();

        /**
         * Records arg as a new image path through insert and returns its content Uri under the key
         * uri.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable("uri", insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Ignores selection and sort; each row holds the path then the file name, so
            // MatrixCursor accepts only a two-column projection.
            for (String path : images) c.addRow(new Object[]{path, new File(path).getName()});
            return c;
        }

        public Uri insert(Uri uri, ContentValues values) {
            images.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id equals the new count, so the first image gets id 1.
            return ContentUris.withAppendedId(uri, images.size());
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final List<String> photos = new ArrayList<>();
    private Media media;

    @Before
    public void album() {
        // The ImageData lists are static and outlive each activity, so they are reset here before
        // every test.
        ImageData.selectedImageList.clear();
        ImageData.displayImageList.clear();
        ImageData.displayImageList.add(ImageData.addPhotoItem());
        // Registered before the inserts below, so they reach this provider and land as p0 to p7 at
        // indexes 0 to 7.
        media = Robolectric.setupContentProvider(Media.class, "media");
        for (int i = 0; i < 8; i++) {
            ContentValues v = new ContentValues();
            String path = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg").getPath();
            v.put(MediaStore.Images.Media.DATA, path);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            photos.add(path);
        }
    }

    // The album scan fills the grid (camera tile first), two photos are picked and handed back.
    @Test
    public void albumGridSelectionHandedBack() throws Exception {
        SelectPicActivity act = open();
        GridView grid = act.findViewById(R.id.photo_gridview);
        // Nine cells: the camera tile at position 0 and the eight photos at 1 to 8 in insertion
        // order.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(R.drawable.moments_icon_addpic, item(grid, 0).getAddPhoto());
        for (int i = 0; i < 8; i++) assertEquals(photos.get(i), item(grid, i + 1).getOriginalPath());
        assertEquals(View.VISIBLE, tap(grid, 1));
        assertEquals(View.VISIBLE, tap(grid, 3));
        assertEquals("(2)确定", title(act));
        act.findViewById(R.id.title_setting).performClick();
        assertTrue(act.isFinishing());
        // The two picked items, the same objects the grid shows, come first and the add-photo tile
        // ends up last.
        assertEquals(3, ImageData.displayImageList.size());
        assertSame(item(grid, 1), ImageData.displayImageList.get(0));
        assertSame(item(grid, 3), ImageData.displayImageList.get(1));
        assertEquals(R.drawable.moments_icon_addpic, ImageData.displayImageList.get(2).getAddPhoto());
    }

    // Rules: at most six photos, camera blocked at six, deselect, camera photo handed back with the selection, reopen shows both.
    @Test
    public void selectionLimitDeselectAndCamera() throws Exception {
        SelectPicActivity act = open();
        GridView grid = act.findViewById(R.id.photo_gridview);
        for (int i = 1; i <= 6; i++) tap(grid, i);
        assertEquals("(6)确定", title(act));
        // The seventh pick is refused: its mark stays hidden and a toast names the limit.
        assertEquals(View.GONE, tap(grid, 7));
        assertEquals("您最多可同时选择六张图片", ShadowToast.getTextOfLatestToast());
        tap(grid, 0);
        assertEquals("您已经选择了六张图片，无法拍照获取", ShadowToast.getTextOfLatestToast());
        // Tapping a selected cell clears it, bringing the count down to five.
        assertEquals(View.GONE, tap(grid, 2));
        assertEquals("(5)确定", title(act));
        // Deselects four more, leaving only the first album photo picked.
        for (int i : new int[]{3, 4, 5, 6}) tap(grid, i);
        assertEquals("(1)确定", title(act));

        tap(grid, 0);
        ShadowActivity shadow = shadowOf(act);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        Host.grant(Manifest.permission.CAMERA);
        // Robolectric only records the permission request, so the grant is delivered by calling
        // the handler directly.
        act.onRequestPermissionsResult(act.OPEN_CANMER, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // Index 8 follows the eight album photos; it is present before any result arrives, so the
        // camera target was registered when the capture started.
        String shot = media.images.get(8);
        assertTrue(shot, shot.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/").getPath()));
        // No data intent comes back, so the activity must use the output location it chose itself.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(act.isFinishing());
        assertEquals(3, ImageData.displayImageList.size());
        assertEquals(photos.get(0), ImageData.displayImageList.get(0).getOriginalPath());
        assertEquals(shot, ImageData.displayImageList.get(1).getOriginalPath());

        SelectPicActivity again = open();
        GridView grid2 = again.findViewById(R.id.photo_gridview);
        // Ten cells now: the camera tile, the eight album photos and the shot, which sits in the
        // provider.
        assertEquals(10, grid2.getAdapter().getCount());
        assertEquals("(2)确定", title(again));
        // Position 1 is the first album photo, already selected on reopening, so this tap clears
        // it and the count drops to one.
        assertEquals(View.GONE, tap(grid2, 1));
        assertEquals("(1)确定", title(again));
    }

    private SelectPicActivity open() throws Exception {
        // Creates, starts and resumes the activity with picType 1, then passes Host.until a check
        // that the grid has received its adapter.
        final SelectPicActivity act = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent().putExtra("picType", "1")).setup().get();
        Host.until(() -> ((GridView) act.findViewById(R.id.photo_gridview)).getAdapter() != null);
        return act;
    }

    private static ImageItem item(GridView grid, int position) {
        return (ImageItem) grid.getAdapter().getItem(position);
    }

    // Taps a grid cell; returns the visibility of its selection mark afterwards.
    private static int tap(GridView grid, int position) {
        // Advances the main looper 100 ms, running tasks due in that span, before looking up the
        // cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child views exist only for laid-out cells, so the adapter position is offset by the
        // first visible one.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, position);
        return cell.findViewById(R.id.rl_publish_selectphoto).getVisibility();
    }

    private static String title(Activity act) {
        return ((TextView) act.findViewById(R.id.title_setting)).getText().toString();
    }
}
