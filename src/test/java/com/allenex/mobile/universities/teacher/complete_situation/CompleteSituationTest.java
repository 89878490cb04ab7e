/*
 * Checks the completion screen reached from a paper report. completion taps the report's completed
 * header, takes the CompleteSituationActivity it opens and finishes the report; rows then switches
 * tabs and reads each row's texts. Tab 0 lists who handed in, with time used and accuracy, and tab
 * 1 lists who did not.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportTest;
import com.allenex.mobile.universities.teacher.test.TestListsTest;
import com.allenex.test.Screens;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CompleteSituationTest {

    /** Taps the tab; the texts of its rows once it shows rows rows. */
    private static List<List<String>> rows(CompleteSituationActivity screen, int tab, Class<? extends Fragment> type, int rows) {
        ((SmartTabLayout) screen.findViewById(R.id.smart_tab)).getTabAt(tab).performClick();
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    list[0] = f.getView().findViewById(R.id.recycler);
                }
            }
            return list[0] != null && list[0].getChildCount() == rows;
        });
        List<List<String>> texts = new ArrayList<>();
        // Rows are read in child order, one list of texts per row.
        for (int i = 0; i < rows; i++) {
            texts.add(Screens.texts(list[0].getChildAt(i)));
        }
        return texts;
    }

    private static CompleteSituationActivity completion(PaperReportActivity report) {
        report.findViewById(R.id.task_report_top_completed).performClick();
        CompleteSituationActivity screen = Screens.next(CompleteSituationActivity.class);
        report.finish();
        return screen;
    }

    @Test
    public void theReportLinksToWhoHandedInAndWhoDidNot() {
        // The unit-test report's class has two students who handed in and two who did not.
        CompleteSituationActivity screen = completion(PaperReportTest.unitTestReport());
        assertEquals(Arrays.asList(Arrays.asList("李明", "用时25min", "67%"), Arrays.asList("王芳", "用时38min", "67%")),
                rows(screen, 0, CompleteListFragment.class, 2));
        assertEquals(Arrays.asList(Arrays.asList("赵红"), Arrays.asList("刘洋")), rows(screen, 1, NoCompleteListFragment.class, 2));
    }

    @Test
    public void aCcPlanClassReportsAndListsByItsClassCcId() {
        TestListsTest.tapClass(true);
        RouterUtils.goTeacherPaperReport("计算机基础 单元测试", "4", "103", "41");
        PaperReportActivity report = Screens.next(PaperReportActivity.class);
        // The header must show the test's time window before the counts are read, since they
        // arrive with the same reply.
        Screens.waitFor(() -> Screens.texts(report.findViewById(R.id.paper_report_top)).contains("起止时间：2024-09-03 08:00--2024-09-10 22:00"));
        // subList(2, 10) skips the first two texts and takes four value-label pairs: 3 questions,
        // 2 due, 1 handed in, 67% correct.
        assertEquals(Arrays.asList("3", "题量", "2", "应交人数", "1", "已交人数", "67%", "正确率"),
                Screens.texts(report.findViewById(R.id.paper_report_top)).subList(2, 10));
        CompleteSituationActivity screen = completion(report);
        // One student handed in and one did not, matching the header's counts.
        assertEquals(Arrays.asList(Arrays.asList("李明", "用时17min", "67%")), rows(screen, 0, CompleteListFragment.class, 1));
        assertEquals(Arrays.asList(Arrays.asList("赵红")), rows(screen, 1, NoCompleteListFragment.class, 1));
    }
}
