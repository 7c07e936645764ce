/*
 * Shows a bottom-anchored dialog with one scroll wheel over choiceValues and writes the confirmed
 * choice into the given TextView. show presets the wheel to the index of typeValue. The latest
 * wheel choice is kept in a one-element array that the listeners share. On confirm, that choice is
 * copied to textView and posted on EventBus as a CommonEvent with code 5. Cancel only dismisses
 * the dialog, and nothing is written until confirm.
 */
package com.common.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivio.electric.R;
import com.zenvivio.electric.utils.CommonEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用的单个滚轮选择器
 */

public class WheelViewDialog {

    /**
     * @param type         选择项目
     * @param choiceValues 自定义的滚轮数据
     */

    public static void show(final Context context, final TextView textView, final String typeValue, String type, final ArrayList<String> choiceValues) {
        int defValue = 0;
        // A one-element array so the anonymous listeners can write the choice. It holds the preset
        // until the wheel reports an endSelect.
        final String[] keyValue = {typeValue};
        // The loop does not break, so the last match wins: for ["A","B","A"] and typeValue "A",
        // defValue ends at 2. With no match the wheel starts at index 0.
        for (int j = 0; j < choiceValues.size(); j++) {
            if (typeValue.equals(choiceValues.get(j))) {
                defValue = j;
            }
        }
        LayoutInflater factory = LayoutInflater.from(context);
        //加载自定义的对话框，当然也可以用系统对话框
        final Dialog dialog = new Dialog(context, R.style.todoDialogTheme);
        View textEntryView = factory.inflate(R.layout.view_single_wheel, null, false);
        dialog.setContentView(textEntryView);

        TextView title = (TextView) textEntryView.findViewById(R.id.tv_title);
        title.setText(type);

        TextView sureTv = (TextView) textEntryView.findViewById(R.id.tv_confirm);
        final TextView cancelTv = (TextView) textEntryView.findViewById(R.id.tv_cancel);
        WheelView wheel_view = (WheelView) textEntryView.findViewById(R.id.wheel_data);
        wheel_view.setData(choiceValues);//设置滚轮的选择数据
        wheel_view.setDefault(defValue);//设置默认数据

        //滚轮的选择监听
        wheel_view.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(final int id, String text) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Out-of-range ids are ignored, so keyValue keeps its previous value.
                        if (id >= 0 && id < choiceValues.size()) {
                            keyValue[0] = choiceValues.get(id);
                        }
                    }
                });
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both being empty means there is no preset and no scroll has ended, so the
                    // first entry is used. Otherwise keyValue holds the preset until a scroll
                    // ends: with typeValue "B" and no scroll, "B" is written and posted even if
                    // the list does not contain it.
                    if (TextUtils.isEmpty(typeValue) && TextUtils.isEmpty(keyValue[0])) {
                        textView.setText(choiceValues.get(0));
                        EventBus.getDefault().post(new CommonEvent(5, "" + choiceValues.get(0)));
                    } else {
                        textView.setText(keyValue[0]);
                        EventBus.getDefault().post(new CommonEvent(5, keyValue[0]));
                    }

                } catch (Exception e) {

                }
                // Runs after the try/catch, so the dialog closes even when the update above
                // throws.
                dialog.dismiss();
            }


        });


        /*关闭弹出框*/
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        /*关闭弹框*/
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(textEntryView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


}
