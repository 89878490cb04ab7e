/*
 * Drives the teacher app's homework screens under Robolectric against the server that Screens
 * runs, and checks shown texts, toasts and the records in the server's store. Each test stores a
 * class's ids in the BaseSp singleton through tapClass and then routes to a screen. From there
 * each tap starts the next activity, which Screens.next picks up, so the steps must run in the
 * order written. The chosen questions travel between the choose-tree, question filter, check list
 * and release form through the FilterQuestionUtils singleton. The rows and questions helpers block
 * until a list holds a given count before anything is read from it.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseDataSourceActivity;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseExamDataActivity;
import com.allenex.lib.teacherbase_module.release.ReleaseWorkActivity;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.paper.FilterQuestionActivity;
import com.allenex.mobile.universities.teacher.paper.check.FilterCheckQuestionActivity;
import com.allenex.mobile.universities.teacher.paper.question.QuestionInfoActivity;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Homework tasks against the stand-in server: the task list, choosing questions, publishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HomeworkTest {

    /** Stores the class ids as tapping a class of the seed data does: goods 11 (class 31) or cc plan 21 (class 41). */
    static void tapClass(boolean ccPlan) {
        Screens.logIn("zhanglaoshi", "123456");
        BaseSp sp = BaseSp.getInstance();
        // Each mode sets the other mode's two ids to empty. Calling taskList(false) and then
        // taskList(true) in one test, as the first test does, therefore leaves no goods ids
        // behind.
        sp.setGoodsId(ccPlan ? "" : "11");
        sp.setClassGoodsId(ccPlan ? "" : "31");
        sp.setTeacherCcPlanId(ccPlan ? "21" : "");
        sp.setTeacherClassCcId(ccPlan ? "41" : "");
    }

    /** Logs in, taps the class and opens its task list by the class menu's route. */
    static ConfigTaskActivity taskList(boolean ccPlan) {
        tapClass(ccPlan);
        // A cc plan class is routed by its class cc id (41) to ClassConfigTaskActivity, and a
        // goods class by its goods id (11) to ConfigTaskActivity.
        if (ccPlan) {
            RouterUtils.goCcConfigTaskActivity("41");
            return Screens.next(ClassConfigTaskActivity.class);
        }
        RouterUtils.goConfigTaskActivity("11");
        return Screens.next(ConfigTaskActivity.class);
    }

    static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        Screens.waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Returns the i-th shown row's texts in the order Screens.texts collects them, so each
     * assertion on a row also fixes the row's layout order.
     */
    static List<String> row(RecyclerView list, int i) {
        return Screens.texts(list.getChildAt(i));
    }

    @Test
    public void taskListShowsEachStateInBothModes() {
        // The four goods tasks cover an ended one, one running to its deadline, a published one
        // not yet started, and an unpublished one that shows no submission figures.
        RecyclerView list = rows(taskList(false), R.id.recycler, 4);
        assertEquals(Arrays.asList("第一章测验", "止：2024-04-04 08:00", "共2题", "已提交 0/4", "0%"), row(list, 0));
        assertEquals(Arrays.asList("函数性质作业", "止：2099-12-31 23:00", "共3题", "已提交 2/4", "83.3%"), row(list, 1));
        assertEquals(Arrays.asList("极限作业", "起：2099-01-01 08:00", "共2题", "已发布"), row(list, 2));
        assertEquals(Arrays.asList("函数练习", "2024-05-01 09:00", "共3题", "未发布"), row(list, 3));
        // a published task opens its paper's report: its questions and the sheets handed in for it
        list.getChildAt(1).performClick();
        PaperReportActivity report = Screens.next(PaperReportActivity.class);
        ViewGroup main = report.findViewById(R.id.main);
        // The report's main view has three children once loaded, and children 1 and 2 are the two
        // question-type sections. The same 2-of-4 task shows 83.3% in the list but 83% here, so
        // the report rounds to a whole percent.
        Screens.waitFor(() -> main.getChildCount() == 3);
        assertEquals(Arrays.asList("函数性质作业", "起止时间：2024-05-03 10:00--2099-12-31 23:00", "3", "题量", "4", "应交人数",
                "2", "已交人数", "83%", "正确率"), Screens.texts(report.findViewById(R.id.paper_report_top)).subList(0, 10));
        assertEquals(Arrays.asList("单项选择题(2题,共4分)", "100%", "第1题", "50%", "第2题"), Screens.texts(main.getChildAt(1)));
        assertEquals(Arrays.asList("判断题(1题,共2分)", "100%", "第1题"), Screens.texts(main.getChildAt(2)));
        report.finish();

        // The cc plan class has a single task, and it is unpublished.
        list = rows(taskList(true), R.id.recycler, 1);
        assertEquals(Arrays.asList("计算机概述作业", "2024-05-04 09:00", "共2题", "未发布"), row(list, 0));
    }

    @Test
    public void autoComposeFromTheCourseTree() {
        // The auto button leads to the course tree, which starts with its two courses. Tapping the
        // first course expands its two chapters between them, giving four rows.
        taskList(false).findViewById(R.id.config_task_auto_btn).performClick();
        ReleaseChooseExamDataActivity choose = Screens.next(ReleaseChooseExamDataActivity.class);
        RecyclerView tree = rows(choose, R.id.choose_rv, 2);
        tree.getChildAt(0).performClick();
        rows(choose, R.id.choose_rv, 4);
        assertEquals(Arrays.asList("微积分", "第一章 函数与极限", "第二章 导数与微分", "线性代数"), Screens.texts(tree));
        tree.getChildAt(1).findViewById(R.id.choose_source_iv).performClick();
        // a second course is refused
        tree.getChildAt(3).findViewById(R.id.choose_source_iv).performClick();
        assertTrue(ShadowToast.showedToast("不能跨班型选题"));
        View bar = choose.findViewById(R.id.filter_bottom_view);
        // The bar counts knowledge points, not tree rows: the one chapter ticked holds three, and
        // the refused course adds none.
        assertEquals(Arrays.asList("已选 3 个知识点", "设置题量并组卷"), Screens.texts(bar));

        bar.findViewById(R.id.filter_bottom_next_btn).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        ((EditText) counts.findViewById(R.id.bottom_view_dialog_questions_count)).setText("2");
        counts.findViewById(R.id.bottom_view_dialog_undefined_term_reduce).performClick();
        // Confirming composes the paper on the server and the result arrives later, hence the wait
        // on the shared selection.
        counts.findViewById(R.id.bottom_view_dialog_bottom_btn).performClick();
        FilterQuestionUtils chosen = FilterQuestionUtils.getInstance();
        Screens.waitFor(chosen::hasSeleceQuestion);
        // of the chapter's questions: 2 single choice as typed, and of the other types all there are
        int single = 0;
        for (QuestionBean question : chosen.getChoosedQuestions()) {
            single += "1001".equals(question.getQuestypeCode()) ? 1 : 0;
        }
        assertEquals(2, single);
        // 14 questions in all. The paper stored under the selection's paper id lists the same 14
        // ids, so the composed paper was saved on the server, not only held in memory.
        assertEquals(14, chosen.getChoosedQuestionCount());
        assertEquals("lec1", chosen.getLectureId());
        assertEquals(14, Screens.server().store().find("papers", "paperId", chosen.getPaperId()).getJSONArray("questionIds").size());
        FilterCheckQuestionActivity check = Screens.next(FilterCheckQuestionActivity.class);
        // The check list's adapter holds one item more than the 14 questions, and the add button
        // is hidden for an auto-composed paper.
        questions(check, R.id.filter_check_rv, 15);
        assertEquals(View.GONE, check.findViewById(R.id.filter_check_add_iv).getVisibility());
    }

    @Test
    public void autoComposeOnAScreenRebuiltWhileOfflineFailsWithAToast() {
        taskList(false).findViewById(R.id.config_task_auto_btn).performClick();
        ReleaseChooseExamDataActivity choose = Screens.next(ReleaseChooseExamDataActivity.class);
        // Expands the first course and ticks its first chapter, as in the auto compose test.
        rows(choose, R.id.choose_rv, 2).getChildAt(0).performClick();
        rows(choose, R.id.choose_rv, 4).getChildAt(1).findViewById(R.id.choose_source_iv).performClick();
        // the screen is rebuilt, as on rotation, while the network is down: the tree does not load
        Screens.server().setOffline(true);
        // A fresh instance built from the same intent while the server is offline, so its tree
        // request fails and the empty view's message shows.
        ReleaseChooseExamDataActivity rebuilt = Robolectric.buildActivity(ReleaseChooseExamDataActivity.class, choose.getIntent()).setup().get();
        TextView message = rebuilt.findViewById(R.id.empty_view_message);
        Screens.waitFor(message::isShown);
        // Clears earlier toasts so the wait below can only be met by a toast shown after the tap.
        ShadowToast.reset();
        rebuilt.findViewById(R.id.filter_bottom_view).findViewById(R.id.filter_bottom_next_btn).performClick();
        // Confirming the count dialog while the network is still down must end in the network
        // error toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_view_dialog_bottom_btn).performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("网络错误，请重试"));
    }

    @Test
    public void publishATaskThenTheListShowsItAndOpensItsReport() {
        tapClass(true);
        // Opens the release form for cc plan 21 and its task 5, the task the store is queried by
        // afterwards.
        RouterUtils.goReleaseWork("21", "5");
        ReleaseWorkActivity form = Screens.next(ReleaseWorkActivity.class);
        View content = form.findViewById(R.id.release_content_ll);
        // The class name appears once the form's class list has loaded, and the texts are read
        // only after that.
        Screens.waitFor(() -> Screens.texts(content).contains("计算机1班"));
        assertEquals(Arrays.asList("作业名称", "计算机概述作业", "开始时间", "立即开始", "截止时间"),
                Screens.texts(content).subList(0, 5));
        // the answers are shown after the deadline: the rule's second option
        form.findViewById(R.id.release_answer_ruler_riv).findViewById(R.id.release_content_ll).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        RecyclerView options = rules.findViewById(R.id.dialog_rv);
        // The rule dialog fills its two options after it shows, hence the wait.
        Screens.waitFor(() -> options.getChildCount() == 2);
        options.getChildAt(1).performClick();
        rules.findViewById(R.id.dialog_sure_tv).performClick();
        ((CheckBox) form.findViewById(R.id.release_class_ctv)).setChecked(true);
        form.findViewById(R.id.release_work_btn).performClick();
        // A successful publish returns to the cc plan task list.
        ClassConfigTaskActivity tasks = Screens.next(ClassConfigTaskActivity.class);
        assertTrue(ShadowToast.showedToast("发布成功"));
        // the class cc id (41), as the class menu gives it, not the cc plan id (21)
        assertEquals("41", tasks.getIntent().getStringExtra("teacherClassCcId"));
        assertEquals("已提交 0/2", row(rows(tasks, R.id.recycler, 1), 0).get(3));
        // The second option, index 1 in the dialog, is stored as showAnswerWay 2.
        assertEquals("2", Screens.server().store().find("tasks", "taskId", 5).getString("showAnswerWay"));

        // 李明 hands it in; the row opens the cc plan's report of the task
        Screens.server().store().list("examScores").add(JSONObject.parseObject("{\"personPaperScoreId\":9,\"userId\":201,"
                + "\"paperId\":505,\"taskId\":5,\"spendTime\":600,\"answers\":{\"2029\":\"A\",\"2030\":\"B\"}}"));
        rows(tasks, R.id.recycler, 1).getChildAt(0).performClick();
        PaperReportActivity report = Screens.next(PaperReportActivity.class);
        ViewGroup main = report.findViewById(R.id.main);
        Screens.waitFor(() -> main.getChildCount() == 3);
        List<String> top = Screens.texts(report.findViewById(R.id.paper_report_top));
        assertEquals("计算机概述作业", top.get(0));
        // Top texts from index 2 on: 2 questions, 2 due, 1 handed in (the score just added to the
        // store) and 50% correct.
        assertEquals(Arrays.asList("2", "题量", "2", "应交人数", "1", "已交人数", "50%", "正确率"), top.subList(2, 10));
        assertEquals(Arrays.asList("单项选择题(1题,共2分)", "100%", "第1题"), Screens.texts(main.getChildAt(1)));
        report.finish();
    }

    /** Taps publish with the name and minutes typed; waits for the toast it should show. */
    private static void publish(ReleaseWorkActivity form, String name, String minutes, String toast) {
        ((EditText) form.findViewById(R.id.release_work_name_riv).findViewById(R.id.release_content_type_bet)).setText(name);
        ((EditText) form.findViewById(R.id.release_work_time_riv).findViewById(R.id.release_content_type_bet)).setText(minutes);
        // Clears earlier toasts so each call waits only for the toast its own tap shows.
        ShadowToast.reset();
        form.findViewById(R.id.release_work_btn).performClick();
        Screens.waitFor(() -> ShadowToast.showedToast(toast));
    }

    @Test
    public void publishFormChecksItsFieldsAndTheServerItsClasses() {
        tapClass(false);
        RouterUtils.goReleaseWork("11", "1");
        ReleaseWorkActivity form = Screens.next(ReleaseWorkActivity.class);
        Screens.waitFor(() -> Screens.texts(form.findViewById(R.id.release_content_ll)).contains("数学2班"));
        // A name of one space is refused as empty, so the name is checked after trimming.
        publish(form, " ", "15", "作业名称不能为空");
        publish(form, "函数练习", "", "答题时间不能为空");
        // 4321 minutes is refused as longer than the time from start to deadline. The next call
        // types 4320, and there the refusal is for the one-character name instead.
        publish(form, "函数练习", "4321", "答题时间不能大于起止时间");
        publish(form, "函", "4320", "作业名称必须2-20个字");
        // The name and time are valid, but no class is ticked.
        publish(form, "函数练习", "30", "请选择发布班级");
        // None of the refused taps published task 1: isPublish is still 0.
        assertEquals("0", Screens.server().store().find("tasks", "taskId", 1).getString("isPublish"));

        // the second class: its row follows the item's name and value views
        ViewGroup place = form.findViewById(R.id.release_place_riv).findViewById(R.id.release_content_ll);
        ((CheckBox) place.getChildAt(3).findViewById(R.id.release_class_ctv)).setChecked(true);
        // With the second class ticked the publish succeeds and the goods task list opens.
        publish(form, "函数练习", "30", "发布成功");
        RecyclerView list = rows(Screens.next(ConfigTaskActivity.class), R.id.recycler, 4);
        // Row 3 is task 1, which now shows 0 of 2 submitted.
        assertEquals("已提交 0/2", row(list, 3).get(3));
        // classIds holds only the one class ticked.
        assertEquals("2", Screens.server().store().find("tasks", "taskId", 1).getString("classIds"));
    }

    /** The drop-down menu at this position (0 types, 1 difficulties) of the question bank filter. */
    private static ListView menu(FilterQuestionActivity filter, int position) {
        // The panel of drop-down lists is the layout's last child, and its children are the menus
        // in title order.
        ViewGroup layout = filter.findViewById(R.id.menu_base_drop_down);
        return (ListView) ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(position);
    }

    private static RecyclerView questions(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // Counts adapter items, not child views, so lists longer than the screen can be waited
        // for. The null check covers the time before the adapter is set.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void manualChoiceFromTheQuestionBankMakesANewTask() {
        taskList(false).findViewById(R.id.config_task_manual_btn).performClick();
        ReleaseChooseExamDataActivity choose = Screens.next(ReleaseChooseExamDataActivity.class);
        RecyclerView tree = rows(choose, R.id.choose_rv, 2);
        tree.getChildAt(0).performClick();
        rows(choose, R.id.choose_rv, 4).getChildAt(1).findViewById(R.id.choose_source_iv).performClick();
        FilterQuestionActivity filter = Screens.next(FilterQuestionActivity.class);
        // Ticking chapter 1 passes its three knowledge points to the filter as a comma-separated
        // list.
        assertEquals("kp1,kp2,kp3", filter.getIntent().getStringExtra("kpIds"));

        // pages of 20: showing the last row loads the other 3
        RecyclerView list = questions(filter, R.id.recycler, 20);
        // Scrolling row 19 into view asks for page 2, which brings the total to 23.
        list.scrollToPosition(19);
        questions(filter, R.id.recycler, 23);
        filter.findViewById(R.id.menu_title).performClick();
        // Item 1 of the type menu cuts the 23 rows to 11, and item 3 of the difficulty menu then
        // cuts them to 5.
        menu(filter, 0).performItemClick(null, 1, 0);
        questions(filter, R.id.recycler, 11);
        filter.findViewById(R.id.menu_title2).performClick();
        menu(filter, 1).performItemClick(null, 3, 0);
        questions(filter, R.id.recycler, 5);
        // The titles show the chosen entries; the type title is trimmed before it is compared.
        assertEquals(Arrays.asList("单选题", "易"), Arrays.asList(((TextView) filter.findViewById(R.id.menu_title)).getText().toString().trim(),
                ((TextView) filter.findViewById(R.id.menu_title2)).getText().toString()));

        // two chosen on the list, one on its detail screen
        rows(filter, R.id.recycler, 5).getChildAt(0).findViewById(R.id.selected_question_center_view_rightImg).performClick();
        list.getChildAt(1).findViewById(R.id.selected_question_center_view_rightImg).performClick();
        list.getChildAt(2).performClick();
        // The detail screen is started for a result. Screens.nextStarted gives its intent, and the
        // screen is built from that intent by hand.
        Intent detail = Screens.nextStarted();
        QuestionInfoActivity info = Robolectric.buildActivity(QuestionInfoActivity.class, detail).setup().get();
        info.findViewById(R.id.select_img).performClick();
        // Robolectric does not pass a result from one built activity to another, so the detail
        // screen's result code and intent are handed to the filter explicitly. This is what ticks
        // the third question.
        Shadows.shadowOf(filter).receiveResult(detail, Shadows.shadowOf(info).getResultCode(), Shadows.shadowOf(info).getResultIntent());
        View bar = filter.findViewById(R.id.filter_bottom_view);
        assertEquals(Arrays.asList("已选 3 题", "查看已选"), Screens.texts(bar));

        bar.findViewById(R.id.filter_bottom_next_btn).performClick();
        FilterCheckQuestionActivity check = Screens.next(FilterCheckQuestionActivity.class);
        // Four items for three questions: one more than the questions, as on the auto-composed
        // check screen.
        questions(check, R.id.filter_check_rv, 4);
        // The next button creates the task and then opens the release form.
        check.findViewById(R.id.filter_bottom_next_btn).performClick();
        ReleaseWorkActivity form = Screens.next(ReleaseWorkActivity.class);
        // The new task gets id 6, and its paper lists the three chosen ids.
        assertEquals("6", form.getIntent().getStringExtra("taskId"));
        JSONObject task = Screens.server().store().find("tasks", "taskId", 6);
        assertEquals("[\"2001\",\"2002\",\"2009\"]", Screens.server().store().find("papers", "paperId", task.getString("paperId")).getString("questionIds"));
    }

    @Test
    public void manualChoiceFromTheCcPlanTree() {
        taskList(true).findViewById(R.id.config_task_manual_btn).performClick();
        ReleaseChooseDataSourceActivity choose = Screens.next(ReleaseChooseDataSourceActivity.class);
        // The cc plan tree starts with the plan alone. Tapping it shows 2 rows, and tapping row 1
        // then expands the tree to 4 rows.
        rows(choose, R.id.choose_rv, 1).getChildAt(0).performClick();
        RecyclerView tree = rows(choose, R.id.choose_rv, 2);
        tree.getChildAt(1).performClick();
        rows(choose, R.id.choose_rv, 4);
        assertEquals(Arrays.asList("第一章 计算机概述", "第1讲 计算机的发展", "计算机的发展史", "计算机的分类"), Screens.texts(tree));
        // Row 1 is the lecture. Ticking it opens the filter with the lecture's two knowledge
        // points and sets lecture lec6 on the shared selection.
        tree.getChildAt(1).findViewById(R.id.choose_source_iv).performClick();
        FilterQuestionActivity filter = Screens.next(FilterQuestionActivity.class);
        assertEquals("kp7,kp8", filter.getIntent().getStringExtra("kpIds"));
        questions(filter, R.id.recycler, 4);
        assertEquals("lec6", FilterQuestionUtils.getInstance().getLectureId());
    }

    @Test
    public void aClosedQuestionBankFilterLeavesTheSharedSelection() {
        tapClass(false);
        FilterQuestionUtils chosen = FilterQuestionUtils.getInstance();
        // The count is taken first because other screens may already observe the shared selection.
        int observers = chosen.countObservers();
        RouterUtils.goTeacherFilterQuestion("第一章 函数与极限", "s11", "kp1,kp2,kp3");
        ActivityController<FilterQuestionActivity> filter = Robolectric.buildActivity(FilterQuestionActivity.class, Screens.nextStarted()).setup();
        questions(filter.get(), R.id.recycler, 20);
        filter.get().finish();
        // Under Robolectric, finish alone does not run onDestroy, so the controller drives pause,
        // stop and destroy. After that the filter must have removed itself as an observer.
        filter.pause().stop().destroy();
        assertEquals(observers, chosen.countObservers());
    }

    /** Confirms the dialog the delete button of the list's row opens. */
    private static void delete(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.selected_question_center_view_rightImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_confirm_tv).performClick();
    }

    @Test
    public void reviewAnUnpublishedTaskRemoveAddAndSave() {
        // Row 3 is the unpublished task 1, and its check screen lists four items for its three
        // questions.
        rows(taskList(false), R.id.recycler, 4).getChildAt(3).performClick();
        FilterCheckQuestionActivity check = Screens.next(FilterCheckQuestionActivity.class);
        RecyclerView list = questions(check, R.id.filter_check_rv, 4);
        delete(list, 1);
        // One item fewer after the confirmed delete.
        questions(check, R.id.filter_check_rv, 3);

        // add more: the course tree, its lecture 1.2, the first question there
        check.findViewById(R.id.filter_check_add_iv).performClick();
        ReleaseChooseExamDataActivity choose = Screens.next(ReleaseChooseExamDataActivity.class);
        rows(choose, R.id.choose_rv, 2).getChildAt(0).performClick();
        rows(choose, R.id.choose_rv, 4).getChildAt(1).performClick();
        // Each tap expands one more level of the tree: 2, then 4, then 6 rows.
        rows(choose, R.id.choose_rv, 6).getChildAt(3).findViewById(R.id.choose_source_iv).performClick();
        FilterQuestionActivity filter = Screens.next(FilterQuestionActivity.class);
        questions(filter, R.id.recycler, 8).getChildAt(0).findViewById(R.id.selected_question_center_view_rightImg).performClick();
        // Ticking a question on the filter updates the check screen still open beneath it, which
        // goes back to four items.
        questions(check, R.id.filter_check_rv, 4);

        check.findViewById(R.id.filter_bottom_save_btn).performClick();
        Screens.next(ConfigTaskActivity.class);
        assertTrue(ShadowToast.showedToast("保存成功"));
        // The saved paper 501 holds three ids: the two kept questions and the one added.
        assertEquals("[\"2001\",\"2009\",\"2016\"]", Screens.server().store().find("papers", "paperId", "501").getString("questionIds"));

        // in a cc plan's class the add button opens the cc plan's tree
        rows(taskList(true), R.id.recycler, 1).getChildAt(0).performClick();
        check = Screens.next(FilterCheckQuestionActivity.class);
        // Three items for the cc plan task's two questions.
        questions(check, R.id.filter_check_rv, 3);
        check.findViewById(R.id.filter_check_add_iv).performClick();
        assertEquals("21", Screens.next(ReleaseChooseDataSourceActivity.class).getIntent().getStringExtra("ccPlanId"));
    }

    @Test
    public void savingAnUnpublishedTaskAgainKeepsItsLecture() {
        rows(taskList(false), R.id.recycler, 4).getChildAt(3).performClick();
        FilterCheckQuestionActivity check = Screens.next(FilterCheckQuestionActivity.class);
        questions(check, R.id.filter_check_rv, 4);
        check.findViewById(R.id.filter_bottom_save_btn).performClick();
        Screens.next(ConfigTaskActivity.class);
        // Saving without changes must keep the lecture name the task already had.
        assertEquals("第1讲 函数与极限", Screens.server().store().find("tasks", "taskId", "1").getString("lectureName"));
    }

    @Test
    @Config(qualifiers = "w400dp-h480dp")
    public void aNextPageThatFailedIsAskedForAgain() {
        // The 480dp-tall screen keeps row 19 off-screen until it is scrolled to, so each scroll
        // below binds it anew.
        tapClass(false);
        FilterQuestionUtils.getInstance().goUnAutoInitExam();
        RouterUtils.goTeacherFilterQuestion("第一章 函数与极限", "s11", "kp1,kp2,kp3");
        FilterQuestionActivity filter = Screens.next(FilterQuestionActivity.class);
        RecyclerView list = questions(filter, R.id.recycler, 20);
        Screens.server().setOffline(true);
        list.scrollToPosition(19);
        Screens.waitFor(() -> ShadowToast.showedToast("网络错误，请重试"));
        // The failed page leaves the 20 rows as they were.
        assertEquals(20, list.getAdapter().getItemCount());
        Screens.server().setOffline(false);
        list.scrollToPosition(0);
        // Scrolling back until row 19's holder is gone means the next scroll to it binds it again.
        // That asks for page 2 once more, now with the server online.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(19) == null);
        list.scrollToPosition(19);
        questions(filter, R.id.recycler, 23);
    }
}
