/*
 * Grid adapter that draws every entry of the static ImageData.selectedImageList, the album scan.
 * It does not draw the list passed to the constructor; that list is only used to decide whether a
 * picture's overlay shows. getView recycles cells through a ViewHolder stored as the view tag. It
 * sets each image height to the grid's column width, then shows either the tile's drawable or the
 * file loaded by Glide.
 */
package com.common.mulitiPic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvivio.electric.R;

import java.io.File;
import java.util.List;

/**
 * 相册图片的网格: ImageData.selectedImageList, camera tile first. Pictures in the current
 * selection show the rl_publish_selectphoto overlay.
 */
public class PhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used only for membership tests in getView; its size has no effect on getCount.
     */
    private List<ImageItem> selectList;
    private GridView gridView;

    public PhotoAdapter(Context context, List<ImageItem> selectList, GridView gridView) {
        this.context = context;
        this.selectList = selectList;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // Counts the shared static list, so the grid changes only after
        // ImageData.selectedImageList is refilled and the adapter is told its data changed.
        return ImageData.selectedImageList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return ImageData.selectedImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_photo, parent, false);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_select_photo);
            holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_publish_selectphoto);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 正方形的格子
        int width = gridView.getColumnWidth();
        // Column width is 0 before the grid is laid out, and then the inflated height is kept.
        if (width > 0) {
            holder.iv_photo.getLayoutParams().height = width;
        }
        ImageItem item = getItem(position);
        // A nonzero addPhoto marks the camera tile; album items built by AlbumScanner keep the
        // default 0.
        if (item.getAddPhoto() != 0) {
            // Cancels any Glide load still pending on this recycled view, or a late album picture
            // could overwrite the tile's drawable.
            Glide.clear(holder.iv_photo);
            holder.iv_photo.setImageResource(item.getAddPhoto());
            holder.rl_select.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(new File(item.getOriginalPath())).centerCrop().into(holder.iv_photo);
            // ImageItem does not override equals, so contains() matches only the very instances
            // taken from the scan list.
            holder.rl_select.setVisibility(selectList.contains(item) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_photo;
        RelativeLayout rl_select;
    }
}
