/*
 * Runs the exam module's screens end to end. Each test logs in, routes to a paper through
 * RouterUtils, takes the next started ExamActivity with Screens.next, waits until its first
 * question page exists, and then taps through the UI. The helpers share one path: choose moves the
 * pager to a question and taps options by index, page finds question fragments by walking the
 * fragment tree, and states reads the answer sheet's cell colours back as words. Outcomes are
 * checked on screen and in the server store's temp papers, scores and collections. Two tests swap
 * the computation scheduler for a TestScheduler, so the countdown moves only when told, and
 * RxJavaPlugins is reset after every test for that reason.
 */
package com.allenex.lib.exam_module;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.exam_module.activity.AnswerReportActivity;
import com.allenex.lib.exam_module.activity.ExamAnalysisActivity;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.fragment.BaseQuestionFragment;
import com.allenex.lib.question_base.view.answer_sheet.AnswerSheetItemView;
import com.allenex.test.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The exam screens as a student (李明, user 201) uses them, against the stand-in server's paper 1:
 * q1, q2 single (B, A), q3 multiple (A,C), q4 judge (错), q5 with indefinite q5-1 (A,B,D) and
 * q5-2 (C), q6 subjective.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExamTest {
    /**
     * Titles of the sheet cells that states reads, in paper order. q5 appears only through its two
     * sub-question cells, and no cell for q6 is read.
     */
    private static final List<String> CELLS = Arrays.asList("1", "2", "3", "4", "5-1", "5-2");

    @Before
    public void logIn() {
        // Every test starts logged in as the student account, before any screen is routed to.
        Screens.logIn(1, "20240001", "111111");
    }

    @After
    public void resetRx() {
        // Without this reset, a TestScheduler installed by a timed test would stay the computation
        // scheduler and freeze the countdowns of later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void takesAPaperWithTheAnswerSheet() {
        RouterUtils.goExerciseExam("练习", "1", "1");
        ExamActivity exam = open();
        assertEquals("6", text(exam, R.id.tv_question_total));
        assertEquals("单项选择题", text(exam, R.id.tv_question_type));
        // a single choice moves on, a multiple choice stays
        choose(exam, "q1", 1);
        assertEquals(1, pager(exam).getCurrentItem());
        assertEquals("2", text(exam, R.id.tv_question_position));
        // choose itself moves the pager to q3's page 2; the assertion shows that tapping A and C
        // does not move past it.
        choose(exam, "q3", 0, 2);
        assertEquals(2, pager(exam).getCurrentItem());
        // the sheet jumps to a question and closes
        openSheet(exam);
        // Cells are found by their title, so "4" is the judge question; the tap jumps there and
        // also hides the sheet.
        cell(sheet(exam), "4").performClick();
        Screens.waitFor(() -> !sheet(exam).isShown());
        assertEquals("判断题", text(exam, R.id.tv_question_type));
        // Answering the judge question moves on to q5, the page that holds the indefinite
        // sub-questions.
        choose(exam, "q4", 1);
        assertEquals("不定项选择题", text(exam, R.id.tv_question_type));
        openSheet(exam);
        // Only q1, q3 and q4 have answers, because q2 was skipped by the jump. The current marker
        // sits on 5-1 because the pager now shows q5 with its first sub-question.
        assertEquals(Arrays.asList("selected", "unselected", "selected", "selected", "unselected", "unselected"), states(sheet(exam)));
        assertEquals(View.VISIBLE, cell(sheet(exam), "5-1").findViewById(com.allenex.lib.question_base.R.id.exam_answer_sheet_item_current).getVisibility());
        assertEquals(View.INVISIBLE, cell(sheet(exam), "4").findViewById(com.allenex.lib.question_base.R.id.exam_answer_sheet_item_current).getVisibility());
    }

    @Test
    public void savesProgressAndRestoresIt() {
        RouterUtils.goExerciseExam("练习", "1", "1");
        ExamActivity exam = open();
        choose(exam, "q1", 1);
        // Each tap is saved to the temp paper while the screen stays open. An answer is stored as
        // option letters, each followed by a comma, so B alone becomes "B,".
        Screens.waitFor(() -> "B,".equals(temp().getJSONObject("answers").getString("q1")));
        choose(exam, "q3", 0, 2);
        // Back asks first. The dialog's right button closes the screen, and by then q3's two
        // options are stored.
        exam.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Screens.waitFor(exam::isFinishing);
        assertEquals("A,C,", temp().getJSONObject("answers").getString("q3"));

        // Opening the same paper again restores the saved answers: B is selected on q1, and the
        // sheet marks q1 and q3 but not q4, which this test never answered.
        RouterUtils.goExerciseExam("练习", "1", "1");
        ExamActivity again = open();
        assertTrue(options(again, "q1").getChildAt(1).isSelected());
        assertFalse(options(again, "q1").getChildAt(0).isSelected());
        openSheet(again);
        assertEquals(Arrays.asList("selected", "unselected", "selected", "unselected", "unselected", "unselected"), states(sheet(again)));
    }

    /**
     * Single and judge questions score when right; a multiple choice scores only when complete; an
     * indefinite choice scores half for some right options and no wrong one; the subjective one is
     * not graded.
     */
    @Test
    public void submitsAndTheReportShowsTheServersGrade() {
        BaseSp.getInstance().setGoodsId("g1");
        // Traced against the paper: q1 B and q4 at index 1 are right, q2 C is wrong, and q3 with A
        // alone is incomplete. q5-1 with A,B lacks D, so it earns half and is still drawn as
        // wrong; q5-2 C is right. That gives 3 right cells out of 6.
        AnswerReportActivity report = submit("q1", "1", "q2", "2", "q3", "0", "q4", "1", "q5-1", "01", "q5-2", "2");
        assertEquals("6/12分", text(report, R.id.exam_report_header_score));
        assertEquals("答对 3/6 题", text(report, R.id.exam_report_header_right));
        assertEquals(Arrays.asList("right", "wrong", "wrong", "right", "wrong", "right"), states(report.findViewById(R.id.exam_answer_sheet_layout)));
        // with a goods package, the knowledge points by chapter
        RecyclerView chapters = report.findViewById(R.id.recycler2);
        assertEquals(Arrays.asList("第一章 总论", "第二章 会计科目与账户"), Screens.texts(chapters));
        // Tapping a chapter row expands it in place and inserts each knowledge point with its
        // right/total count, so two rows become six.
        chapters.getChildAt(0).performClick();
        Screens.waitFor(() -> Screens.texts(chapters).size() == 6);
        assertEquals(Arrays.asList("第一章 总论", "会计要素", "1/2", "会计等式", "0/1", "第二章 会计科目与账户"), Screens.texts(chapters));
    }

    @Test
    public void collectsAndLetsGoOfAQuestion() {
        RouterUtils.goExerciseExam("练习", "1", "1");
        ExamActivity exam = open();
        // The collect button toggles: the first tap adds q1 to examCollections, and the second tap
        // removes it and restores the label.
        exam.findViewById(R.id.layout_answer_collect).performClick();
        Screens.waitFor(() -> "已收藏".equals(text(exam, R.id.collect_tv)));
        assertEquals("q1", Screens.server().store().list("examCollections").getJSONObject(0).getString("questionId"));
        exam.findViewById(R.id.layout_answer_collect).performClick();
        Screens.waitFor(() -> "收藏".equals(text(exam, R.id.collect_tv)));
        assertTrue(Screens.server().store().list("examCollections").isEmpty());
    }

    @Test
    public void showsAndHidesTheAnalysis() {
        RouterUtils.goHomeAndTestExam("作业", "1", "t1", "1", "45", "", "1", "1", "3");
        ExamActivity exam = open();
        // The analysis view already exists, hidden, before the button is tapped.
        View analysis = page(exam, "q1").getView().findViewById(com.allenex.lib.question_base.R.id.view_analysis);
        assertFalse(analysis.isShown());
        // btn_paper toggles the current page's analysis and switches its own label to the collapse
        // text.
        exam.findViewById(R.id.btn_paper).performClick();
        assertTrue(analysis.isShown());
        assertTrue(Screens.texts(analysis).contains("正确答案: B"));
        assertEquals("收起解析", text(exam, R.id.btn_paper));
        exam.findViewById(R.id.btn_paper).performClick();
        assertFalse(analysis.isShown());
    }

    @Test
    public void reviewsASubmittedPaperTheWrongAndTheCollectedQuestions() {
        // Only q1's A is wrong here. q2 A, q3 A and C, q4 at index 1, q5-1 A,B,D and q5-2 C all
        // match the key, so the wrong list and later the collection hold just q1.
        submit("q1", "0", "q2", "0", "q3", "02", "q4", "1", "q5-1", "013", "q5-2", "2");
        // The hand-in creates a score record, and its id opens the record view.
        String scoreId = sheet().getString("personPaperScoreId");

        RouterUtils.goExerciseRecordExam("记录", scoreId, "1");
        ExamActivity record = open();
        // In record mode the options are read-only: tapping B leaves the handed-in A selected.
        options(record, "q1").getChildAt(1).performClick();
        assertTrue(options(record, "q1").getChildAt(0).isSelected());
        assertFalse(options(record, "q1").getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_paper).getVisibility());

        // The wrong-question entry shows only q1, and its analysis counts the one wrong attempt
        // from the hand-in above.
        RouterUtils.goErrorExam("错题", "1", "");
        ExamActivity wrong = open("q1");
        assertEquals("1", text(wrong, R.id.tv_question_total));
        wrong.findViewById(R.id.btn_paper).performClick();
        assertTrue(Screens.texts(page(wrong, "q1").getView()).contains("你答错次数: 1"));
        wrong.findViewById(R.id.layout_answer_collect).performClick();
        Screens.waitFor(() -> "已收藏".equals(text(wrong, R.id.collect_tv)));

        // Collecting q1 from the wrong list makes it the only question of the collection entry.
        RouterUtils.goCollectionExam("收藏", "1", "");
        ExamActivity collected = open("q1");
        assertEquals("1", text(collected, R.id.tv_question_total));
    }

    /**
     * The older entries open the exam screen in the mode they are named after.
     */
    @Test
    public void olderEntriesOpenTheirMode() {
        // A hand-in with only q1 answered, as A, gives the record entry something to show.
        submit("q1", "0");
        String scoreId = sheet().getString("personPaperScoreId");
        RouterUtils.goExamRecordActivity("记录", scoreId, "1");
        assertTrue(options(open(), "q1").getChildAt(0).isSelected());
        RouterUtils.goWrongRecordActivity("1", "k1");
        assertEquals("2", text(open("q1"), R.id.tv_question_total));
        RouterUtils.goExerciseRecordActivity("1", "");
        // Screens.next is used without waiting for q1, because this entry finds no question and
        // ends on the empty view.
        ExamActivity collected = Screens.next(ExamActivity.class);
        Screens.waitFor(() -> collected.findViewById(com.allenex.lib.base_module.R.id.empty_view_message).isShown());
    }

    @Test
    public void theTaskAndTestEntryTakesAPaperToAnswer() {
        // Clears what the exam provider holds, so the paper shown must come from this entry's own
        // load.
        ExamProviderImp.getExamProvider().clear();
        RouterUtils.goTaskAndTestExamActivity("作业", "g1", "1", "1");
        ExamActivity exam = open();
        choose(exam, "q1", 1);
        exam.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Screens.waitFor(exam::isFinishing);
        // Progress made through this entry lands in the same temp paper store as progress from the
        // exercise entry.
        assertEquals("B,", temp().getJSONObject("answers").getString("q1"));
    }

    @Test
    public void submitsByItselfWhenTheTimeIsUp() {
        // With the TestScheduler as the computation scheduler, the countdown advances only through
        // advanceTimeBy.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RouterUtils.goHomeAndTestExam("测试", "1", "t1", "1", "1", "", "1", "0", "3");
        ExamActivity exam = open();
        choose(exam, "q1", 1);
        // The limit works out to 60 seconds here: after 59 the toolbar shows 00:01 left, and no
        // sheet has been handed in yet.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        Screens.waitFor(() -> "00:01".equals(text(exam, com.allenex.lib.base_module.R.id.toolbar_right)));
        assertNull(sheet());
        // The last second hands the paper in without a tap and opens the report. With only q1
        // answered, the score begins with 2, and spendTime records 60.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AnswerReportActivity report = Screens.next(AnswerReportActivity.class);
        Screens.waitFor(() -> text(report, R.id.exam_report_header_score).startsWith("2/"));
        assertEquals(60, sheet().getIntValue("spendTime"));
    }

    @Test
    public void theReportOpensTheAnalysisOfAllOrOfTheWrongQuestions() {
        // The wrong answers here are q1 (A) and q5-1 (C alone); every other answer matches the
        // key.
        AnswerReportActivity report = submit("q1", "0", "q2", "0", "q3", "02", "q4", "1", "q5-1", "2", "q5-2", "2");
        report.findViewById(R.id.exam_answer_report_btn_all).performClick();
        ExamAnalysisActivity all = analysis();
        assertEquals("全部解析", text(all, com.allenex.lib.base_module.R.id.toolbar_title));
        // Six pages, one per question, with q5's sub-questions inside its single page.
        assertEquals(6, pager(all).getAdapter().getCount());
        report.findViewById(R.id.exam_answer_report_btn_wrong).performClick();
        ExamAnalysisActivity wrong = analysis();
        assertEquals("错题解析", text(wrong, com.allenex.lib.base_module.R.id.toolbar_title));
        // Only the two wrong questions get pages, yet the total label still shows the paper's six.
        // q5-1's parent position is 1, its place in this shorter list, and q5-2, answered right,
        // gets no page.
        assertEquals(2, pager(wrong).getAdapter().getCount());
        assertEquals("6", text(wrong, R.id.tv_question_total));
        assertEquals(1, page(wrong, "q5-1").getMyQuestion().getParent_position());
        assertNull(page(wrong, "q5-2"));
    }

    /**
     * In the wrong-only analysis a sub-question's parent stands at another place than in the paper.
     */
    @Test
    public void collectingASubQuestionInTheWrongAnalysisCollectsItsParent() {
        AnswerReportActivity report = submit("q1", "0", "q2", "0", "q3", "02", "q4", "1", "q5-1", "2", "q5-2", "2");
        report.findViewById(R.id.exam_answer_report_btn_wrong).performClick();
        ExamAnalysisActivity wrong = analysis();
        // Page 1 of the wrong-only list is q5, which sits at index 4 in the paper.
        pager(wrong).setCurrentItem(1, false);
        Screens.waitFor(() -> page(wrong, "q5-1") != null);
        wrong.findViewById(R.id.layout_answer_collect).performClick();
        Screens.waitFor(() -> "已收藏".equals(text(wrong, R.id.collect_tv)));
        // The stored collection carries q5, the parent, not the sub-question q5-1 that is on
        // screen.
        assertEquals("q5", Screens.server().store().list("examCollections").getJSONObject(0).getString("questionId"));
    }

    @Test
    public void theReportKeepsItsPaperWhenTheScreenTurns() {
        // The report is built from handIn's intent through a controller, so the test can recreate
        // it with a new configuration.
        ActivityController<AnswerReportActivity> controller = Robolectric.buildActivity(AnswerReportActivity.class,
                handIn("q1", "1", "q2", "2", "q3", "0", "q4", "1", "q5-1", "01", "q5-2", "2")).setup();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity, and controller.get then returns the new
        // instance.
        controller.configurationChange(turned).visible();
        AnswerReportActivity report = controller.get();
        Screens.waitFor(() -> text(report, R.id.exam_report_header_score).length() > 0);
        assertTrue(report.findViewById(R.id.exam_answer_sheet_layout).isShown());
        // These are the same answers as in the grading test, so the same six states must survive
        // the recreation.
        assertEquals(Arrays.asList("right", "wrong", "wrong", "right", "wrong", "right"), states(report.findViewById(R.id.exam_answer_sheet_layout)));
    }

    /**
     * A timed test with a deadline, then one without: the second counts down its own limit.
     */
    @Test
    public void aTestWithoutADeadlineCountsDownItsWholeLimit() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The deadline string keeps only minutes, five minutes ahead of now.
        String inFiveMinutes = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 5 * 60_000));
        RouterUtils.goHomeAndTestExam("测试", "1", "t1", "1", "10", inFiveMinutes, "1", "0", "3");
        ExamActivity first = open();
        // The first test is left through the exit dialog before its deadline comes into play.
        first.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        Screens.waitFor(first::isFinishing);

        RouterUtils.goHomeAndTestExam("测试", "1", "t1", "1", "10", "", "1", "0", "3");
        ExamActivity exam = open();
        // With no deadline, one tick counts down from 10:00 to 09:59.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Screens.waitFor(() -> text(exam, com.allenex.lib.base_module.R.id.toolbar_right).length() > 0);
        assertEquals("09:59", text(exam, com.allenex.lib.base_module.R.id.toolbar_right));
    }

    @Test
    public void aTimedTestWithoutADeadlineGoesOnAfterAPause() {
        RouterUtils.goHomeAndTestExam("测试", "1", "t1", "1", "10", "", "1", "0", "3");
        // Built through a controller, so the test can pause and resume the same instance.
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, Screens.nextStarted()).setup();
        Screens.waitFor(() -> page(controller.get(), "q1") != null);
        controller.pause().resume();
        // Pausing and resuming a timed test without a deadline must not close the screen.
        assertFalse(controller.get().isFinishing());
    }

    /**
     * The bar between a composite question and its sub-questions, dragged past the top: the pane
     * keeps its size through the next layout (here, the one showing the analysis).
     */
    @Test
    public void draggingTheBarPastItsEndKeepsThePaneSize() {
        RouterUtils.goHomeAndTestExam("作业", "1", "t1", "1", "45", "", "1", "1", "3");
        ExamActivity exam = open();
        // With no indexes, choose only moves the pager to q5's page, where 5-1 lives; nothing is
        // tapped.
        choose(exam, "q5-1");
        View pane = page(exam, "q5").getView();
        View up = pane.findViewById(com.allenex.lib.question_base.R.id.sliding_up_layout);
        View bar = pane.findViewById(com.allenex.lib.question_base.R.id.sliding_bar_layout);
        int height = up.getHeight();
        // The touch starts on the bar at y 300 and then moves up by twice the pane's height, well
        // past the top edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300 - 2 * height, 0));
        // Showing the analysis brings a new layout, after which the upper pane must still have its
        // recorded height.
        exam.findViewById(R.id.btn_paper).performClick();
        Screens.waitFor(() -> true);
        assertEquals(height, up.getHeight());
    }

    /**
     * Answers paper 1 through the exam screen (question id, then the indexes of the options to tap
     * as digits) and submits it.
     */
    private static AnswerReportActivity submit(String... answers) {
        // setup takes the report through create, start and resume before the wait.
        AnswerReportActivity report = Robolectric.buildActivity(AnswerReportActivity.class, handIn(answers)).setup().get();
        Screens.waitFor(() -> report.findViewById(R.id.exam_report_header_score).isShown()
                && text(report, R.id.exam_report_header_score).length() > 0);
        return report;
    }

    /** The same up to the hand-in; the report screen's intent (the screen is not built). */
    private static Intent handIn(String... answers) {
        RouterUtils.goExerciseExam("练习", "1", "1");
        ExamActivity exam = open();
        // The answers come in pairs: a question id, then its digits.
        for (int i = 0; i < answers.length; i += 2) {
            // Each digit becomes an option index, so "013" taps options 0, 1 and 3.
            int[] indexes = answers[i + 1].chars().map(c -> c - '0').toArray();
            choose(exam, answers[i], indexes);
        }
        openSheet(exam);
        // The hand-in starts from the sheet's bottom button, and the dialog's left button confirms
        // it.
        exam.findViewById(R.id.exam_answer_sheet_bottom_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        // The report's intent is returned rather than a built activity, so each caller decides how
        // to build the screen.
        Intent started = Screens.nextStarted();
        assertEquals(AnswerReportActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static ExamActivity open() {
        return open("q1");
    }

    /** The exam screen started next, once its first question is on screen. */
    private static ExamActivity open(String firstQuestionId) {
        ExamActivity exam = Screens.next(ExamActivity.class);
        Screens.waitFor(() -> pager(exam).isShown() && page(exam, firstQuestionId) != null);
        return exam;
    }

    private static ExamAnalysisActivity analysis() {
        ExamAnalysisActivity analysis = Screens.next(ExamAnalysisActivity.class);
        Screens.waitFor(() -> pager(analysis).isShown() && page(analysis, "q1") != null);
        return analysis;
    }

    private static JSONObject temp() {
        // Reads the first temp paper record; these tests work on one paper in progress.
        return Screens.server().store().list("examTempPapers").getJSONObject(0);
    }

    /** The sheet handed in for paper 1 (the seed data's sheets are of other papers), or null. */
    private static JSONObject sheet() {
        return Screens.server().store().find("examScores", "paperId", "1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.vp_question_layout);
    }

    /** Goes to the question's page, as a swipe does, and taps the options at indexes. */
    private static void choose(ExamActivity exam, String questionId, int... indexes) {
        // Uses the paper held by the exam provider to map question ids to pager positions.
        List<QuestionBean> questions = ExamProviderImp.getExamProvider().getPaperBean().getQuestionBeanList();
        for (int i = 0; i < questions.size(); i++) {
            // startsWith lets a sub-question id find its parent's page: "q5-1" starts with "q5",
            // so the pager goes to index 4. The loop does not stop at the first match.
            if (questionId.startsWith(questions.get(i).getQuestionId())) {
                pager(exam).setCurrentItem(i, false);
            }
        }
        // The taps wait until the question's page fragment exists.
        Screens.waitFor(() -> page(exam, questionId) != null);
        for (int index : indexes) {
            options(exam, questionId).getChildAt(index).performClick();
        }
        Screens.waitFor(() -> true);
    }

    private static ViewGroup options(FragmentActivity activity, String questionId) {
        return page(activity, questionId).getView().findViewById(com.allenex.lib.question_base.R.id.exam_body_option_layout);
    }

    /** The page showing the question, among the pages that are made. */
    private static BaseQuestionFragment page(FragmentActivity activity, String questionId) {
        // The list is a copy that grows while it is walked. The children of each added fragment
        // are appended, so pages nested inside another fragment, such as sub-question pages, are
        // reached too. Returns null while no page for the id has been made.
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded()) {
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
            }
            if (fragment instanceof BaseQuestionFragment && ((BaseQuestionFragment) fragment).getMyQuestion() != null
                    && questionId.equals(((BaseQuestionFragment) fragment).getMyQuestion().getQuestionId())) {
                return (BaseQuestionFragment) fragment;
            }
        }
        return null;
    }

    private static void openSheet(ExamActivity exam) {
        exam.findViewById(R.id.layout_answer_sheet).performClick();
        // The sheet counts as open once it is shown and holds its first cell.
        Screens.waitFor(() -> sheet(exam).isShown() && cell(sheet(exam), "1") != null);
    }

    private static View sheet(ExamActivity exam) {
        // Looked up inside the exam screen's sheet frame.
        return exam.findViewById(R.id.frame_answer_sheet).findViewById(R.id.exam_answer_sheet_layout);
    }

    /** The answer sheet's cell titled title. */
    private static View cell(View view, String title) {
        // Depth-first search: the first answer sheet item whose texts include the title is
        // returned, and null if none matches.
        if (view instanceof AnswerSheetItemView && Screens.texts(view).contains(title)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How the sheet's cells of paper 1 are drawn. */
    private static List<String> states(View sheet) {
        List<String> states = new ArrayList<>();
        for (String title : CELLS) {
            View number = cell(sheet, title).findViewById(com.allenex.lib.question_base.R.id.exam_answer_sheet_item_number);
            // The state comes from the colour of the number's background drawable. The colours are
            // checked in order, so if two palette colours were equal the earlier word would win.
            int color = ((GradientDrawable) number.getBackground()).getColor().getDefaultColor();
            states.add(color == color(R.color.c16D) ? "right" : color == color(R.color.cFF7) ? "wrong"
                    : color == color(R.color.base_theme) ? "selected" : "unselected");
        }
        return states;
    }

    private static int color(int id) {
        // Resolves the colour resource to the int that the drawable reports, so the comparison is
        // by value.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }
}
