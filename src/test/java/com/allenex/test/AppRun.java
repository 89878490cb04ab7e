/*
 * Walks the app one screen at a time. run builds the launcher activity, lets the main looper work
 * for a second, and prints the screen's class and visible texts. It fills the login form once when
 * a login is given, then takes from nextScreen the activity the current one started. The walk ends
 * after ten screens, or when no new start comes within about five seconds.
 */
package com.allenex.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.login_module.R;
import com.allenex.mobile.universities.teacher.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Not a test: starts the app from its launcher against the server that -Dserver.url names and
 * prints each screen it reaches (see the README). -Dapp.login=name:password logs in on the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String login = System.getProperty("app.login", "");
        // At most ten screens are printed, so screens that keep starting each other cannot loop
        // forever.
        for (int shown = 0; screen != null && shown < 10; shown++) {
            settle(1000);
            System.out.println("SCREEN " + screen.getClass().getName() + " " + Screens.texts(screen.getWindow().getDecorView()));
            // Splitting with limit 2 keeps any colon inside the password. login is emptied after
            // one try, so a login screen shown again is only printed.
            if (screen instanceof LoginActivity && login.contains(":")) {
                ((EditText) screen.findViewById(R.id.login_et_first)).setText(login.split(":", 2)[0]);
                ((EditText) screen.findViewById(R.id.login_et_second)).setText(login.split(":", 2)[1]);
                screen.findViewById(R.id.login_btn_submit).performClick();
                login = "";
            }
            screen = nextScreen();
        }
    }

    /** The next activity the app starts within 5 s, built as the system would, or null. */
    private static Activity nextScreen() throws Exception {
        // 250 polls with 20 ms sleeps make up about five seconds; the looper is idled on each poll
        // so posted work that starts an activity can run.
        for (int i = 0; i < 250; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as an implicit dial intent, are consumed and
            // skipped, and polling goes on.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        // Unlike nextScreen, this keeps idling for the whole period, so replies from other threads
        // are applied before the screen's texts are read.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
