/*
 * Tests the family-member list (WDJSActivity) and the add/edit form (XZJSActivity) against a
 * server reached through Host and ApiActions. Each test logs into a newly created account, so the
 * family list starts empty; memberFormChecks relies on this when it expects exactly one member.
 * Screens are opened through open, which records their controllers so close can destroy them after
 * each test. click idles the main looper after each tap so toasts and dialogs exist before the
 * asserts. Results are checked both on screen (row, texts) and on the server (family, member).
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;
import com.zenvivio.electric.apiService.ApiActions;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and emptied of live activities in close; every screen a test builds should go
     * through open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.destroy();
    }

    @Test // a member is added (gender, relationship), edited and deleted; the list reloads on event 24
    public void memberAddedEditedDeleted() throws Exception {
        freshLogin();
        WDJSActivity list = open(WDJSActivity.class, new Intent(app, WDJSActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_wdjs);
        click(list.findViewById(R.id.tv_wdjs_add));
        XZJSActivity add = next();
        assertEquals("添加成员", text(add, R.id.tv_title));
        assertEquals(View.GONE, add.findViewById(R.id.tv_delete).getVisibility());
        // The nanoTime suffixes keep names and phones distinct between runs. The phone is 1580000
        // plus four digits when nanoTime is non-negative, eleven digits in all.
        String name = "李" + System.nanoTime() % 100000, phone = "1580000" + (1000 + System.nanoTime() % 9000);
        ((EditText) add.findViewById(R.id.edt_name)).setText(name);
        ((EditText) add.findViewById(R.id.edt_phone)).setText(phone);
        // By the server checks below, gender item 1 is 女 and relationship item 3 is 妻子.
        pick(add, R.id.tv_gender, 1);
        pick(add, R.id.tv_relationship, 3);
        click(add.findViewById(R.id.rl_jsxx_commit));
        Host.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list reloads asynchronously after the form closes, so the test waits for the new
        // row.
        Host.until(() -> row(rv, name) != null);
        assertTrue(texts(row(rv, name)).contains(phone));
        JsonObject m = member(phone);
        assertEquals("女", m.get("sex").getAsString());
        assertEquals("妻子", m.get("relation").getAsString());

        // The row's edit button opens the same form in edit mode, with the 编辑成员 title, a visible
        // delete button and prefilled fields.
        click(row(rv, name).findViewById(R.id.tv_wdjs_edit));
        XZJSActivity edit = next();
        assertEquals("编辑成员", text(edit, R.id.tv_title));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(name, text(edit, R.id.edt_name));
        assertEquals("妻子", text(edit, R.id.tv_relationship));
        String renamed = name + "改";
        ((EditText) edit.findViewById(R.id.edt_name)).setText(renamed);
        click(edit.findViewById(R.id.rl_jsxx_commit));
        Host.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Both conditions are needed to prove the renamed row replaced the old one and was not
        // added beside it.
        Host.until(() -> row(rv, renamed) != null && row(rv, name) == null);
        assertEquals(renamed, member(phone).get("name").getAsString());

        click(row(rv, renamed).findViewById(R.id.tv_wdjs_edit));
        XZJSActivity delete = next();
        click(delete.findViewById(R.id.tv_delete));
        // Deletion only proceeds after the confirmation dialog's confirm button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
        Host.until(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Host.until(() -> row(rv, renamed) == null);
        // member returns null once no server entry has this phone.
        assertNull(member(phone));
    }

    @Test // rule: XZJSActivity needs a name and a mobile number 1[3-9]xxxxxxxxx before it sends anything
    public void memberFormChecks() throws Exception {
        freshLogin();
        // Opens the form directly in add mode through its type extra.
        XZJSActivity add = open(XZJSActivity.class, new Intent(app, XZJSActivity.class)
                .putExtra(XZJSActivity.EXTRA_CODE.I_TYPE, XZJSActivity.EXTRA_CODE.I_ADD));
        EditText name = add.findViewById(R.id.edt_name), phone = add.findViewById(R.id.edt_phone);
        View commit = add.findViewById(R.id.rl_jsxx_commit);
        // The checks run in order: a valid phone still fails on a missing name.
        phone.setText("13912345678");
        click(commit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("赵六");
        // A single space counts as an empty phone.
        phone.setText(" ");
        click(commit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // 129 fails the second-digit rule, while 199 further down passes.
        phone.setText("12912345678");
        click(commit);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        phone.setText("19912345678");
        click(commit);
        Host.until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, family().size());
        // With no gender picked, the server stores sex as an empty string.
        assertEquals("", member("19912345678").get("sex").getAsString());
    }

    private void freshLogin() throws Exception {
        // A new account per test keeps members from leaking between tests.
        String phone = Host.newAccount("pw1234");
        Host.login(phone, "pw1234");
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private XZJSActivity next() {
        // Reads from the application's queue and checks that the intent targets XZJSActivity, then
        // builds the form from that intent so its extras select add or edit mode.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XZJSActivity.class.getName(), intent.getComponent().getClassName());
        return open(XZJSActivity.class, intent);
    }

    private static void pick(Activity a, int id, int item) {
        // Clicking the field opens a list dialog; item is a zero-based index into its choices.
        click(a.findViewById(id));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, String text) {
        // Measures and lays out at 720x1280 on every call so the list creates children for its
        // current data. It returns the first child having a text exactly equal to text, or null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    private static List<String> texts(View v) {
        // Collects the view's own text, then its descendants' texts, depth first; EditText counts
        // as a TextView.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private JsonArray family() throws Exception {
        // Queries the server with the stored token and companyId, waits through Host.answer and
        // returns the data array.
        return Host.answer(cb -> ApiActions.getFamilyList(SharedPreferenceUtils.getToken(app),
                SharedPreferenceUtils.getString(app, "companyId", ""), "hlf-lls", cb)).getAsJsonArray("data");
    }

    private JsonObject member(String phone) throws Exception {
        for (JsonElement e : family()) {
            if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
