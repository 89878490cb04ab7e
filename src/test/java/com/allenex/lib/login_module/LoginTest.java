/*
 * Covers the login screen, where a type extra picks the kind of login: 1 for a student card and 2
 * for a teacher, as used here. Each test fills the two fields directly. It reads the outcome from
 * BaseSp, the warning label, the submit button's state or whether the screen finishes.
 */
package com.allenex.lib.login_module;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", type);
        // setup takes the activity through create, start and resume, so its views are ready to
        // fill.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void fill(LoginActivity login, String first, String second) {
        ((EditText) login.findViewById(R.id.login_et_first)).setText(first);
        ((EditText) login.findViewById(R.id.login_et_second)).setText(second);
    }

    @Test
    public void studentLogsInWithCardAndPassword() {
        LoginActivity login = open(1);
        fill(login, "20240001", "111111");
        login.findViewById(R.id.login_btn_submit).performClick();
        // A successful login closes the screen and stores the user's id and display name in
        // BaseSp.
        Screens.waitFor(login::isFinishing);
        assertEquals("201", BaseSp.getInstance().getUserId());
        assertEquals("李明", BaseSp.getInstance().getLoginName());
        assertFalse(BaseSp.getInstance().isTeacherIn());
    }

    @Test
    public void aLoginScreenOpenedWithoutATypeRefusesOnTheForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Without the type extra, the form itself is refused with an unknown-type warning, and the
        // screen stays open.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        fill(login, "zhanglaoshi", "123456");
        login.findViewById(R.id.login_btn_submit).performClick();
        Screens.waitFor(() -> login.findViewById(R.id.login_tv_warning).isShown());
        assertEquals("未知的登录类型", ((TextView) login.findViewById(R.id.login_tv_warning)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void submitStaysOffWhileAFieldIsBlank() {
        LoginActivity login = open(2);
        Button submit = login.findViewById(R.id.login_btn_submit);
        // A field that holds only spaces counts as blank.
        fill(login, "zhanglaoshi", "  ");
        assertFalse(submit.isEnabled());
        fill(login, "", "123456");
        assertFalse(submit.isEnabled());
        fill(login, "zhanglaoshi", "123456");
        assertTrue(submit.isEnabled());
        // The teacher flag is set even though submit was never tapped in this test.
        assertTrue(BaseSp.getInstance().isTeacherIn());
    }
}
