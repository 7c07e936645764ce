/*
 * Screen for adding or editing one family member. The launching intent picks add or edit mode, and
 * in edit mode a passed member fills in the form. Taps arrive through onClick, which opens
 * pickers, a delete confirmation or a photo source menu, or validates the form and sends an add or
 * edit request through ApiActions. takePhoto fixes a photo path, and onActivityResult fills in or
 * clears that path before it is sent with the request. A successful request posts a MEMBER_EDIT
 * event and closes the screen; the activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.zenvivio.electric.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.utils.ValidateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.RelationShipBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.CompressImage;
import com.zenvivio.electric.utils.CustomPopWindow;
import com.zenvivio.electric.utils.ImagePathUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;
import com.zenvivio.electric.utils.ToastUtil;
import com.zenvivio.electric.views.CircleImageView;
import com.zenvivio.electric.views.UpdateHeadPopupWindow;
import com.maning.updatelibrary.MNUpdateApkFileProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XZJSActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_edit_header)
    CircleImageView ivEditHeader;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.rl_gender)
    RelativeLayout rlGender;
    @Bind(R.id.tv_relationship)
    TextView tvRelationship;
    @Bind(R.id.rl_jsgx)
    RelativeLayout rlJsgx;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.rl_jsxx_commit)
    TextView rlJsxxCommit;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    /**
     * name, phone, gender and relationship are refreshed from the views on each commit press;
     * userName comes from the intent and identifies the member for edit and delete.
     */
    private String name = "";
    private String userName = "";
    private String phone = "";
    private String gender = "";
    private String relationship = "";

    /**
     * Mode read from the intent, falling back to I_ADD when the extra is absent.
     */
    private int type = 1;
    private RelationShipBean member;

    /**
     * Read in initData and passed unchanged to every request.
     */
    private String token = "";
    private String companyId = "";
    private String sysCustomer = "";
    //调用照相机返回图片文件
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    //从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //结果
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Delete confirmation; a new instance is built on each delete tap and then wired by
     * initPopClick.
     */
    private CustomPopWindow popWindow;

    /**
     * Keys and mode values a caller uses when building the launch intent for this screen.
     */
    public class EXTRA_CODE {
        //用户名
        public static final String S_USER_NAME = "userName";
        // 从上一个页面传递过来的成员
        public static final String O_MEMBER = "member";
        //当前操作类型
        public static final String I_TYPE = "type";
        //添加
        public static final int I_ADD = 1;
        //编辑
        public static final int I_EDIT = 2;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_xzjs_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        // A missing type extra falls back to add mode; in edit mode a null member leaves the form
        // blank but still shows the delete button.
        type = getIntent().getIntExtra(EXTRA_CODE.I_TYPE, EXTRA_CODE.I_ADD);
        userName = getIntent().getStringExtra(EXTRA_CODE.S_USER_NAME);
        member = (RelationShipBean) getIntent().getSerializableExtra(EXTRA_CODE.O_MEMBER);
        if (type == EXTRA_CODE.I_ADD) {
            tvTitle.setText("添加成员");
            tvDelete.setVisibility(View.GONE);
        } else {
            tvTitle.setText("编辑成员");
            tvDelete.setVisibility(View.VISIBLE);
            if (member != null) {
                edtName.setText(member.getName());
                edtPhone.setText(member.getPhone());
                tvGender.setText(member.getSex());
                tvRelationship.setText(member.getRelation());
                // Glide shows the default head image if the icon URL fails to load; dontAnimate
                // skips Glide's transition into the circular view.
                Glide.with(mContext).load(member.getIconUrl()).error(R.drawable.icon_default_head).dontAnimate().into(ivEditHeader);
            }
        }
        // These are reread on every initData call, including the one a MEMBER_EDIT event triggers.
        token = SharedPreferenceUtils.getToken(this);
        companyId = SharedPreferenceUtils.getString(this, "companyId", "");// 公司id
        sysCustomer = getResources().getString(R.string.sysCustomer);
    }

    @OnClick({R.id.iv_back, R.id.tv_delete, R.id.iv_edit_header, R.id.tv_gender, R.id.tv_relationship, R.id.rl_jsxx_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // initPopClick attaches the confirm handler to this new instance; confirming then
                // runs initDelete.
                popWindow = new CustomPopWindow(this);
                popWindow.show("是否删除此成员？");
                this.initPopClick();//弹窗点击事件
                break;
            case R.id.iv_edit_header:
                takePhoto(ivEditHeader);
                break;
            case R.id.tv_gender:
                // The dialog reports the tapped row as which, and that index reads back from the
                // same array, e.g. which 1 selects the second entry; the picked text is also
                // posted as an event under key 5.
                String[] genderArray = "男,女".split(",");
                getDialogItem(XZJSActivity.this, R.color.colorPrimary, "", genderArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvGender.setText(genderArray[which]);
                        EventBus.getDefault().post(new CommonEvent(5, genderArray[which]));
                    }
                });
                break;
            case R.id.tv_relationship:
                // Same picker flow as gender, over a six-entry list.
                String[] relationshipArray = "父亲,母亲,丈夫,妻子,儿子,女儿".split(",");
                getDialogItem(XZJSActivity.this, R.color.colorPrimary, "", relationshipArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvRelationship.setText(relationshipArray[which]);
                        EventBus.getDefault().post(new CommonEvent(5, relationshipArray[which]));
                    }
                });
                break;
            case R.id.rl_jsxx_commit:
                // Checks run in order and stop at the first failure: empty name, then empty phone,
                // then phone format. Only a valid form reaches a request, edit when type is I_EDIT
                // and add otherwise.
                name = edtName.getText().toString().trim();
                phone = edtPhone.getText().toString().trim();
                gender = tvGender.getText().toString().trim();
                relationship = tvRelationship.getText().toString().trim();
                if (ValidateUtil.isNull(name)) {
                    ToastUtil.showToast(mContext, "姓名不能为空");
                } else if (ValidateUtil.isNull(phone)) {
                    ToastUtil.showToast(mContext, "手机号不能为空");
                } else if (!ValidateUtil.isMobileNum(phone)) {
                    ToastUtil.showToast(mContext, "请输入正确手机号");
                } else if (type == EXTRA_CODE.I_EDIT) {
                    initEdit();
                } else {
                    initSubmit();
                }
                break;
            default:
                break;
        }
    }

    //删除成员监听
    private void initPopClick() {
        // Guards against being called before a delete tap has created the popup.
        if (popWindow != null) {
            popWindow.setOnPopConfirmListener(new CustomPopWindow.OnConfirmClickListener() {
                @Override
                public void onClick() {
                    initDelete();
                }
            });
        }
    }


    //删除成员请求
    private void initDelete() {
        // The progress dialog is hidden on every outcome: after the status check on success, and
        // first thing on failure.
        sysCommon.showProgressDialog(this);
        // The member is identified by userName from the intent; a response status of 1 counts as
        // success, and any other status shows the server's error text.
        ApiActions.getDeleteMembers(token, sysCustomer, companyId, userName, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                CommonRequestResultBean entity = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == entity.getStatus()) {
                    ToastUtil.showToast(mContext, "删除成功");
                    // Listeners for MEMBER_EDIT refresh. This activity is registered too, so its
                    // own handler also re-runs initData.
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.MEMBER_EDIT));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, entity.getError());
                }
                sysCommon.hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }

    private void initEdit() {
        sysCommon.showProgressDialog(this);
        // Same response handling as delete, but sends the form values keyed by userName, plus
        // photoPath, which is empty unless a photo was taken or picked.
        ApiActions.getEditMembers(token, sysCustomer, companyId, userName, name, phone, gender, relationship, photoPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                CommonRequestResultBean entity = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == entity.getStatus()) {
                    ToastUtil.showToast(mContext, "修改成功");
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.MEMBER_EDIT));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, entity.getError());
                }
                sysCommon.hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });
    }

    private void initSubmit() {
        sysCommon.showProgressDialog(this);
        // Add differs from edit only in sending no userName.
        ApiActions.getAddMembers(token, sysCustomer, companyId, name, phone, gender, relationship, photoPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                CommonRequestResultBean entity = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                if (1 == entity.getStatus()) {
                    ToastUtil.showToast(mContext, "添加成功");
                    EventBus.getDefault().post(new CommonEvent(CommonEventKey.MEMBER_EDIT));
                    finish();
                } else {
                    ToastUtil.showToast(mContext, entity.getError());
                }
                sysCommon.hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                sysCommon.hideProgressDialog();
                ToastUtil.showToast(mContext, "网络链接错误");
            }
        });

    }

    final int OPEN_CAMERA = 2222;
    /**
     * Directory for captured and compressed photos, computed once when the activity object is
     * created; imageName and photoPath are rebuilt under it on each photo choice.
     */
    private String createPhotoFile = ImagePathUtils.createPhotoFile();
    private String photoPath = "";
    private String imageName = "";

    //选择拍照或相册
    private void takePhoto(View v) {
        UpdateHeadPopupWindow menuWindow = new UpdateHeadPopupWindow(this, v);
        menuWindow.setmItemsOnClick(new UpdateHeadPopupWindow.ItemsOnClick() {
            @Override
            public void itemsOnClick(int position) {
                // The name and path are fixed before the camera starts because the camera writes
                // straight to that file and onActivityResult reads it back; e.g. a tap at
                // 0305140709123 gives createPhotoFile/0305140709123.png.
                imageName = getNowTime() + ".png";
                photoPath = createPhotoFile + "/" + imageName;
                // Menu positions reuse the request-code constants, so 1 means camera and 2 means
                // gallery both in the menu and in the result.
                switch (position) {
                    //拍照
                    case PHOTO_REQUEST_TAKEPHOTO:
                        Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        //Android 7.0 及以上通过 FileProvider 提供输出 Uri
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            String authority = getPackageName() + ".updateFileProvider";
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, MNUpdateApkFileProvider.getUriForFile(XZJSActivity.this, authority, new File(createPhotoFile, imageName)));
                        } else {
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(createPhotoFile, imageName)));
                        }
                        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intentCamera, PHOTO_REQUEST_TAKEPHOTO);
                        break;
                    //相册选择
                    case PHOTO_REQUEST_GALLERY:
                        // The gallery returns a content Uri in the result data instead of writing
                        // to photoPath, so onActivityResult has to copy it.
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String path = "";
            //得到屏幕高度
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Display height scaled to 85 percent and truncated, e.g. 1920 becomes 1632.
            int popHeight = (int) Float.parseFloat(String.valueOf(wm.getDefaultDisplay().getHeight() * 0.85));
            switch (requestCode) {
                //通过相机拍照
                case PHOTO_REQUEST_TAKEPHOTO:
                    //压缩
                    CompressImage.saveHeadPhoto(photoPath, photoPath);
                    Glide.with(mContext)
                            .load(photoPath).error(R.drawable.icon_default_head).into(ivEditHeader);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // The picked Uri is resolved to a file path and compressed into a new .jpg
                        // under the photo directory, so photoPath points at the copy, not the
                        // gallery file.
                        path = ImagePathUtils.getImageAbsolutePath(XZJSActivity.this, data.getData());
                        imageName = getNowTime() + ".jpg";
                        photoPath = createPhotoFile + "/" + imageName;
                        CompressImage.saveHeadPhoto(path, photoPath);
                        Glide.with(mContext)
                                .load(photoPath).error(R.drawable.icon_default_head).into(ivEditHeader);
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // Reloads the image at the current photoPath.
                    Glide.with(this)
                            .load(photoPath).error(R.drawable.icon_default_head).into(ivEditHeader);
                    break;
            }
        } else {
            // The path picked for a cancelled source names no file, so none is sent.
            photoPath = "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        // Only MEMBER_EDIT is handled; it reloads the intent extras and the stored credentials,
        // and other keys are ignored.
        switch (commonEvent.getKey()) {
            case CommonEventKey.MEMBER_EDIT:
                initData();
                break;
        }
    }

    /**
     * 以当前月日时分秒毫秒生成文件名
     */
    private String getNowTime() {
        // SS prints milliseconds with at least two digits, e.g. 5 March 14:07:09.123 gives
        // 0305140709123; the name carries no year.
        Date date = new Date(System.currentTimeMillis());              //获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSS");  //格式化对象
        String str = format.format(date);

        return str;
    }

    public static void getDialogItem(Context context, int color, String title, String[] array, DialogInterface.OnClickListener onClickListener) {
        // The title is recolored after show because the dialog's title and divider views are only
        // in place once it is shown.
        AlertDialog alertDialog = getAlertDialog(context).setItems(array, onClickListener).setTitle(title).create();
        alertDialog.show();
        setDialogTitleColor(alertDialog, color);
    }

    private static AlertDialog.Builder getAlertDialog(Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // From API 11 the light device-default theme is used; below that the builder gets the
        // default theme.
        return Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(weakReference.get(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(weakReference.get());
    }


    /**
     * 改变AlertDialog的标题 分割线颜色
     *
     * @param alertDialog 弹出框对象
     * @param color       标题 分割线的颜色
     */
    private static void setDialogTitleColor(Dialog alertDialog, int color) {
        try {
            Context context = alertDialog.getContext();
            // Both views are looked up by name at runtime. If either is missing or a lookup fails,
            // the exception is swallowed and the dialog keeps its default colors, though the
            // divider may already be recolored.
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = alertDialog.findViewById(dividerId);
            divider.setBackgroundColor(context.getResources().getColor(color));

            int textViewId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView tv = (TextView) alertDialog.findViewById(textViewId);
            tv.setTextColor(context.getResources().getColor(color));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep holding, and
        // delivering to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
