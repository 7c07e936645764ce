package com.common.mulitiPic;

import com.zenvivio.electric.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的公共数据.
 * The three picked lists (picType 1, 2, 3) each end with one "add photo" entry, so they start
 * holding just that entry. selectedImageList caches the album scan, camera tile at index 0.
 */
public class ImageData {

    public static List<ImageItem> displayImageList = new ArrayList<ImageItem>();
    public static List<ImageItem> detailImageList = new ArrayList<ImageItem>();
    public static List<ImageItem> customerImageList = new ArrayList<ImageItem>();
    public static List<ImageItem> selectedImageList = new ArrayList<ImageItem>();

    static {
        displayImageList.add(addPhotoItem());
        detailImageList.add(addPhotoItem());
        customerImageList.add(addPhotoItem());
    }

    static ImageItem addPhotoItem() {
        ImageItem item = new ImageItem();
        item.setAddPhoto(R.drawable.moments_icon_addpic);
        return item;
    }
}
