/*
 * Runs MeActivity and the screens it opens (EditInfoActivity, SettingInfoActivity,
 * RegisterActivity) against the Host helpers. Each test starts from freshLogin, which creates an
 * account with password pw1234. Screens are built through open(), or through next() from the last
 * started intent, and every controller is recorded so close() can destroy it after the test.
 * click() idles the main looper after each tap so that posted work has run before the asserts.
 * Server-side results are read back through profile() and loginStatus() rather than from the UI
 * alone.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.utils.ImagePathUtils;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open() or next() lands here, so close() destroys the ones a failed
     * test leaves open too.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.destroy();
    }

    @Test // profile shown, name edited through EditInfoActivity, gender chosen in the dialog
    public void profileShownNameEditedGenderChosen() throws Exception {
        String phone = freshLogin();
        MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
        TextView name = me.findViewById(R.id.tv_name);
        Host.until(() -> name.length() > 0);
        // A new account's default name is "用户" followed by phone.substring(7); for an 11-character
        // number such as 13512345678 that is "用户5678".
        assertEquals("用户" + phone.substring(7), name.getText().toString());
        assertEquals(phone, text(me, R.id.tv_phone));

        click(me.findViewById(R.id.ll_name));
        EditInfoActivity edit = next(EditInfoActivity.class);
        assertEquals("修改用户名", text(edit, R.id.tv_title));
        EditText et = edit.findViewById(R.id.et_info);
        // The edit screen is prefilled with the name currently shown.
        assertEquals(name.getText().toString(), et.getText().toString());
        // The suffix is nanoTime % 100000, so it lies in 0..99999 and differs between runs. A
        // value left over from an earlier run cannot make the checks pass.
        String newName = "王" + System.nanoTime() % 100000;
        et.setText(newName);
        click(edit.findViewById(R.id.btn_do));
        // A successful save finishes the edit screen and shows the toast. The new name must then
        // appear on MeActivity, in the server profile and on the mine tab of a newly opened main
        // screen.
        Host.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Host.until(() -> newName.equals(name.getText().toString()));
        assertEquals(newName, profile().get("name").getAsString());
        assertEquals(newName, mineName().getText().toString());

        click(me.findViewById(R.id.ll_sex));
        // Item 1 of the gender dialog is the one expected to store "女". After choosing it,
        // MeActivity itself is expected to finish.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.until(me::isFinishing);
        assertEquals("女", text(me, R.id.tv_sex));
        assertEquals("女", profile().get("sex").getAsString());
        // Saving the gender must not overwrite the name saved just before.
        assertEquals(newName, profile().get("name").getAsString());
    }

    @Test // avatar from the camera (once allowed) and from the album is compressed, uploaded as avator and shown by its iconUrl
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromCameraAndAlbumUploaded() throws Exception {
        freshLogin();
        // The mine-tab name is taken before any avatar change so the test can show the upload
        // leaves the name alone.
        TextView mineName = mineName();
        String name = mineName.getText().toString();
        MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
        Host.until(() -> ((TextView) me.findViewById(R.id.tv_name)).length() > 0);

        choose(me, R.id.tv_take_photo);
        // Choosing the camera first requests only the CAMERA permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(me).getLastRequestedPermission().requestedPermissions[0]);
        Host.grant(Manifest.permission.CAMERA);
        // After granting, the permission result is delivered to the activity directly with its
        // OPEN_CAMERA request code. That result is what makes it start the capture intent.
        me.onRequestPermissionsResult(me.OPEN_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries the output Uri; its last path segment names the file the
        // activity expects.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 1600×1200 PNG where the camera would have saved it, inside the directory
        // returned by ImagePathUtils.createPhotoFile().
        try (OutputStream o = new FileOutputStream(new File(ImagePathUtils.createPhotoFile(), out.getLastPathSegment()))) {
            image(1600, 1200).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result carries null data, since the picture is read from the output file rather than
        // from the returned intent.
        shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.until(() -> !avatar().isEmpty());
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        String first = avatar();
        assertEquals(first, profile().get("iconUrl").getAsString());
        // The stored avatar URL must equal the profile's iconUrl and serve an image no larger than
        // 480 on its longest side.
        assertServedCompressed(first);
        assertEquals(name, mineName.getText().toString());

        ShadowActivity.IntentForResult album = choose(me, R.id.tv_pick_album);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A 2000×1000 PNG in the cache dir plays the picked picture and comes back as a file Uri
        // in the result data.
        File picked = new File(app.getCacheDir(), "album.png");
        try (OutputStream o = new FileOutputStream(picked)) {
            image(2000, 1000).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(me).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The wait ends only once userAvatar holds a URL different from the camera upload.
        Host.until(() -> !avatar().equals(first));
        assertEquals(avatar(), profile().get("iconUrl").getAsString());
        assertServedCompressed(avatar());
    }

    @Test // rule: EditInfoActivity titles, prefills and saves only the field its type names; blank input is refused;
          // with an expired session the rows open nothing and back still closes the screen
    public void profileFieldEditByType() throws Exception {
        freshLogin();
        MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
        Host.until(() -> ((TextView) me.findViewById(R.id.tv_name)).length() > 0);
        String name = text(me, R.id.tv_name);
        // rows, shown, titles, keys and values are parallel arrays indexed by field: phone, city,
        // address, ID.
        int[] rows = {R.id.ll_phone, R.id.ll_city, R.id.ll_address, R.id.ll_ID};
        int[] shown = {R.id.tv_phone, R.id.tv_city, R.id.tv_address, R.id.tv_ID};
        String[] titles = {"修改手机号", "修改城市", "修改地址", "修改身份证号"};
        String[] keys = {"phone", "city", "address", "idCards"};
        String[] values = {"13912345678", "杭州", "西湖路1号", "330102199001011234"};
        String[] initial = new String[rows.length];
        // All four starting values are read before any edit, so the later checks can tell
        // untouched fields from edited ones.
        for (int i = 0; i < rows.length; i++) initial[i] = text(me, shown[i]);
        for (int i = 0; i < rows.length; i++) {
            click(me.findViewById(rows[i]));
            EditInfoActivity edit = next(EditInfoActivity.class);
            assertEquals(titles[i], text(edit, R.id.tv_title));
            EditText et = edit.findViewById(R.id.et_info);
            assertEquals(initial[i], et.getText().toString());
            // Only on the phone row, a whitespace-only value is submitted first. It must be
            // refused with a toast and the edit screen must stay open before the real value is
            // saved.
            if (i == 0) {
                et.setText("   ");
                click(edit.findViewById(R.id.btn_do));
                assertEquals("请填写正确的信息", ShadowToast.getTextOfLatestToast());
                assertFalse(edit.isFinishing());
            }
            et.setText(values[i]);
            click(edit.findViewById(R.id.btn_do));
            Host.until(edit::isFinishing);
            // The lambda needs an effectively final copy of the loop index.
            int s = i;
            Host.until(() -> values[s].equals(text(me, shown[s])));
            JsonObject p = profile();
            // After saving field i, fields 0..i hold their new values and the rest still hold
            // their starting values. For example, at i = 1 phone and city are new while address
            // and idCards are unchanged, and the name is untouched throughout.
            for (int j = 0; j <= i; j++) assertEquals(values[j], p.get(keys[j]).getAsString());
            for (int j = i + 1; j < rows.length; j++) assertEquals(initial[j], p.get(keys[j]).getAsString());
            assertEquals(name, p.get("name").getAsString());
        }

        // A token the server cannot accept makes the next MeActivity run with an expired session.
        SharedPreferenceUtils.saveToken(app, "expired");
        MeActivity stale = open(MeActivity.class, new Intent(app, MeActivity.class));
        // Back is clicked again on every check until the screen reports finishing.
        Host.until(() -> {
            click(stale.findViewById(R.id.img_back));
            return stale.isFinishing();
        });
        // Drains intents started so far so the null check below only sees what the name row
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        click(stale.findViewById(R.id.ll_name));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test // account cancellation from 个人信息 → 设置: tips, confirm, account removed, session cleared, login opened
    public void accountCancelled() throws Exception {
        String phone = freshLogin();
        MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
        Host.until(() -> ((TextView) me.findViewById(R.id.tv_name)).length() > 0);
        // The settings icon on the personal info screen is what opens SettingInfoActivity.
        click(me.findViewById(R.id.img_setting));
        SettingInfoActivity setting = next(SettingInfoActivity.class);
        TextView tips = setting.findViewById(R.id.tv_logoff_tips);
        // The cancellation tips load asynchronously, so the test waits for any text before
        // checking its start.
        Host.until(() -> tips.length() > 0);
        assertTrue(tips.getText().toString().startsWith("注销账号后，您的个人资料"));

        click(setting.findViewById(R.id.btn_cancel_account));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancellation goes ahead only through the positive button of the confirmation dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(setting::isFinishing);
        // Cancelling clears the token and companyId and finishes the setting screen as well as
        // MeActivity. It then starts LoginActivity, and the old credentials no longer log in
        // (status 0).
        assertEquals("", SharedPreferenceUtils.getToken(app));
        assertEquals("", SharedPreferenceUtils.getString(app, "companyId", "x"));
        assertTrue(me.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, loginStatus(phone, "pw1234"));
    }

    @Test // 修改密码 from personal info: a code to the phone, the new password logs in, the old one is refused
    public void passwordChangedFromPersonalInfo() throws Exception {
        String phone = freshLogin();
        MeActivity me = open(MeActivity.class, new Intent(app, MeActivity.class));
        Host.until(() -> ((TextView) me.findViewById(R.id.tv_name)).length() > 0);
        click(me.findViewById(R.id.ll_changePwd));
        RegisterActivity change = next(RegisterActivity.class);
        assertEquals("修改密码", text(change, R.id.tv_title));
        ((EditText) change.findViewById(R.id.edit_username)).setText(phone);
        click(change.findViewById(R.id.txt_code));
        Host.until(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.edit_code)).setText(Host.smsCode(phone));
        ((EditText) change.findViewById(R.id.edit_password)).setText("new789");
        click(change.findViewById(R.id.btn_login));
        Host.until(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Status 1 for the new password and 0 for the old one shows the change took effect on the
        // server.
        assertEquals(1, loginStatus(phone, "new789"));
        assertEquals(0, loginStatus(phone, "pw1234"));
    }

    private static int loginStatus(String phone, String password) throws Exception {
        // Logs in through ApiActions with the "hlf-lls" system code and returns the answer's
        // status; these tests expect 1 for accepted and 0 for refused.
        return Host.answer(cb -> ApiActions.getLoginInfo(phone, password, "hlf-lls", cb)).get("status").getAsInt();
    }

    /** The name on the mine tab of a main screen opened now. */
    private TextView mineName() throws Exception {
        // The step service is started before MainActivity, as in the main screen tests.
        Host.stepService();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        click(main.findViewById(R.id.rbtn_mine_par));
        // The mine fragment is added only after the tab click has been handled, so it is awaited
        // before its view is read.
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_mine_name);
    }

    private String freshLogin() throws Exception {
        String phone = Host.newAccount("pw1234");
        Host.login(phone, "pw1234");
        return phone;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // close() can destroy it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Class<T> cls) {
        // Consumes the next intent started on the application, checks it targets the expected
        // class and builds that activity from it, so its extras reach the new screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private ShadowActivity.IntentForResult choose(MeActivity me, int item) {
        // The head row opens a popup; the chosen item is clicked in the latest popup window and
        // the activity-for-result it started is returned.
        click(me.findViewById(R.id.ll_head));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(me).getNextStartedActivityForResult();
    }

    private static void click(View v) {
        v.performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String avatar() {
        return SharedPreferenceUtils.getString(app, "userAvatar", "");
    }

    private static Bitmap image(int w, int h) {
        // A solid ARGB_8888 bitmap of the given size, used only for its dimensions.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        return b;
    }

    private static void assertServedCompressed(String url) throws Exception {
        // Fetches the served image over HTTPS and decodes it.
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        byte[] bytes;
        try (InputStream in = c.getInputStream()) {
            bytes = in.readAllBytes();
        }
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A decoded width above 0 shows the bytes form an image. A longest side of at most 480
        // shows the upload was scaled down; the 1600×1200 and 2000×1000 sources both exceed that.
        assertTrue(b.getWidth() > 0 && Math.max(b.getWidth(), b.getHeight()) <= 480);
    }

    private JsonObject profile() throws Exception {
        // Reads the "info" object of the current user's profile with the token saved at login.
        return Host.answer(cb -> ApiActions.getMineUserInfo(SharedPreferenceUtils.getToken(app), "hlf-lls", cb)).getAsJsonObject("info");
    }
}
