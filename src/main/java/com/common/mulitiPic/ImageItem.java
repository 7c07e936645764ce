package com.common.mulitiPic;

/**
 * 一张图片: a photo of the album (originalPath, name), a photo just taken (cameraPhoto 77), or the
 * "add photo" / camera tile (addPhoto holds its drawable).
 */
public class ImageItem {

    private String name;
    private String originalPath;
    private int addPhoto;
    private int cameraPhoto;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public int getAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(int addPhoto) {
        this.addPhoto = addPhoto;
    }

    public int getCameraPhoto() {
        return cameraPhoto;
    }

    public void setCameraPhoto(int cameraPhoto) {
        this.cameraPhoto = cameraPhoto;
    }
}
