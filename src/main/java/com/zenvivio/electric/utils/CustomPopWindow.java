/*
 * Shows a dark-themed dialog built from the pop_change layout, with a line of text plus confirm
 * and cancel buttons. Each show call inflates a fresh view and dialog and replaces the holder and
 * dialog fields. The listener set through setOnPopConfirmListener is read only at click time, so
 * it can be set before or after show.
 */
package com.zenvivio.electric.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvivio.electric.R;

public class CustomPopWindow {
    private Context context;
    private ViewHolder holder;
    private OnConfirmClickListener onConfirmClickListener;
    private AlertDialog dialog;

    private AlertDialog.Builder builder;

    public void setOnPopConfirmListener(OnConfirmClickListener clickListener) {
        this.onConfirmClickListener = clickListener;
    }

    public CustomPopWindow(Context context) {
        this.context = context;
    }

    public void show(String content) {
        LayoutInflater factory = LayoutInflater.from(context);
        builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        View convertView = factory.inflate(R.layout.pop_change, null);
        holder = new ViewHolder();
        holder.tv_content = convertView.findViewById(R.id.tv_content);
        holder.btn_confirm = convertView.findViewById(R.id.btn_confirm);
        holder.btn_cancel = convertView.findViewById(R.id.btn_cancel);
        holder.tv_content.setText(content);
        dialog = builder.create();
        dialog.show();
        // Clearing these two flags lets the dialog window take focus and work with the input
        // method, and the soft keyboard is then asked to appear.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Window window = dialog.getWindow();
        // The inflated layout replaces the window content after show, so the builder never
        // receives a view; the empty ColorDrawable leaves the window background transparent.
        window.setContentView(convertView);
        window.setBackgroundDrawable(new ColorDrawable());
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, and the dialog closes whether or not a
                // listener is set.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    static class ViewHolder {
        private TextView tv_content;
        private Button btn_confirm;
        private Button btn_cancel;
    }

    public interface OnConfirmClickListener {
        void onClick();
    }
}
