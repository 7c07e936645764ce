/*
 * Shows the signed-in user's profile and lets the user change its fields and avatar. On create it
 * registers on the default EventBus and fetches the profile with the stored token, filling the
 * text views and caching the parsed response, which gates every click. Text fields open an edit
 * screen carrying all current values. Gender is picked in a dialog whose choice comes back as an
 * EDIT_SEX event and is sent to the server with the displayed fields. A new avatar comes from the
 * camera or gallery through photoPath, which survives the startActivityForResult round trip; in
 * onActivityResult the image is compressed to that path, previewed and uploaded, while BASIC_INFO
 * events refetch the profile and CANCEL_ACCOUNT closes the screen.
 */
package com.zenvivio.electric.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.common.mulitiPic.MediaUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.LoginBean;
import com.zenvivio.electric.bean.MineUserInfoBean;
import com.zenvivio.electric.data.CommonEventKey;
import com.zenvivio.electric.data.SharedPreferenceKey;
import com.zenvivio.electric.entities.CommonRequestResultBean;
import com.zenvivio.electric.sys.sysCommon;
import com.zenvivio.electric.utils.CommonEvent;
import com.zenvivio.electric.utils.CompressImage;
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

public class MeActivity extends BaseActivity {

    /**
     * These nine views are filled by MeActivity$$ViewBinder.bind and set to null by its unbind.
     * Each id must exist in activity_ll_me, or binding fails.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_ID)
    TextView tvID;
    @Bind(R.id.img_setting)
    ImageView img_setting;

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Together with TAKEPHOTO = 1, these codes pick the branch in onActivityResult: GALLERY
     * compresses a copy of the chosen image and uploads it, while CUT only shows the preview.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    private String type;
    // 姓名
    private String name = "";
    // 性别
    private String sex = "";
    // 证件号码
    private String idCards = "";
    // 省
    private String province = "";
    // 市
    private String city = "";
    // 县
    private String county = "";
    // 地址
    private String address = "";
    // 手机号
    private String phone = "";
    /**
     * Request code checked in onRequestPermissionsResult. When this permission is granted, the
     * camera starts directly.
     */
    final int OPEN_CAMERA = 2222;
    /**
     * Folder for avatar photos, resolved when the activity is constructed.
     * onRequestPermissionsResult can replace it with the MediaUtil folder, and later photos then
     * go there too.
     */
    private String createPhotoFile = ImagePathUtils.createPhotoFile();//创建照片公共文件夹
    /**
     * Full path of the photo being taken or copied. It is set before the camera starts so that
     * onActivityResult finds the same file, then compresses, previews and uploads from it.
     */
    private String photoPath = "";//照片地址
    private String imageName = "";

    @Override
    public int getLayout() {
        return R.layout.activity_ll_me;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is made before the first fetch and removed in onDestroy. initView
        // writes to bound views, so they must already be bound when super.onCreate returns.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("个人信息");
        img_setting.setVisibility(View.VISIBLE);
    }

    /**
     * Also re-run for every BASIC_INFO event, so each such event costs one more profile request.
     */
    public void initData() {
        getInfo();
    }

    /**
     * Runs on the main thread because the handlers touch views and may call finish. Keys other
     * than these three are ignored, and an EDIT_SEX event with an empty value sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEvent commonEvent) {
        switch (commonEvent.getKey()) {
            case CommonEventKey.CANCEL_ACCOUNT:
                finish();
                break;
            case CommonEventKey.BASIC_INFO:
                initData();
                break;
            case CommonEventKey.EDIT_SEX:
                if (!TextUtils.isEmpty(commonEvent.getValue())) {
                    // modifyUserGender at once overwrites this value with tvSex's text. The gender
                    // dialog sets tvSex to the same choice before posting, so the two agree.
                    sex = commonEvent.getValue();
                    modifyUserGender();
                }
                break;
        }
    }

    /**
     * 修改个人信息
     */
    private void modifyUserGender() {
        // Every field except province and county is re-read from the trimmed visible text, so the
        // request resends the whole profile. Province and county keep the values from the last
        // successful getInfo, or their empty initial values if none has arrived.
        name = tvName.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        address = tvAddress.getText().toString().trim();
        sex = tvSex.getText().toString().trim();
        idCards = tvID.getText().toString().trim();
        city = tvCity.getText().toString().trim();
        // The progress dialog shown here is hidden in both callbacks.
        sysCommon.showProgressDialog(this);
        String token = SharedPreferenceUtils.getToken(this);
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        ApiActions.getUserInfoModify(token, sysCustomer, name, phone, sex, address, idCards, province, city, county,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        LoginBean bean = gson.fromJson(responseInfo.result, LoginBean.class);
                        // Status 1 means success. The name and phone are then cached in
                        // preferences, BASIC_INFO is posted so subscribers reload, and the screen
                        // closes. Any other status shows the server's error text and leaves the
                        // screen open.
                        if (1 == bean.getStatus()) {
                            ToastUtil.showToast(mContext, "修改成功");
                            SharedPreferenceUtils.putString(mContext, SharedPreferenceKey.realName, MeActivity.this.name);
                            SharedPreferenceUtils.putString(mContext, "userPhone", MeActivity.this.phone);
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.BASIC_INFO));
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, bean.getError());
                        }
                        sysCommon.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the dialog is hidden and a toast shown. The local
                        // sex field keeps the new choice even though the server did not store it.
                        sysCommon.hideProgressDialog();
                        ToastUtil.showToast(mContext, "网络链接错误");
                    }
                });
    }

    /**
     * 上传用户头像
     */
    private void uploadImage(File imageFile) {
        sysCommon.showProgressDialog(this);
        String token = SharedPreferenceUtils.getToken(this);
        String sysCustomer = getResources().getString(R.string.sysCustomer);
        // The file is sent as its path string through File.toString, for example
        // folder/0305140709123.jpg.
        ApiActions.getUserIconModify(token, sysCustomer, imageFile + "",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        CommonRequestResultBean bean = gson.fromJson(responseInfo.result, CommonRequestResultBean.class);
                        // On status 1 the avatar is redrawn from the local photoPath rather than a
                        // server URL. BASIC_INFO is then posted and the profile is fetched again,
                        // so the icon URL cached under userAvatar catches up.
                        if (1 == bean.getStatus()) {
                            ToastUtil.showToast(mContext, "上传头像成功");
                            Glide.with(MeActivity.this).load(photoPath).error(R.drawable.icon_default_head).into(ivHead);
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.BASIC_INFO));
                            getInfo();
                        } else {
                            ToastUtil.showToast(mContext, bean.getError());
                        }
                        sysCommon.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        sysCommon.hideProgressDialog();
                        ToastUtil.showToast(mContext, "网络链接错误");
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getInfo() {
        // This fetch shows no progress dialog and its failure callback is empty. If the first
        // fetch fails, mineUserInfoBean stays null and every click stays inactive.
        String token = SharedPreferenceUtils.getToken(mContext);
        ApiActions.getMineUserInfo(token,
                getResources().getString(R.string.sysCustomer),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null response or body skips parsing, which leaves the previously
                        // parsed bean in place.
                        if (null != responseInfo && null != responseInfo.result) {
                            Gson gson = new Gson();
                            // The bean is stored whatever its status. Once any response parses,
                            // onViewClicked stops ignoring img_back; the other clicks need the profile.
                            mineUserInfoBean = gson.fromJson(responseInfo.result, MineUserInfoBean.class);
                            if (null != mineUserInfoBean) {
                                // Only status 1 fills the views. Province and county are not shown
                                // but are kept in fields for modifyUserGender, and the icon URL is
                                // cached in preferences under userAvatar.
                                if (1 == mineUserInfoBean.getStatus()) {
                                    Glide.with(MeActivity.this).load(mineUserInfoBean.getInfo().getIconUrl())
                                            .error(R.drawable.icon_default_head).dontAnimate().centerCrop().into(ivHead);
                                    tvName.setText(mineUserInfoBean.getInfo().getName());
                                    tvPhone.setText(mineUserInfoBean.getInfo().getPhone());
                                    tvCity.setText(mineUserInfoBean.getInfo().getCity());
                                    tvAddress.setText(mineUserInfoBean.getInfo().getAddress());
                                    tvID.setText(mineUserInfoBean.getInfo().getIdCards());
                                    tvSex.setText(mineUserInfoBean.getInfo().getSex());
                                    county = mineUserInfoBean.getInfo().getCounty();
                                    province = mineUserInfoBean.getInfo().getProv();
                                    SharedPreferenceUtils.putString(MeActivity.this, "userAvatar", mineUserInfoBean.getInfo().getIconUrl());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    private void takePhoto(View view) {
        // The popup reports index 1 for camera and 2 for gallery. Any other index does nothing.
        UpdateHeadPopupWindow updateHeadPopupWindow = new UpdateHeadPopupWindow(MeActivity.this, view);
        updateHeadPopupWindow.setmItemsOnClick(new UpdateHeadPopupWindow.ItemsOnClick() {
            @Override
            public void itemsOnClick(int index) {
                //获得当前时间 用来给照片命名
                imageName = getNowTime() + ".png";
                //设置另存到本地的地址
                photoPath = createPhotoFile + "/" + imageName;
                // imageName and photoPath are set before either choice runs. The gallery branch of
                // onActivityResult replaces them with a new .jpg name.
                switch (index) {
                    case 1:
                        //启动相机程序
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //判读版本是否在7.0以上
                        if (Build.VERSION.SDK_INT >= 24) {
                            //7.0及以上通过FileProvider提供文件Uri
                            String updateFileProvider = getPackageName() + ".updateFileProvider";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, MNUpdateApkFileProvider.getUriForFile(MeActivity.this, updateFileProvider, new File(createPhotoFile, imageName)));
                        } else {
                            Uri fileUri = Uri.fromFile(new File(createPhotoFile, imageName));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        }
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//提供临时权限
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        break;
                    case 2:
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Picks from the shared external image collection. The result Intent
                        // carries a content URI, which onActivityResult turns into an absolute
                        // file path.
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {//选择照片成功
            final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            final int def_height = wm.getDefaultDisplay().getHeight();
            // Gives 85% of the display height truncated to an int. For example, a height of 1920
            // gives 1632.
            int default_height = (int) Float.parseFloat(String.valueOf(def_height * 0.85));
            switch (requestCode) {
                case PHOTO_REQUEST_CUT:
                    // This branch only shows the image at photoPath; nothing is uploaded here.
                    Glide.with(this).load(photoPath).error(R.drawable.icon_default_head).into(ivHead);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // The selected image is copied and compressed into the photo folder under
                        // a new .jpg name, so the preview never depends on the gallery's own file, and
                        // uploaded like a camera photo.
                        String imgPath = ImagePathUtils.getImageAbsolutePath(this, data.getData());
                        imageName = getNowTime() + ".jpg";
                        photoPath = createPhotoFile + "/" + imageName;
                        CompressImage.saveHeadPhoto(imgPath, photoPath);
                        Glide.with(this).load(photoPath).error(R.drawable.icon_default_head).into(ivHead);
                        uploadImage(new File(photoPath));
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:
                    // Compresses the camera file in place, with the same path as source and
                    // destination, before the preview and upload.
                    CompressImage.saveHeadPhoto(photoPath, photoPath);
                    Glide.with(this).load(photoPath).error(R.drawable.icon_default_head).into(ivHead);
                    uploadImage(new File(photoPath));
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case OPEN_CAMERA:
                // On grant, the camera starts directly with a .jpg name in the MediaUtil folder,
                // which replaces createPhotoFile for later photos. photoPath is set before launch
                // so the TAKEPHOTO branch finds the file. Denial only shows a toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageName = getNowTime() + ".jpg";
                    createPhotoFile = MediaUtil.createPhotoFile();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photo = new File(createPhotoFile, imageName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24 ? MNUpdateApkFileProvider.getUriForFile(this, getPackageName() + ".updateFileProvider", photo) : Uri.fromFile(photo));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoPath = createPhotoFile + "/" + imageName;
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                } else {
                    Toast.makeText(this, "相机权限禁用了。请务必开启相机权", Toast.LENGTH_SHORT).show();
                }
                break;
            // 其他权限
            default:
                // Request codes other than OPEN_CAMERA are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //获取当前时间字符串，用于照片命名
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives month, day, hour, minute and second, then milliseconds with at least
        // two digits. For example, 5 March 14:07:09.123 gives 0305140709123.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSS");
        return format.format(date);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume, paired with onPause below, to the statistics library.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the default bus would keep
        // delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null until the first parsed getInfo response. The edit screens read province and county from
     * it instead of from text views.
     */
    private MineUserInfoBean mineUserInfoBean;

    /**
     * Every listed id reaches this one handler through MeActivity$$ViewBinder, which debounces the
     * clicks.
     */
    @OnClick({R.id.img_back, R.id.ll_name, R.id.ll_sex, R.id.ll_address, R.id.ll_head, R.id.ll_changePwd, R.id.ll_city, R.id.ll_phone, R.id.ll_ID, R.id.img_setting, R.id.btn_commit})
    public void onViewClicked(View view) {
        // Until the first profile response is parsed, every listed click, img_back included, does
        // nothing; the other clicks also wait for a response that holds the profile.
        if (null != mineUserInfoBean && (null != mineUserInfoBean.getInfo() || view.getId() == R.id.img_back)) {
            switch (view.getId()) {
                case R.id.img_back:
                    onBackPressed();
                    break;
                case R.id.ll_head:
                    takePhoto(view);
                    break;
                case R.id.ll_name:
                    // Each edit screen gets a field key (name, phone, address, ID or city) plus
                    // every current value. Province and county come from the cached profile and
                    // the rest from the trimmed text views.
                    EditInfoActivity.startMe(mContext, "name", tvName.getText().toString().trim(), tvPhone.getText().toString().trim(), tvAddress.getText().toString().trim(), tvSex.getText().toString().trim(), tvID.getText().toString().trim(), mineUserInfoBean.getInfo().getProv(), tvCity.getText().toString().trim(), mineUserInfoBean.getInfo().getCounty());
                    break;
                case R.id.ll_phone:
                    EditInfoActivity.startMe(mContext, "phone", tvName.getText().toString().trim(), tvPhone.getText().toString().trim(), tvAddress.getText().toString().trim(), tvSex.getText().toString().trim(), tvID.getText().toString().trim(), mineUserInfoBean.getInfo().getProv(), tvCity.getText().toString().trim(), mineUserInfoBean.getInfo().getCounty());
                    break;
                case R.id.ll_address:
                    EditInfoActivity.startMe(mContext, "address", tvName.getText().toString().trim(), tvPhone.getText().toString().trim(), tvAddress.getText().toString().trim(), tvSex.getText().toString().trim(), tvID.getText().toString().trim(), mineUserInfoBean.getInfo().getProv(), tvCity.getText().toString().trim(), mineUserInfoBean.getInfo().getCounty());
                    break;
                case R.id.ll_ID:
                    EditInfoActivity.startMe(mContext, "ID", tvName.getText().toString().trim(), tvPhone.getText().toString().trim(), tvAddress.getText().toString().trim(), tvSex.getText().toString().trim(), tvID.getText().toString().trim(), mineUserInfoBean.getInfo().getProv(), tvCity.getText().toString().trim(), mineUserInfoBean.getInfo().getCounty());
                    break;
                case R.id.ll_sex:
                    // The dialog's index which maps back into this array, 0 for 男 and 1 for 女.
                    // tvSex changes at once, and the EDIT_SEX event makes onEventMainThread send
                    // the whole profile with the new gender.
                    final String[] genders = "男,女".split(",");
                    getDialogItem(this, R.color.colorPrimary, "", genders, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tvSex.setText(genders[which]);
                            EventBus.getDefault().post(new CommonEvent(CommonEventKey.EDIT_SEX, genders[which]));
                        }
                    });
                    break;
                case R.id.ll_city:
                    EditInfoActivity.startMe(mContext, "city", tvName.getText().toString().trim(), tvPhone.getText().toString().trim(), tvAddress.getText().toString().trim(), tvSex.getText().toString().trim(), tvID.getText().toString().trim(), mineUserInfoBean.getInfo().getProv(), tvCity.getText().toString().trim(), mineUserInfoBean.getInfo().getCounty());
                    break;
                case R.id.ll_changePwd:
                    Intent intChange = new Intent(this, RegisterActivity.class);
                    // Opens the register screen in its change mode for the password change.
                    intChange.putExtra(RegisterActivity.EXTRA_CODE.I_TYPE, RegisterActivity.EXTRA_CODE.TYPE_CHANGE);
                    startActivity(intChange);
                    break;
                case R.id.img_setting:
                    Intent intSetting = new Intent(this, SettingInfoActivity.class);
                    startActivity(intSetting);
                    break;
            }

        }
    }

    /**
     * @param mContext  上下文对象
     * @param colorRes  对话框分割线颜色,传入资源id
     * @param title     对话框标题,不显示标题传入:""
     * @param items     列表数组,String[]
     * @param listenner DialogInterface.OnClickListener
     */
    public static void getDialogItem(Context mContext, int colorRes, String title, String[] items, DialogInterface.OnClickListener listenner) {
        // Builds a list dialog and shows it. Only then are the title and divider recoloured,
        // because those views are looked up on the shown dialog.
        AlertDialog.Builder builder = MeActivity.getAlertDialog(mContext);
        builder.setItems(items, listenner);
        builder.setTitle(title);
        AlertDialog alert = builder.create();
        alert.show();
        MeActivity.setDialogTitleColor(alert, colorRes);
    }

    private static AlertDialog.Builder getAlertDialog(Context context) {
        WeakReference<Context> contextRef = new WeakReference<Context>(context);
        // From API 11 the builder uses the device-default light theme; on older versions it uses
        // the context's default theme.
        if (Build.VERSION.SDK_INT >= 11) {
            return new AlertDialog.Builder(contextRef.get(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        return new AlertDialog.Builder(contextRef.get());
    }

    /**
     * 修改dialog分划线颜色
     *
     * @param dialog
     * @param colorId
     */
    private static void setDialogTitleColor(Dialog dialog, int colorId) {
        try {
            Context mContext = dialog.getContext();
            // getIdentifier returns 0 for an unknown name. Any lookup that yields no view throws
            // on the next call and lands in the catch, which leaves the dialog unchanged; a
            // missing divider therefore also skips the title colour.
            int divierId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            divider.setBackgroundColor(mContext.getResources().getColor(colorId));
            int textViewId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
            TextView tv = (TextView) dialog.findViewById(textViewId);
            tv.setTextColor(mContext.getResources().getColor(colorId));
        } catch (Exception e) {
            // 未设置标题,不需要设置颜色
        }
    }
}
