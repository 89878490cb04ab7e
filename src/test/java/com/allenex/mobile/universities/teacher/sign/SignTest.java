/*
 * Robolectric tests of roll calls. history() marks a goods class or a cc plan class as tapped,
 * routes to its sign history and builds the started activity from the recorded intent. runOne
 * starts a roll call through the teacher lock screen, ends it, then pauses and resumes the history
 * so it lists the new call. Rows open the result screen, where setStatus changes a student's
 * status through two dialogs. The tests then read the stub server's sign logs to check the stored
 * value.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.signin_module.SignInTest;
import com.allenex.lib.signin_module.TeacherLockActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /** The roll calls' screen of the tapped class, opened from the class menu's entry. */
    private static ActivityController<SignListHistoryActivity> history(boolean ccPlan) {
        SignInTest.tapClass(ccPlan);
        if (ccPlan) {
            RouterUtils.goCcTeacherSignHistory("41");
        } else {
            RouterUtils.goTeacherSignHistory();
        }
        // Under Robolectric the route only records an intent, so the activity is built here from
        // it; setup takes it through create, start and resume.
        Intent started = Screens.nextStarted();
        return Robolectric.buildActivity(SignListHistoryActivity.class, started).setup();
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Both counts are waited for: the adapter fills from the server's reply and the children
        // appear only after layout, so an earlier read sees a stale or empty list.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts a roll call from the history's start button, ends it and comes back. */
    private static void runOne(ActivityController<SignListHistoryActivity> history) {
        history.get().findViewById(R.id.sign_history_start_btn).performClick();
        SignInTest.confirm(SignInTest.start(Screens.next(TeacherLockActivity.class)), R.id.btn_sign_end);
        // Pausing and then resuming the history plays out the return from the lock screen; the
        // later row checks rely on it showing the ended call.
        history.pause().resume();
    }

    /** Sets the status of the row through the bottom dialog's option (0 leave, 1 present, 2 late, 3 absent). */
    private static void setStatus(RecyclerView list, int row, int option) {
        list.getChildAt(row).findViewById(R.id.sign_result_status).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rv);
        // The options load into the dialog's own recycler, so its four rows are waited for before
        // one is clicked.
        Screens.waitFor(() -> options.getChildCount() == 4);
        options.getChildAt(option).performClick();
        // The chosen status is applied only after the result dialog's confirm is pressed, which is
        // what the stored log checked afterwards reflects.
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_result_dialog_confirmTv).performClick();
    }

    @Test
    public void goodsClassHistoryGainsTheEndedRollCallAndItsRowOpensTheResult() {
        ActivityController<SignListHistoryActivity> history = history(false);
        RecyclerView list = rows(history.get(), 1);
        // The seeded call's time is formatted in the JVM's default time zone, as the row formats
        // it, so the expected string holds wherever the test runs.
        String seeded = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1714525200000L));
        assertEquals(Arrays.asList("第1次签到  已签到1/2人", seeded), Screens.texts(list));
        runOne(history);
        rows(history.get(), 2);
        // The new call is listed first as number 2, with nobody signed because runOne only starts
        // and ends it.
        assertEquals("第2次签到  已签到0/4人", Screens.texts(list).get(0));
        list.getChildAt(0).performClick();
        Intent result = Screens.nextStarted();
        // The row's intent carries the goods class id and the id of the new call, 2.
        assertEquals("31", result.getStringExtra("teacherClassGoodsId"));
        assertEquals("2", result.getStringExtra("teacherSignId"));
    }

    @Test
    public void resultShowsEachStudentsStatusPerClassAndTheTeacherChangesIt() {
        rows(history(false).get(), 1).getChildAt(0).performClick();
        SignResultActivity result = Screens.next(SignResultActivity.class);
        RecyclerView list = rows(result, 1);
        assertEquals("数学1班", text(result, R.id.menu_title));
        assertEquals("1/1", text(result, R.id.sign_result_count_tv));
        assertEquals("出勤", Screens.texts(list).get(Screens.texts(list).size() - 1));
        // Option 2 is late: the row then reads 迟到 and the stored signStatus becomes "2".
        setStatus(list, 0, 2);
        Screens.waitFor(() -> "迟到".equals(text(list.getChildAt(0), R.id.sign_result_status)));
        assertEquals("2", Screens.server().store().list("signLogs").getJSONObject(0).getString("signStatus"));

        // the other class of the menu
        ViewGroup menu = result.findViewById(R.id.menu_base_drop_down);
        ((ListView) ((ViewGroup) menu.getChildAt(menu.getChildCount() - 1)).getChildAt(0)).performItemClick(null, 1, 1);
        // Position 1 of the drop-down menu's list switches to the class's other group. Its only
        // student is absent, so the count drops to 0/1.
        Screens.waitFor(() -> Arrays.asList("赵红", "(S2024002)", "缺勤").equals(Screens.texts(rows(result, 1))));
        assertEquals("0/1", text(result, R.id.sign_result_count_tv));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void ccPlanClassStartsWithoutRollCallsAndItsResultTakesAStatus() {
        ActivityController<SignListHistoryActivity> history = history(true);
        // A cc plan class starts with no roll calls, so the history shows its empty message first.
        Screens.waitFor(() -> "暂无签到记录!".equals(text(history.get(), R.id.empty_view_message)));
        runOne(history);
        RecyclerView list = rows(history.get(), 1);
        assertEquals(Arrays.asList("第1次签到  已签到0/2人"), Screens.texts(list));
        list.getChildAt(0).performClick();
        SignResultActivity result = Screens.next(SignResultActivity.class);
        RecyclerView students = rows(result, 2);
        assertEquals("计算机1班", text(result, R.id.menu_title));
        // The option index is not the stored code: leave, option 0, is stored as "3" in the second
        // cc log, the one for this student.
        setStatus(students, 1, 0);
        Screens.waitFor(() -> "请假".equals(text(students.getChildAt(1), R.id.sign_result_status)));
        JSONObject log = Screens.server().store().list("ccSignLogs").getJSONObject(1);
        assertEquals("3", log.getString("signStatus"));
    }
}
