/*
 * Drives the profile screens in Robolectric against the server that Screens holds:
 * UserInfoActivity, its per-field UserInfoEditActivity and the read-only UserInfoShowActivity.
 * Helpers find a list row by its label, read the value or hint it shows, choose options in the
 * picker dialog, type into the edit screen and hand its result back to the profile, and read what
 * the server stored for user 202. Most tests log in first, as the student through the login screen
 * or as a teacher through Screens.logIn, and replies are awaited with Screens.waitFor before
 * asserting.
 */
package com.alribex.lib.userinfo_module.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alribex.lib.userinfo_module.R;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile against the stand-in server: student 202's school requires it and it is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class UserInfoTest {

    /** Logs in as the student 202 through the student login. */
    private static void studentLogin() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled; the click only sends the login, and the caller awaits the screen
        // it opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText("20240002");
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText("222222");
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
    }

    /** The profile the student's login opens. */
    private static UserInfoActivity studentProfile() {
        studentLogin();
        // The login's reply starts the profile; Screens.next returns it as a UserInfoActivity and
        // loaded waits for its rows.
        return loaded(Screens.next(UserInfoActivity.class));
    }

    private static <T extends UserInfoActivity> T loaded(T profile) {
        // The 姓名 row appearing is taken as the sign that the profile's reply has been bound into
        // the list.
        Screens.waitFor(() -> row(profile, "姓名") != null);
        return profile;
    }

    private static View row(Activity profile, String name) {
        RecyclerView list = profile.findViewById(R.id.user_info_rv);
        // Only children the RecyclerView has laid out are searched, so an unbound row gives null
        // and shown or pick then fail with a NullPointerException; a child without the label view
        // is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.info_type_tv);
            if (type != null && type.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String shown(Activity profile, String name) {
        TextView value = row(profile, name).findViewById(R.id.type_name_tet);
        // An empty value reads as "hint " plus its hint, so an empty gender shows as "hint 未填写"
        // and can't be taken for typed text.
        return value.getText().length() > 0 ? value.getText().toString() : "hint " + value.getHint();
    }

    /** Chooses the options at these indexes in the field's picker and submits. */
    private static void pick(Activity profile, String name, int... indexes) {
        row(profile, name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = all(dialog.getWindow().getDecorView());
        int column = 0;
        // Pickers get the indexes in the pre-order of all(), so indexes[0] goes to the first
        // column; fewer indexes than columns throws ArrayIndexOutOfBoundsException.
        for (View view : views) {
            if (view instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) view;
                int old = picker.getValue();
                picker.setValue(indexes[column++]);
                // NumberPicker.setValue does not call the change listener, so it is called here as
                // a scroll would; this lets the options picker refill the second column for the
                // new first choice before that column is set. Example: 身份证所在地 with 1, 1 picks
                // province 1, reloads its cities, then picks city 1.
                shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, picker.getValue());
            }
        }
        for (View view : views) {
            // 确定 is the picker's submit text; its click hands the choice to the field and closes
            // the dialog.
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        Screens.waitFor(() -> true);
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** Opens the field's edit screen; typed null goes back without saving. */
    private static UserInfoEditActivity edit(Activity profile, String name, String typed) {
        row(profile, name).performClick();
        UserInfoEditActivity edit = Screens.next(UserInfoEditActivity.class);
        // the field has the focus, as on a device (Robolectric leaves it to the test)
        shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.edit_tet));
        if (typed == null) {
            edit.onBackPressed();
        } else {
            ((EditText) edit.findViewById(R.id.edit_tet)).setText(typed);
            edit.findViewById(R.id.toolbar_right).performClick();
        }
        // Robolectric does not hand a finished activity's result back to its caller, so the edit's
        // result code and intent are passed to the profile's onActivityResult here, matched by the
        // intent that started the edit.
        shadowOf(profile).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.waitFor(() -> true);
        return edit;
    }

    private static JSONObject stored() {
        // The values the server keeps for user 202 under userFieldValues; one test compares a
        // clone of them before and after refused saves, another writes codes into them before the
        // profile loads.
        return Screens.server().store().find("userFieldValues", "userId", "202").getJSONObject("values");
    }

    private static void save(Activity profile, String toast) {
        profile.findViewById(R.id.save_btn).performClick();
        // Waits until the latest toast reads the expected text, either a check's message or 保存成功.
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginOpensProfileWhichIsCompletedSavedAndOpensHome() {
        UserInfoActivity profile = studentProfile();
        // Opened by the student's login, so the profile is in its from-login mode.
        assertTrue(profile.isFromLogin);
        assertEquals("赵红", shown(profile, "姓名"));
        assertEquals("110101********1234", shown(profile, "身份证号"));
        assertEquals("hint 未填写", shown(profile, "性别"));
        // Gender index 1 shows 女 and is stored as code "2" below; index 0 gives "1" in the next
        // test.
        pick(profile, "性别", 1);
        edit(profile, "手机号码", "13912345678");
        // Province 1 and its city 1 show as 广东省深圳市 and are stored as the city's code 4403.
        pick(profile, "身份证所在地", 1, 1);
        assertEquals("女", shown(profile, "性别"));
        assertEquals("广东省深圳市", shown(profile, "身份证所在地"));
        assertEquals("身份证号仅用于学籍核对", ((TextView) profile.findViewById(R.id.id_info_tv)).getText().toString());
        TextView agree = profile.findViewById(R.id.agree_info_tv);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertTrue(notice.getText().toString().startsWith("个人信息仅用于学籍管理"));
        ((CheckBox) profile.findViewById(R.id.agree_info_cb)).setChecked(true);
        save(profile, "保存成功");
        // A profile opened by login closes after saving and starts MainActivity, and the
        // must-supply flag is cleared.
        Screens.waitFor(profile::isFinishing);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertFalse(BaseSp.getInstance().isMustSupply());
        // the pickers' codes are stored; the next login goes home
        assertEquals("2", stored().getString("gender"));
        assertEquals("4403", stored().getString("idCardAddress"));
        assertEquals("13912345678", stored().getString("mobile"));
        // With the flag cleared and the fields stored, logging in again skips the profile.
        studentLogin();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void requiredFieldsFormatsAndAgreementAreCheckedBeforeSaving() {
        UserInfoActivity profile = studentProfile();
        JSONObject before = (JSONObject) stored().clone();
        // The checks refuse the save in this order, each with its own toast: gender missing, phone
        // too short, email without a domain, agreement unchecked; an emptied email passes.
        save(profile, "性别不能为空");
        pick(profile, "性别", 0);
        edit(profile, "手机号码", "1391234");
        save(profile, "请输入正确的手机号码");
        edit(profile, "手机号码", "13912345678");
        edit(profile, "邮箱", "zhaohong@");
        save(profile, "请输入正确的邮箱");
        edit(profile, "邮箱", "");
        pick(profile, "身份证所在地", 0, 0);
        save(profile, "请阅读并同意个人信息使用说明");
        assertEquals(before, stored());
        // a province without cities is saved by its own code
        ((CheckBox) profile.findViewById(R.id.agree_info_cb)).setChecked(true);
        save(profile, "保存成功");
        // Province 0 has no cities, so its own code 11 is stored; gender index 0 gives code 1.
        assertEquals("11", stored().getString("idCardAddress"));
        assertEquals("1", stored().getString("gender"));
    }

    @Test
    public void storedCodesShowAsTheirTexts() {
        // Codes written before login are what the profile loads and turns back into texts.
        stored().put("gender", "1");
        stored().put("idCardAddress", "3205");
        UserInfoActivity profile = studentProfile();
        assertEquals("男", shown(profile, "性别"));
        assertEquals("江苏省苏州市", shown(profile, "身份证所在地"));
    }

    @Test
    public void editScreenKeepsTheFieldsLengthAndBackChangesNothing() {
        // A teacher logged in directly, and the profile opened with false, so not from login.
        Screens.logIn("zhanglaoshi", "123456");
        RouterUtils.goUserInfoActivity(false);
        UserInfoActivity profile = loaded(Screens.next(UserInfoActivity.class));
        // Back from the email edit: the edit screen shows the field's hint and title, and the
        // profile still shows the field as empty.
        UserInfoEditActivity edit = edit(profile, "邮箱", null);
        assertEquals("请输入邮箱", ((EditText) edit.findViewById(R.id.edit_tet)).getHint().toString());
        assertEquals("邮箱", ((TextView) edit.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("hint 未填写", shown(profile, "邮箱"));
        // Thirteen typed digits reach the profile cut to 11, and the saved edit returns result
        // code 1.
        edit = edit(profile, "手机号码", "1391234567890");
        assertEquals("13912345678", shown(profile, "手机号码"));
        assertEquals(1, shadowOf(edit).getResultCode());
    }

    @Test
    public void editScreenClosesWithNoViewFocused() {
        Screens.logIn("zhanglaoshi", "123456");
        RouterUtils.goUserInfoActivity(false);
        UserInfoActivity profile = loaded(Screens.next(UserInfoActivity.class));
        // a touch screen gives no view the focus at start, so none holds it until the field is touched
        row(profile, "邮箱").performClick();
        UserInfoEditActivity edit = Screens.next(UserInfoEditActivity.class);
        // Unlike edit(), no view is given the focus, so back and the toolbar's right button must
        // each finish the screen without one.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        row(profile, "邮箱").performClick();
        edit = Screens.next(UserInfoEditActivity.class);
        edit.findViewById(R.id.toolbar_right).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theNoticeTappedTwiceShowsOnceAndItsButtonClosesIt() {
        UserInfoActivity profile = studentProfile();
        TextView agree = profile.findViewById(R.id.agree_info_tv);
        ClickableSpan link = ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0];
        // a quick double tap on the link, then on the notice's button
        link.onClick(agree);
        Dialog first = ShadowDialog.getLatestDialog();
        link.onClick(agree);
        Dialog second = ShadowDialog.getLatestDialog();
        // After the second tap the first tap's dialog is no longer showing; two clicks on the
        // latest dialog's button leave it closed.
        assertFalse(first.isShowing());
        View sure = second.findViewById(R.id.tv_sure);
        sure.performClick();
        sure.performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void showScreenIsReadOnlyAndOpensTheEditableOne() {
        Screens.logIn("zhanglaoshi", "123456");
        RouterUtils.goUserInfoShowActivity();
        UserInfoShowActivity show = loaded(Screens.next(UserInfoShowActivity.class));
        assertEquals("张老师", ((TextView) show.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("13800000101", shown(show, "手机号码"));
        // The read-only screen has no save button, and tapping a row starts no edit screen.
        assertNull(show.findViewById(R.id.save_btn));
        row(show, "手机号码").performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        show.findViewById(R.id.toolbar_right).performClick();
        assertNotNull(loaded(Screens.next(UserInfoActivity.class)).findViewById(R.id.save_btn));
    }

    @Test
    public void aRefusedLoadShowsTheServersMessageAndRetryLoadsAgain() {
        // Opened with no one logged in, so the server refuses the load and its message 请先登录 shows
        // in the empty view; after login, retry reloads the same activity.
        RouterUtils.goUserInfoActivity(false);
        UserInfoActivity profile = Screens.next(UserInfoActivity.class);
        TextView message = profile.findViewById(R.id.empty_view_message);
        Screens.waitFor(() -> "请先登录".equals(message.getText().toString()));
        Screens.logIn("zhanglaoshi", "123456");
        profile.findViewById(R.id.empty_view_retry).performClick();
        loaded(profile);
    }

    @Test
    public void backFromProfileOpenedByLoginOpensTheLoginOfTheUsersType() {
        Screens.logIn("zhanglaoshi", "123456");
        RouterUtils.goUserInfoActivity(true);
        UserInfoActivity profile = loaded(Screens.next(UserInfoActivity.class));
        // Back from a profile opened by login returns to the login screen with type 2 for this
        // teacher.
        profile.onBackPressed();
        assertEquals(2, Screens.next(LoginActivity.class).getIntent().getIntExtra("type", 0));
    }
}
