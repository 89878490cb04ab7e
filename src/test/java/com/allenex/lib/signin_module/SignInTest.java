/*
 * Exercises the roll-call flow. A teacher draws a gesture to start a roll call, the running screen
 * counts sign-ins, and a student signs in by drawing the same gesture before the roll call's end
 * time. tapClass sets the teacher's class in BaseSp, RouterUtils opens each screen, and draw feeds
 * synthetic touches to a LockView. The created roll calls are read back from the server store.
 * Switching Screens.logIn between the teacher and the student account plays both devices within
 * one test.
 */
package com.allenex.lib.signin_module;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.signin_module.view.LockView;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Draws a gesture through the pad's points, numbered 1-9 by rows. */
    static void draw(LockView pad, int... points) {
        // All events share one timestamp; only their positions differ.
        long t = SystemClock.uptimeMillis();
        // The loop runs one step more than there are points: DOWN on the first point, MOVE on each
        // of the rest, then UP on the last point again, since the index is clamped. For 1,2,3 that
        // gives DOWN 1, MOVE 2, MOVE 3, UP 3.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each point is the centre of one ninth of the pad. Column p%3 and row p/3 map to
            // (2k+1)/6 of the width and height, so point 5 (p 4) lands at the pad's centre.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    pad.getWidth() * (p % 3 * 2 + 1) / 6f, pad.getHeight() * (p / 3 * 2 + 1) / 6f, 0));
        }
    }

    /** The teacher logs in and taps a class, of goods 11 or of cc plan 21, as the class list does. */
    public static void tapClass(boolean ccPlan) {
        Screens.logIn("zhanglaoshi", "123456");
        // Every call sets all four ids and clears the ones of the other kind, so a class chosen
        // earlier in a test does not carry over.
        BaseSp.getInstance().setGoodsId(ccPlan ? null : "11");
        BaseSp.getInstance().setClassGoodsId(ccPlan ? null : "31");
        BaseSp.getInstance().setTeacherCcPlanId(ccPlan ? "21" : null);
        BaseSp.getInstance().setTeacherClassCcId(ccPlan ? "41" : null);
    }

    /** The gesture screen, opened as the roll calls' start button does. */
    static TeacherLockActivity openGesture(boolean ccPlan) {
        tapClass(ccPlan);
        RouterUtils.goTeacherSign();
        return Screens.next(TeacherLockActivity.class);
    }

    /** Starts a roll call with the gesture 1-2-3-5; the running screen once created. */
    static TeacherStartSignActivity startRollCall(boolean ccPlan) {
        return start(openGesture(ccPlan));
    }

    public static TeacherStartSignActivity start(TeacherLockActivity lock) {
        // Four points, the fewest the pad accepts.
        draw(lock.findViewById(R.id.lockView), 1, 2, 3, 5);
        lock.findViewById(R.id.btn_teacher_start_sign).performClick();
        TeacherStartSignActivity running = Screens.next(TeacherStartSignActivity.class);
        TextView count = running.findViewById(R.id.tv_sign_count);
        // The count showing 0 marks that the running screen has loaded the new roll call.
        Screens.waitFor(() -> "0".equals(count.getText().toString()));
        return running;
    }

    private static JSONObject rollCall(String key, int index) {
        return Screens.server().store().list(key).getJSONObject(index);
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_error_message)).getText().toString();
    }

    @Test
    public void gestureNeedsFourPointsAndResetClearsIt() {
        TeacherLockActivity lock = openGesture(false);
        LockView pad = lock.findViewById(R.id.lockView);
        TextView start = lock.findViewById(R.id.btn_teacher_start_sign);
        // Before any drawing, the message shows the four-point hint.
        assertEquals("（手势至少连接4个点）", message(lock));
        draw(pad, 1, 2, 3);
        // A three-point gesture is rejected, and the start button stays off.
        assertEquals("至少连接4个点，请重新绘制", message(lock));
        assertFalse(start.isEnabled());
        draw(pad, 7, 5, 3, 6);
        assertTrue(start.isEnabled());
        // Reset clears the accepted gesture, so the start button turns off again.
        lock.findViewById(R.id.btn_teacher_start_reset).performClick();
        assertFalse(start.isEnabled());
        draw(pad, 1, 4, 7, 8, 9);
        start.performClick();
        // The gesture becomes the signKey as its point numbers in drawing order.
        assertEquals("14789", Screens.nextStarted().getStringExtra("signKey"));
        assertTrue(lock.isFinishing());
    }

    /** Confirms the running screen's end or abandon button through its dialog. */
    public static void confirm(TeacherStartSignActivity running, int button) {
        running.findViewById(button).performClick();
        // The dialog's left button confirms; the right one cancels, as the next test shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        Screens.waitFor(running::isFinishing);
    }

    @Test
    public void rollCallRunsWithTheGestureAndEndsOrIsAbandoned() {
        TeacherStartSignActivity running = startRollCall(false);
        // The new roll call is the second teacherSigns record, after the one already in the store.
        JSONObject created = rollCall("teacherSigns", 1);
        assertEquals("1235", created.getString("signKey"));
        assertEquals("running", created.getString("status"));
        // cancelling the dialog leaves it running
        running.findViewById(R.id.btn_sign_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        assertFalse(running.isFinishing());
        confirm(running, R.id.btn_sign_end);
        assertEquals("ended", created.getString("status"));

        confirm(startRollCall(false), R.id.btn_sign_abandon);
        // Abandoning leaves no record: after a second roll call is started and abandoned, the list
        // still holds two.
        assertEquals(2, Screens.server().store().list("teacherSigns").size());
    }

    /** Opens the student's sign-in as RouterUtils does, for a roll call ending at endTime. */
    private static StudentLockActivity openStudentSign(boolean ccPlan, String signId, long endTime, String key) {
        // A plain host activity starts the sign-in for a result, so the intent that RouterUtils
        // builds can be captured and the result code checked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (ccPlan) {
            RouterUtils.goStudentCcPlanSignActivity(host, 7, "21", signId, endTime, key);
        } else {
            RouterUtils.goStudentSignActivity(host, 7, "11", signId, endTime, key);
        }
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The captured intent is used to build the sign-in screen directly.
        return Robolectric.buildActivity(StudentLockActivity.class, started).setup().get();
    }

    @Test
    public void studentSignsInWithTheTeachersGestureAndIsCounted() {
        TeacherStartSignActivity running = startRollCall(false);
        JSONObject created = rollCall("teacherSigns", 1);
        Screens.logIn(1, "20240001", "111111");
        StudentLockActivity student = openStudentSign(false, created.getString("teacherSignId"),
                created.getLongValue("endTime"), created.getString("signKey"));
        TextView time = student.findViewById(R.id.tv_time);
        // The countdown label shows the seconds left until the roll call's endTime, here between
        // 110 and 119.
        Screens.waitFor(() -> time.getText().toString().matches("11[0-9]s"));
        draw(student.findViewById(R.id.lockView), 1, 2, 3, 6);
        // A wrong gesture keeps the student on the screen with an error message.
        assertEquals("手势密码错误，请重试！", message(student));
        draw(student.findViewById(R.id.lockView), 1, 2, 3, 5);
        Screens.waitFor(student::isFinishing);
        // The right gesture closes the screen with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(student).getResultCode());

        // back on the teacher's device, the running screen counts the student
        Screens.logIn("zhanglaoshi", "123456");
        TextView count = running.findViewById(R.id.tv_sign_count);
        Screens.waitFor(() -> "1".equals(count.getText().toString()));
    }

    @Test
    public void ccPlanRollCallAndTheSignInAfterItsEnd() {
        TeacherStartSignActivity running = startRollCall(true);
        JSONObject created = rollCall("ccCourseSigns", 0);
        // The cc-plan roll call carries the class cc id 41 that tapClass(true) stored.
        assertEquals(41, created.getIntValue("teacherClassCcId"));
        confirm(running, R.id.btn_sign_end);

        // the countdown is over at once: the screen closes with a word
        Screens.logIn(1, "20240001", "111111");
        String id = created.getString("ccCourseSignId");
        // With an endTime half a second away, the screen is already finishing when setup returns,
        // and it leaves a toast.
        assertTrue(openStudentSign(true, id, System.currentTimeMillis() + 500, "1235").isFinishing());
        assertEquals("该签到任务已结束", ShadowToast.getTextOfLatestToast());
        // it ends while the student is on it
        StudentLockActivity late = openStudentSign(true, id, System.currentTimeMillis() + 2500, "1235");
        Screens.waitFor(late::isFinishing);
        // the teacher's end is known to the server: the right gesture is refused
        StudentLockActivity student = openStudentSign(true, id, System.currentTimeMillis() + 60_000, "1235");
        draw(student.findViewById(R.id.lockView), 1, 2, 3, 5);
        // The refusal comes back as the screen's error message rather than a toast, and the screen
        // stays open.
        Screens.waitFor(() -> "该签到任务已结束".equals(message(student)));
        assertFalse(student.isFinishing());
    }
}
