/*
 * Lets the user pick up to six album photos, or take a new one with the camera, for one of three
 * shared image lists in ImageData chosen by the picType extra ("1" display, "2" detail, "3"
 * customer). On start the chosen list is copied into curretnSelect without its trailing add-photo
 * placeholder. The album grid is filled from ImageData.selectedImageList, which is scanned with
 * AlbumScanner only when that cache is empty. Grid taps toggle items in curretnSelect, and cell 0
 * starts the camera after a permission check. The confirm button writes curretnSelect back into
 * the shared list with a placeholder; a camera result confirms first and then inserts the new
 * photo before that placeholder.
 */
package com.common.mulitiPic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zenvivio.electric.R;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.utils.CompressImage;
import com.zenvivio.electric.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectPicActivity extends BaseActivity {

    private PhotoAdapter photoAdapter;
    /**
     * Working copy of the selection: the shared list's photos without their trailing placeholder.
     * Grid taps edit it and the confirm button copies it back.
     */
    private ArrayList<ImageItem> curretnSelect;
    private Button btn_back, title_setting;
    private String type;
    /**
     * Target of the pending camera capture. saveFile, photoPath and imageName are set together in
     * toCamera and read back in onActivityResult.
     */
    private File saveFile;
    private String photoPath;
    private String imageName, createPhotoFile;
    private GridView mAlbumGridView;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    final int OPEN_CANMER = 2222;

    @TargetApi(18)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a fresh VM policy in place of the default, so the file Uri handed to the camera
        // in toCamera is not rejected by StrictMode.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        ViewUtils.inject(this);
        initView();
        initInstance();
        initData();
        initListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_select_pic;
    }

    /**
     * Holds the placeholder items built by the confirm button. Only its first element is ever
     * appended, so repeated confirms reuse the same placeholder object.
     */
    private ArrayList<ImageItem> tempList = new ArrayList<ImageItem>();
    /**
     * Selects which shared list is edited; it stays "1" when the intent carries no picType or an
     * empty one.
     */
    private String picType = "1";

    public void initView() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("picType"))) {
            picType = getIntent().getStringExtra("picType");
        }
        btn_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        mAlbumGridView = (GridView) findViewById(R.id.photo_gridview);

    }

    protected void initInstance() {
    }

    public void initData() {

        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        // Each branch expects the shared list to end with the add-photo placeholder, which
        // remove(size - 1) strips; an empty list would make that call throw. The label counts
        // photos only: a list of four items shows "(3)确定", and a list holding only the placeholder
        // shows the bare label.
        if (picType.equals("1")) {
            if (curretnSelect == null) {
                curretnSelect = new ArrayList<ImageItem>();
            }
            if (curretnSelect != null) {
                curretnSelect.addAll(ImageData.displayImageList);
                curretnSelect.remove(curretnSelect.size() - 1);

            }
            if (ImageData.displayImageList.size() - 1 > 0) {
                title_setting.setText("(" + (ImageData.displayImageList.size() - 1) + ")确定");
            }
            if ((ImageData.displayImageList.size() - 1 == 0)) {
                title_setting.setText("确定");
            }
        } else if (picType.equals("2")) {
            if (curretnSelect == null) {
                curretnSelect = new ArrayList<ImageItem>();
            }
            if (curretnSelect != null) {
                curretnSelect.addAll(ImageData.detailImageList);
                curretnSelect.remove(curretnSelect.size() - 1);
            }
            if ((ImageData.detailImageList.size() - 1) > 0) {
                title_setting.setText("(" + (ImageData.detailImageList.size() - 1) + ")确定");
            }
            if ((ImageData.detailImageList.size() - 1) == 0) {
                title_setting.setText("确定");
            }
        } else if (picType.equals("3")) {
            if (curretnSelect == null) {
                curretnSelect = new ArrayList<ImageItem>();
            }
            if (curretnSelect != null) {
                curretnSelect.addAll(ImageData.customerImageList);
                curretnSelect.remove(curretnSelect.size() - 1);
            }
            if ((ImageData.customerImageList.size() - 1) > 0) {
                title_setting.setText("(" + (ImageData.customerImageList.size() - 1) + ")确定");
            }
            if ((ImageData.customerImageList.size() - 1) == 0) {
                title_setting.setText("确定");
            }
        }
        mAlbumGridView.setOnItemClickListener(new MyOnItemClickListener());
        // The adapter is built over curretnSelect now but attached only once album data exists,
        // either right away from the cached selectedImageList or later in the scanner callback.
        photoAdapter = new PhotoAdapter(this, curretnSelect, mAlbumGridView);
        if (ImageData.selectedImageList.size() == 0) {
            LogUtils.d("--------获取相册数据-------->");
            getPhotoData();
        } else {
            mAlbumGridView.setAdapter(photoAdapter);
        }
    }

    public void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the chosen shared list from curretnSelect. Below seven photos a
                // placeholder is appended so the calling screen keeps its add tile; three picks
                // give three photos plus the placeholder. Grid taps cap picks at six, so the tap
                // path always ends with one.
                if (picType.equals("1")) {
                    ImageData.displayImageList.clear();
                    if (curretnSelect.size() < 7) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
                        tempList.add(imageItem);
                        curretnSelect.add(tempList.get(0));
                        ImageData.displayImageList.addAll(curretnSelect);
                    } else {
                        ImageData.displayImageList.addAll(curretnSelect);
                    }

                } else if (picType.equals("2")) {
                    ImageData.detailImageList.clear();
                    if (curretnSelect.size() < 7) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
                        tempList.add(imageItem);
                        curretnSelect.add(tempList.get(0));
                        ImageData.detailImageList.addAll(curretnSelect);
                    } else {
                        ImageData.detailImageList.addAll(curretnSelect);
                    }
                } else if (picType.equals("3")) {
                    ImageData.customerImageList.clear();
                    if (curretnSelect.size() < 7) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setAddPhoto(R.drawable.moments_icon_addpic);
                        tempList.add(imageItem);
                        curretnSelect.add(tempList.get(0));
                        ImageData.customerImageList.addAll(curretnSelect);
                    } else {
                        ImageData.customerImageList.addAll(curretnSelect);
                    }
                }
                // Leaves the screen after saving; onActivityResult also calls finish after
                // triggering this click.
                onBackPressed();
            }
        });
    }

    /**
     * 获取相册数据
     */
    private void getPhotoData() {
        // The scan runs through AlbumScanner's execute and reports back in onComplete. The cache
        // is cleared before refilling so a repeated scan does not duplicate entries.
        new AlbumScanner(this).setCallback(new AlbumScanner.ImageCallback() {
            @Override
            public void onComplete(List<ImageItem> imgLists) {
                if (ImageData.selectedImageList != null && ImageData.selectedImageList.size() > 0) {
                    ImageData.selectedImageList.clear();
                }
                ImageData.selectedImageList.addAll(imgLists);
                mAlbumGridView.setAdapter(photoAdapter);
            }
        }).execute();
    }

    /**
     * 方法返回系统当前时间的字符串<br>
     * 格式: "月份(2位)"+"日期(2位)"+"时"+"分"+"秒"+"毫秒"
     *
     * @return String
     */
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // SS prints milliseconds with at least two digits, so month 03, day 05, time 14:07:09 and
        // 123 ms give "0305140709123".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);

    }

    /**
     * 打开照相机
     */
    public void toCamera() {

        // The file is named from the current time and placed in the folder from
        // MediaUtil.createPhotoFile. photoPath repeats that full path as a string for the
        // compressor and the new ImageItem.
        imageName = getNowTime() + ".jpg";
        createPhotoFile = MediaUtil.createPhotoFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        saveFile = new File(createPhotoFile, imageName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        photoPath = createPhotoFile + "/" + imageName;
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    /**
     * 当系统内存不够用时，Activity可能被回收。此时调用此方法
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending capture's file and names, since the activity can be destroyed while
        // the camera app is in front and onActivityResult needs them to find the photo.
        outState.putSerializable("file", saveFile);
        outState.putString("photoPath", photoPath);
        outState.putString("imageName", imageName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Activity被系统回收后的恢复显示
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the fields saved above before onActivityResult reads them.
        saveFile = (File) savedInstanceState.getSerializable("file");
        photoPath = savedInstanceState.getString("photoPath");
        imageName = savedInstanceState.getString("imageName");
    }

    /**
     * 处理拍照返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == this.RESULT_OK) {
            // Compresses the photo in place, with the same path as source and target, then
            // registers it with the album through UpdateAlbume.
            CompressImage.savePhoto(photoPath, photoPath);
            UpdateAlbume.updateAlbume(this, saveFile, imageName);
            if (!TextUtils.isEmpty(photoPath)) {
                ImageItem imageItem = new ImageItem();
                imageItem.setOriginalPath(photoPath);
                imageItem.setName(imageName);
                imageItem.setCameraPhoto(77);
                // Index 1 is the first selectable cell, since grid position 0 is the camera tile
                // and positions map straight to selectedImageList indexes. The list must already
                // hold at least one item for this insert.
                ImageData.selectedImageList.add(1, imageItem);
                // The selection made on this screen is confirmed first, so the photo joins it.
                title_setting.performClick();
                // The photo goes before the last element, the placeholder added by the confirm
                // click. With five picks the list has six items, the photo lands at index 5 and
                // the placeholder moves to 6. If the insert makes ten items, the last element, at
                // index 9, is dropped.
                if (picType.equals("1")) {
                    ImageData.displayImageList.add((ImageData.displayImageList.size() - 1), ImageData.selectedImageList.get(1));
                    if (ImageData.displayImageList.size() == 10) {
                        ImageData.displayImageList.remove(9);
                    }
                } else if (picType.equals("2")) {
                    ImageData.detailImageList.add((ImageData.detailImageList.size() - 1), ImageData.selectedImageList.get(1));
                    if (ImageData.detailImageList.size() == 10) {
                        ImageData.detailImageList.remove(9);
                    }
                } else if (picType.equals("3")) {
                    ImageData.customerImageList.add((ImageData.customerImageList.size() - 1), ImageData.selectedImageList.get(1));
                    if (ImageData.customerImageList.size() == 10) {
                        ImageData.customerImageList.remove(9);
                    }
                }
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case OPEN_CANMER:
                // Only a granted camera permission continues to the capture; a denial shows a
                // toast and leaves the grid unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toCamera();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "相机权限被禁用了。请务必开启相机权", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles taps on the album grid, mapping each position straight to an index in
     * ImageData.selectedImageList.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Overlay in the tapped cell, shown while its photo is picked and hidden when it is
         * unpicked.
         */
        private android.widget.RelativeLayout mBackLayout;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mBackLayout = (android.widget.RelativeLayout) view.findViewById(R.id.rl_publish_selectphoto);
            // The camera opens only while fewer than six photos are picked, so a captured photo
            // fills at most the sixth slot. From API 23 the permission is checked at run time;
            // when it is missing, onRequestPermissionsResult resumes the flow.
            if (position == 0) {
                if (curretnSelect.size() < 6) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int cameraPermission = ContextCompat.checkSelfPermission(SelectPicActivity.this, Manifest.permission.CAMERA);
                        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SelectPicActivity.this, new String[]{Manifest.permission.CAMERA}, OPEN_CANMER);
                            return;
                        } else {
                            //Open camera
                            toCamera();
                        }
                    } else {
                        toCamera();
                    }
                } else {
                    ToastUtil.showToast(SelectPicActivity.this, "您已经选择了六张图片，无法拍照获取");
                }
            } else {
                // Tapping a picked photo unpicks it and updates the count in the label. contains
                // and remove compare with ImageItem's equals against the item stored at this
                // position.
                if (curretnSelect.contains(ImageData.selectedImageList.get(position))) {
                    mBackLayout.setVisibility(View.GONE);
                    curretnSelect.remove(ImageData.selectedImageList.get(position));
                    if (curretnSelect.size() > 0) {
                        title_setting.setText("(" + curretnSelect.size() + ")确定");
                    }
                    if (curretnSelect.size() == 0) {
                        title_setting.setText("确定");
                    }
                } else {
                    // New picks are refused with a toast once six are held.
                    if (curretnSelect.size() < 6) {
                        mBackLayout.setVisibility(View.VISIBLE);
                        curretnSelect.add(ImageData.selectedImageList.get(position));
                        title_setting.setText("(" + curretnSelect.size() + ")确定");
                    } else {
                        ToastUtil.showToast(mContext, "您最多可同时选择六张图片");
                    }
                }
            }
        }
    }
}
