package com.zenvivio.electric.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvivio.electric.R;

/**
 * 版本更新提示框：标题、说明，以及按标志显示的“立即更新”“暂不更新”按钮。
 */
public class PopWindow {
    private Activity context;
    private AlertDialog dialog;

    public PopWindow(Activity context) {
        this.context = context;
    }

    /**
     * @param title      标题
     * @param message    说明
     * @param cancelable whether back or a touch outside may close the box; closing it that way
     *                   calls onFail
     * @param showSure   show the sure button; it closes the box and calls doSure
     * @param showCancel show the cancel button; it closes the box and calls doCancel. A forced
     *                   update passes false, so the user can only update.
     * @param callBack   receives the user's choice
     */
    public void show(String title, String message, boolean cancelable, boolean showSure, boolean showCancel,
                     final VersionCallBackInterface callBack) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_version_update, null);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_pop_title);
        TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_pop_message);
        Button btnSure = (Button) convertView.findViewById(R.id.btn_pop_sure);
        Button btnCancel = (Button) convertView.findViewById(R.id.btn_pop_cancel);
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnSure.setVisibility(showSure ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callBack.onFail();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show, because AlertDialog installs its own content during show.
        window.setContentView(convertView);
        window.setBackgroundDrawable(new ColorDrawable());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.doSure();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.doCancel();
            }
        });
    }

    /**
     * 关闭提示框；已关闭时不做任何事
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
