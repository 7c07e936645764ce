/*
 * Static helpers shared across screens: one app-wide progress dialog, one alarm MediaPlayer, a
 * two-button confirm dialog and dp/pixel conversion. The dialog and the player sit in static
 * fields, so every caller shares the same instance; playSound creates or reuses the player, and
 * StopMedia releases it so the next playSound builds a new one.
 */
package com.zenvivio.electric.sys;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;

import com.zenvivio.electric.R;

public class sysCommon {
    private static ProgressDialog dialog = null;
    private static MediaPlayer mediaPlayer01;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, "", true);
    }

    public static void showProgressDialog(Context context, String title) {
        showProgressDialog(context, title, true);
    }

    public static void showProgressDialog(Context context, String title,
                                          boolean cancelable) {
        // Dismisses any current dialog first, so repeated calls replace the dialog rather than
        // stack a second one on top.
        hideProgressDialog();

        if (context != null) {
            // If show throws, the error is ignored and dialog stays null, because
            // hideProgressDialog has already cleared it.
            try {
                dialog = ProgressDialog.show(context, title, "请稍候……", false,
                        cancelable);
            } catch (Exception ex) {
            }
        }
    }

    public static void hideProgressDialog() {
        if ((dialog != null) && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }

        dialog = null;
    }

    @TargetApi(19)
    public static void playSound(Context context, boolean isHD, boolean isOn) {
        // Three paths: isOn with an idle existing player recreates it and applies the HD boost;
        // isOn false resets the player and returns; otherwise the player is created if missing,
        // started, and after its first completion restarted with looping turned on.
        try {
            //当前没有播放  重新创建
            if (isOn && mediaPlayer01 != null && !mediaPlayer01.isPlaying()) {
                // An existing idle player is released and replaced and played once; this path
                // sets no completion listener, so the sound does not loop.
                mediaPlayer01.release();
                mediaPlayer01 = MediaPlayer.create(context, R.raw.alarm);
                if (isHD) {
                    LoudnessEnhancer loudnessEnhancer = new LoudnessEnhancer(mediaPlayer01.getAudioSessionId());
                    // Gain is given in millibels, so 5000 is a 50 dB boost on this player's audio
                    // session.
                    loudnessEnhancer.setTargetGain(5000);
                    loudnessEnhancer.setEnabled(true);
                }
                mediaPlayer01.start();
            } else {
                if (!isOn) {
                    // reset keeps the object, so the next call with isOn true finds it non-null
                    // and idle and takes the recreate path.
                    if (mediaPlayer01 != null) mediaPlayer01.reset();
                    return;
                }

                if (mediaPlayer01 == null) {
                    mediaPlayer01 = MediaPlayer.create(context, R.raw.alarm);
                }
                mediaPlayer01.start();
                mediaPlayer01.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        mediaPlayer01.start();
                        mediaPlayer01.setLooping(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(19)
    public static void StopMedia() {
        try {
            if (mediaPlayer01 != null) {
                mediaPlayer01.stop();
                mediaPlayer01.release();
                // Nulling the field lets the next playSound create a fresh player rather than use
                // a released one.
                mediaPlayer01 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showConfirm(Context context, String title, String msg, final SysInterface sysInterface) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sysInterface.doSomething();
                            }
                        })
                .setNegativeButton("取消", null).show();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10.3 dp at density 2.0
        // is 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
