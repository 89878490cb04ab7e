/*
 * Robolectric tests of the tests screen's three tabs. tapClass, also used by the report tests,
 * logs the teacher in and writes one class's ids into the shared preferences that the screens
 * read. It sets either the goods ids or the cc plan ids and nulls the others. list() clicks a tab
 * and waits for that tab's fragment to show a given number of rows. The tests cover the rows of
 * each tab and a row opening its report, a test not yet open that renders blank and ignores taps,
 * a two-digit submitted count, and a cc plan class with an empty tab.
 */
package com.allenex.mobile.universities.teacher.test;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.allenex.mobile.universities.teacher.test.fragment.ChapterPracticeFragment;
import com.allenex.mobile.universities.teacher.test.fragment.SimulateExamFragment;
import com.allenex.mobile.universities.teacher.test.fragment.UnitTestingFragment;
import com.allenex.test.Screens;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TestListsTest {

    /** Logs the teacher in and stores the class's ids as tapping it in the classes list does. */
    public static void tapClass(boolean ccPlan) {
        Screens.logIn("zhanglaoshi", "123456");
        BaseSp sp = BaseSp.getInstance();
        // Each id is set for one kind of class and nulled for the other, so a value from an
        // earlier call cannot send the screens down the other route.
        sp.setGoodsId(ccPlan ? null : "11");
        sp.setGoodsName(ccPlan ? "计算机基础" : "高等数学");
        sp.setClassGoodsId(ccPlan ? null : "31");
        sp.setTeacherCcPlanId(ccPlan ? "21" : null);
        sp.setTeacherClassCcId(ccPlan ? "41" : null);
    }

    /** Taps the tab; its list once it shows rows rows. */
    static RecyclerView list(TestActivity tests, int index, Class<? extends Fragment> tab, int rows) {
        ((SmartTabLayout) tests.findViewById(R.id.smart_tab)).getTabAt(index).performClick();
        // A one-element array lets the lambda below pass the found recycler out, because a lambda
        // can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor(() -> {
            // The fragments are searched on every poll because the tapped tab's fragment and its
            // view may only exist after the looper has run.
            for (Fragment f : tests.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.recycler);
                }
            }
            // The row count must match exactly, so a list that is still loading keeps the wait
            // going; passing 0 waits for an empty tab.
            return list[0] != null && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    @Test
    public void threeTabsListTheGoodsTestsAndARowOpensItsReport() {
        tapClass(false);
        RouterUtils.goTestActivity("11", "31");
        TestActivity tests = Screens.next(TestActivity.class);
        RecyclerView units = list(tests, 0, UnitTestingFragment.class, 1);
        assertEquals(Arrays.asList("第一章 单元测试", "止：2024-09-09 22:00", "45分钟  共6题  已提交  ", "2", "/4", "67%"),
                Screens.texts(units.getChildAt(0)));
        units.getChildAt(0).performClick();
        PaperReportActivity report = Screens.next(PaperReportActivity.class);
        assertEquals("1", report.getIntent().getStringExtra("paperUsed"));
        report.finish();

        // Index 2 is the simulate exam tab and index 1 the chapter practice tab; the tabs are
        // visited out of order.
        assertEquals(Arrays.asList("第一章 函数与极限", "题量  6"), Screens.texts(list(tests, 2, SimulateExamFragment.class, 1).getChildAt(0)));
        RecyclerView chapters = list(tests, 1, ChapterPracticeFragment.class, 1);
        assertEquals(Arrays.asList("第二章 导数与微分", "题量  2"), Screens.texts(chapters.getChildAt(0)));
        chapters.getChildAt(0).performClick();
        // a practice has no task of its own: the report is headed by the paper's name, without times
        PaperReportActivity practice = Screens.next(PaperReportActivity.class);
        View top = practice.findViewById(R.id.paper_report_top);
        Screens.waitFor(() -> Screens.texts(top).contains("第二章 导数与微分"));
        assertEquals(Arrays.asList("第二章 导数与微分", "2", "题量", "4", "应交人数", "1", "已交人数", "50%", "正确率"), Screens.texts(top).subList(0, 9));
        practice.finish();
    }

    @Test
    public void aTestNotYetOpenStaysBlankInAViewThatShowedAnother() {
        // The added unit test has status "0" and is ordered second in the list, where its row must
        // show no text.
        Screens.server().store().list("reportTests").add(JSONObject.parseObject("{\"kind\":\"unit\",\"teacherClassGoodsId\":31,"
                + "\"paperId\":101,\"taskId\":\"6\",\"taskName\":\"第二章 单元测试\",\"status\":\"0\",\"endTime\":\"2024-09-20 22:00\",\"examTime\":45}"));
        tapClass(false);
        RouterUtils.goTestActivity("11", "31");
        RecyclerView units = list(Screens.next(TestActivity.class), 0, UnitTestingFragment.class, 2);
        // No texts means every text view in the row is hidden or empty, because Screens.texts
        // skips both.
        assertEquals(Collections.emptyList(), Screens.texts(units.getChildAt(1)));
        // the first test's row view taken for the second, as scrolling recycles it
        View row = units.getChildAt(0);
        // Rebinding the first row's holder to position 1 checks that binding the unopened test
        // clears the texts the open one left and stops its click from opening a report.
        units.getAdapter().bindViewHolder(units.getChildViewHolder(row), 1);
        assertEquals(Collections.emptyList(), Screens.texts(row));
        row.performClick();
        // No started activity shows that the click on the blank row was ignored.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTwoDigitSubmittedCountShowsWhole() {
        Store store = Screens.server().store();
        // Nine extra students join class 1, each with an all-right score of six answers for the
        // same task and paper.
        for (int i = 0; i < 9; i++) {
            store.list("users").add(JSONObject.parseObject("{\"userId\":" + (300 + i) + ",\"role\":\"student\",\"name\":\"学生" + i + "\"}"));
            store.list("classMembers").add(JSONObject.parseObject("{\"userId\":" + (300 + i) + ",\"classId\":1}"));
            store.list("examScores").add(JSONObject.parseObject("{\"personPaperScoreId\":" + (100 + i) + ",\"userId\":" + (300 + i)
                    + ",\"paperId\":101,\"taskId\":\"1\",\"spendTime\":1800,\"answers\":{\"1001\":\"B\",\"1002\":\"B\","
                    + "\"1003\":\"A,C\",\"1004\":\"B\",\"1051\":\"A,C\",\"1052\":\"A,B\"}}"));
        }
        tapClass(false);
        RouterUtils.goTestActivity("11", "31");
        RecyclerView units = list(Screens.next(TestActivity.class), 0, UnitTestingFragment.class, 1);
        // Texts 3 to 5 are the count, the total and the rate. Submitted goes from 2 to 11 and
        // expected from 4 to 13. The rate matches 8 of 12 right answers plus 54 more, which gives
        // 62 of 66, shown as 94%.
        assertEquals(Arrays.asList("11", "/13", "94%"), Screens.texts(units.getChildAt(0)).subList(3, 6));
    }

    @Test
    public void aCcPlanClassListsByItsPlanAndAnEmptyTabSaysSo() {
        tapClass(true);
        // The cc route takes the plan id and class id that tapClass(true) stored, 21 and 41.
        RouterUtils.goCcTestActivity("21", "41");
        TestActivity tests = Screens.next(TestActivity.class);
        assertEquals(Arrays.asList("计算机基础 单元测试", "止：2024-09-10 22:00", "30分钟  共3题  已提交  ", "1", "/2", "67%"),
                Screens.texts(list(tests, 0, UnitTestingFragment.class, 1).getChildAt(0)));
        assertEquals(Arrays.asList("计算机基础 第一单元", "题量  3"), Screens.texts(list(tests, 1, ChapterPracticeFragment.class, 1).getChildAt(0)));
        // The empty tab shows no rows, so its page, two parents up from the recycler, is used to
        // find the empty message outside the list.
        View page = (View) list(tests, 2, SimulateExamFragment.class, 0).getParent().getParent();
        TextView message = page.findViewById(R.id.empty_view_message);
        // isShown needs the message and all its parents to be visible, so the wait also checks
        // that the empty view is actually displayed.
        Screens.waitFor(() -> message.isShown() && "暂无模拟考试，即将上线，敬请期待".equals(message.getText().toString()));
    }
}
