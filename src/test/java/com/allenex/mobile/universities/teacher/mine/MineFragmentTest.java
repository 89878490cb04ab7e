/*
 * Robolectric tests of the home screen's mine tab. Each test logs the teacher in through Screens,
 * builds the home activity and clicks the second navigation child, then works the tab's views. One
 * test checks the shown profile and follows the about entry through a confirm dialog to a dial
 * intent. The other confirms logging out, then checks that the login flag is cleared, the teacher
 * login screen is started, the home finishes and the next launch asks for a login again.
 */
package com.allenex.mobile.universities.teacher.mine;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.teacher.AboutUsActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.WelcomeActivity;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Logs in and opens the mine tab of the home screen. */
    private static MainActivity mineTab() {
        Screens.logIn("zhanglaoshi", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.navigation)).getChildAt(1).performClick();
        return home;
    }

    @Test
    public void showsTheTeacherAndAboutCallsThroughTheDialer() {
        MainActivity home = mineTab();
        assertEquals("张老师", ((TextView) home.findViewById(R.id.list_tv_fragment_mine_name)).getText().toString());
        assertEquals("示范理工大学", ((TextView) home.findViewById(R.id.list_tv_fragment_mine_school)).getText().toString());

        home.findViewById(R.id.list_ll_fragment_mine_aboutUs).performClick();
        AboutUsActivity about = Screens.next(AboutUsActivity.class);
        about.findViewById(R.id.about_us_activity_phone_number).performClick();
        // dialog_right_tv is the confirming button of the dialog that tapping the number opens;
        // the started intent is read only after it is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-012-3456", dial.getDataString());
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheTeacherLogin() {
        MainActivity home = mineTab();
        home.findViewById(R.id.list_tv_fragment_mine_backLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertFalse(BaseSp.getInstance().isLogin());
        // Type 2 is the teacher login, the same type Screens.logIn uses; the default 0 would fail
        // the check if the extra were missing.
        assertEquals(2, Screens.next(LoginActivity.class).getIntent().getIntExtra("type", 0));
        assertTrue(home.isFinishing());

        // the next start asks for the login again
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Screens.next fails unless the welcome screen's next start is the login activity, so this
        // shows the cleared flag outlives the finished home.
        Screens.next(LoginActivity.class);
    }
}
