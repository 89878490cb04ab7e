/*
 * Robolectric tests of the paper report flow. unitTestReport marks the goods class as tapped,
 * routes to the report and waits until its main container holds five children: a first child and
 * then one block per question type. The tests walk from there into single-question reports and the
 * homework details. One test adds a score to the shared stub server's store and pulls to refresh,
 * checking that the counts and rates are recomputed without duplicating the blocks. The last test
 * builds the question detail with no extras.
 */
package com.allenex.mobile.universities.teacher.report;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.fragment.TeacherGoodsListTest;
import com.allenex.mobile.universities.teacher.test.TestListsTest;
import com.allenex.mobile.universities.teacher.paper.question.QuestionInfoActivity;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaperReportTest {

    /** The goods class's unit test report, once its question parts are shown. */
    public static PaperReportActivity unitTestReport() {
        TestListsTest.tapClass(false);
        // The "1" and "101" are the task and paper ids that the scores added to the store in these
        // tests also carry.
        RouterUtils.goTeacherPaperReport("第一章 单元测试", "1", "101", null);
        PaperReportActivity report = Screens.next(PaperReportActivity.class);
        ViewGroup main = report.findViewById(R.id.main);
        // The blocks are laid out after the server's reply, which arrives on another thread, so
        // the wait runs the main looper until all five children exist; part() would otherwise
        // index children that are not there yet.
        Screens.waitFor(() -> main.getChildCount() == 5);
        return report;
    }

    /** The rings' texts of the report's part (0 = the first question type). */
    private static GridView part(PaperReportActivity report, int part) {
        ViewGroup main = report.findViewById(R.id.main);
        // The index is part + 1 because child 0 of main comes before the question-type blocks, so
        // part 3 is the fourth type, the compound one.
        return main.getChildAt(part + 1).findViewById(R.id.grid_view);
    }

    /** The texts under view without the line ends of their html. */
    private static List<String> trimmed(View view) {
        // Trimming lets the assertions match analysis texts whose rendered html leaves line ends
        // around them.
        return Screens.texts(view).stream().map(String::trim).collect(Collectors.toList());
    }

    @Test
    public void reportShowsTheClassAndEachQuestionAndAPullCountsNewAnswers() {
        PaperReportActivity report = unitTestReport();
        View top = report.findViewById(R.id.paper_report_top);
        assertEquals(Arrays.asList("第一章 单元测试", "起止时间：2024-09-02 08:00--2024-09-09 22:00", "6", "题量", "4", "应交人数",
                "2", "已交人数", "67%", "正确率", "完成情况", "作业详情"), Screens.texts(top));
        ViewGroup main = report.findViewById(R.id.main);
        assertEquals(Arrays.asList("单项选择题(2题,共4分)", "50%", "第1题", "100%", "第2题"), Screens.texts(main.getChildAt(1)));
        assertEquals("多项选择题(1题,共3分)", Screens.texts(main.getChildAt(2)).get(0));
        assertEquals(Arrays.asList("判断题(1题,共1分)", "50%", "第1题"), Screens.texts(main.getChildAt(3)));
        assertEquals(Arrays.asList("不定项选择题(共2小题,共4分)", "100%", "第1题", "50%", "第2题"), Screens.texts(main.getChildAt(4)));
        assertEquals(View.GONE, main.getChildAt(4).findViewById(R.id.bottom_view).getVisibility());

        // 刘洋 hands in meanwhile, every answer right
        Screens.server().store().list("examScores").add(JSONObject.parseObject("{\"personPaperScoreId\":9,\"userId\":212,"
                + "\"paperId\":101,\"taskId\":\"1\",\"spendTime\":2400,\"answers\":{\"1001\":\"B\",\"1002\":\"B\",\"1003\":\"A,C\","
                + "\"1004\":\"B\",\"1051\":\"A,C\",\"1052\":\"A,B\"}}"));
        // After the pull the task has three scores. The overall rate matches 14 right answers of
        // 18 (78%), up from 8 of 12 (67%). The first single-choice question goes from 1 right of 2
        // (50%) to 2 of 3, shown as 67%.
        TeacherGoodsListTest.pull(report.findViewById(R.id.swipe_refresh));
        TextView submitted = report.findViewById(R.id.task_report_top_submit_count);
        // Waiting on the submitted count makes sure the refreshed reply has been applied before
        // the other fields are read.
        Screens.waitFor(() -> "3".equals(submitted.getText().toString()));
        assertEquals("78%", ((TextView) report.findViewById(R.id.task_report_top_rate)).getText().toString());
        assertEquals(Arrays.asList("67%", "第1题", "100%", "第2题"), Screens.texts(part(report, 0)));
        // Still five children shows that the refresh replaces the question blocks instead of
        // appending a second set.
        assertEquals(5, main.getChildCount());
        report.finish();
    }

    @Test
    public void oneQuestionShowsWhoChoseWhatAndACompoundOneOpensAtItsPart() {
        PaperReportActivity report = unitTestReport();
        part(report, 0).getChildAt(0).performClick();
        SingleQuestionReportActivity single = Screens.next(SingleQuestionReportActivity.class);
        Screens.waitFor(() -> single.findViewById(R.id.single_question_report_top) != null);
        View top = single.findViewById(R.id.single_question_report_top);
        // The first question's header shows correct answer B, 2 submitted, 1 right, 50%.
        assertEquals(Arrays.asList("B", "正确答案", "2", "已交人数", "1", "答对人数", "50%", "正确率"), Screens.texts(top));
        ViewGroup options = single.findViewById(R.id.exam_body_option_layout);
        assertEquals(Arrays.asList("A", "x>0", "1人", "（50%）"), Screens.texts(options.getChildAt(0)));
        assertEquals(Arrays.asList("D", "x<0", "0人", "（0%）"), Screens.texts(options.getChildAt(3)));
        // Clicking an option expands it with the students who chose it, so a fifth text appears;
        // option D, which nobody chose, keeps its four texts when clicked.
        options.getChildAt(0).performClick();
        assertEquals("王芳", Screens.texts(options.getChildAt(0)).get(4));
        options.getChildAt(3).performClick();
        assertEquals(4, Screens.texts(options.getChildAt(3)).size());
        assertEquals(true, trimmed(single.findViewById(R.id.view_analysis)).contains("分母不能为零，故 x≠0。"));

        // The second ring of the compound type opens the report paged to that sub-question, so the
        // pager must settle on item 1 and the parent position reads 2.
        part(report, 3).getChildAt(1).performClick();
        SingleQuestionReportActivity compound = Screens.next(SingleQuestionReportActivity.class);
        Screens.waitFor(() -> compound.findViewById(R.id.sliding_down_layout) != null);
        ViewPager pager = compound.findViewById(R.id.sliding_down_layout);
        Screens.waitFor(() -> pager.getCurrentItem() == 1 && pager.getChildCount() > 0);
        assertEquals("2", ((TextView) compound.findViewById(R.id.tv_parent_question_position)).getText().toString());
        List<String> texts = Screens.texts(pager);
        // containsAll is used because a ViewPager keeps neighbouring pages laid out, so their
        // texts mix with the current page's.
        assertEquals(true, texts.containsAll(Arrays.asList("A,B", "1", "50%", "（100%）", "（50%）")));
        report.finish();
    }

    @Test
    public void homeworkDetailsListThePaperAndAQuestionOpensItsSolution() {
        PaperReportActivity report = unitTestReport();
        report.findViewById(R.id.task_report_top_homework).performClick();
        PaperInfoActivity info = Screens.next(PaperInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.recycler);
        // The list fills after the server's reply, so both the adapter count and the laid-out
        // children are waited for before row 0 is read.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals(Arrays.asList("单项选择题", "易", "函数 f(x)=1/x 的定义域是（　）。", "函数的定义域"),
                trimmed(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        QuestionInfoActivity question = Screens.next(QuestionInfoActivity.class);
        Screens.waitFor(() -> question.findViewById(R.id.view_analysis) != null);
        assertEquals("单项选择题", ((TextView) question.findViewById(R.id.question_info_type)).getText().toString());
        ViewGroup options = question.findViewById(R.id.exam_body_option_layout);
        // The detail marks the correct option, B at index 1, as selected, and A as not.
        assertEquals(true, options.getChildAt(1).isSelected() && !options.getChildAt(0).isSelected());
        assertEquals(true, trimmed(question.findViewById(R.id.view_analysis)).contains("分母不能为零，故 x≠0。"));
        report.finish();
    }

    @Test
    public void aQuestionDetailWithoutItsQuestionClosesWithoutLayingItOut() {
        // Built without extras, the detail has no question to show; it must finish itself and
        // leave fl_main empty instead of failing.
        QuestionInfoActivity question = Robolectric.buildActivity(QuestionInfoActivity.class).setup().get();
        assertEquals(true, question.isFinishing());
        assertEquals(0, ((ViewGroup) question.findViewById(R.id.fl_main)).getChildCount());
    }
}
