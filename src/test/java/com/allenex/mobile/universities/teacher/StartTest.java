/*
 * Starts the teacher app from WelcomeActivity and follows the path to the home screen. Without a
 * login it leads to LoginActivity, whose form login fills and submits; a good login stores the
 * teacher in BaseSp and opens MainActivity with that teacher's classes. updateOffered adds a newer
 * version to the server and starts as a logged-in teacher, and the update tests then check the
 * dialog's buttons, the forced case and the download's ProgressDialog.
 */
package com.allenex.mobile.universities.teacher;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static LoginActivity login(String name, String password) {
        LoginActivity login = Screens.next(LoginActivity.class);
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText(name);
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText(password);
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        // Returns the login screen so callers can wait for it to finish or to show its warning.
        return login;
    }

    @Test
    public void startGoesToTeacherLoginAndOnToHome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = login("zhanglaoshi", "123456");
        Screens.waitFor(login::isFinishing);
        assertTrue(BaseSp.getInstance().isLogin());
        assertEquals("张老师", BaseSp.getInstance().getLoginName());
        assertEquals("示范理工大学", BaseSp.getInstance().getSchoolName());
        // the home screen's first tab lists teacher 101's classes, not another teacher's
        MainActivity home = Screens.next(MainActivity.class);
        RecyclerView classes = home.findViewById(R.id.recycler);
        // The list fills only after the server replies, so the test waits for two rows.
        Screens.waitFor(() -> classes.getChildCount() == 2);
        String shown = Screens.texts(home.findViewById(R.id.fl_main)).toString();
        assertTrue(shown, shown.contains("高等数学") && shown.contains("计算机基础"));
        assertFalse(shown, shown.contains("大学英语"));
        // the server's version is the app's own: no update is offered
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    private static AlertDialog updateOffered(int isForce) {
        JSONObject version = new JSONObject();
        version.put("appType", "2");
        // Version code 2 is above the app's own, so an update must be offered; isForce 0 lets the
        // user put it off, while 1 does not.
        version.put("versionCode", 2);
        version.put("versionName", "1.1");
        version.put("isForce", isForce);
        version.put("changeLog", "修复问题");
        version.put("appUrl", "files/teacher-1.0.apk");
        Screens.server().store().list("versions").add(version);
        // Logging in first makes the start skip the login screen and go straight to MainActivity.
        Screens.logIn("zhanglaoshi", "123456");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Screens.next(MainActivity.class);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("修复问题"));
        return dialog;
    }

    @Test
    public void loggedInStartGoesHomeAndOffersANewerVersion() {
        AlertDialog dialog = updateOffered(0);
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void updatingDownloadsTheNewerVersion() {
        // Confirming starts the download, shown in a ProgressDialog that closes once it reaches
        // 100.
        updateOffered(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> !download.isShowing());
        assertEquals(100, download.getProgress());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        AlertDialog dialog = updateOffered(1);
        // With isForce 1 the put-off button is gone, and back does not close the dialog.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = login("zhanglaoshi", "000000");
        TextView warning = login.findViewById(com.allenex.lib.login_module.R.id.login_tv_warning);
        Screens.waitFor(() -> warning.getVisibility() == View.VISIBLE);
        // The warning shows the server's message, and no login is stored.
        assertEquals("账号或密码错误", warning.getText().toString());
        assertFalse(BaseSp.getInstance().isLogin());
    }
}
