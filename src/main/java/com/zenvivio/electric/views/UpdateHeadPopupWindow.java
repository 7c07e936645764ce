package com.zenvivio.electric.views;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvivio.electric.R;

/**
 * 更换头像：底部弹出“拍照”“从相册选择”“取消”。It shows itself at the bottom of the anchor's
 * window when created; a choice closes it and reports 1 (camera) or 2 (album).
 */
public class UpdateHeadPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Same request code as the screens' OPEN_CAMERA; MeActivity opens the camera when it is
     * granted.
     */
    private static final int OPEN_CAMERA = 2222;
    private Activity activity;
    private ItemsOnClick mItemsOnClick;

    public UpdateHeadPopupWindow(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_update_head, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_pick_album).setOnClickListener(this);
        view.findViewById(R.id.tv_head_cancel).setOnClickListener(this);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setmItemsOnClick(ItemsOnClick mItemsOnClick) {
        this.mItemsOnClick = mItemsOnClick;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            // The camera may only be started once the user has allowed it.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, OPEN_CAMERA);
            } else if (mItemsOnClick != null) {
                mItemsOnClick.itemsOnClick(1);
            }
        } else if (id == R.id.tv_pick_album) {
            if (mItemsOnClick != null) {
                mItemsOnClick.itemsOnClick(2);
            }
        }
    }

    public interface ItemsOnClick {
        /**
         * @param index 1 拍照，2 相册
         */
        void itemsOnClick(int index);
    }
}
