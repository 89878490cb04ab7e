/*
 * Tests the course list screen in both class modes under Robolectric. open stores the class ids in
 * BaseSp as a class tap would and routes to the screen. The tests then wait for the list's
 * adapter, expand chapters by clicking rows, and check the intent started for PlayerActivity.
 */
package com.allenex.mobile.universities.teacher.course;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.test.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Before
    public void logIn() {
        Screens.logIn("zhanglaoshi", "123456");
    }

    /**
     * The class menu's course entry: the class tap has stored the class's ids (see
     * TeacherGoodsListFragment.convertItem), a cc plan class passes its plan id.
     */
    private static CourseListActivity open(String goodsId, String name, String ccPlanId) {
        // A goods class stores its goods id and class goods id 3001 and is routed by goods id. A
        // cc plan class stores its plan id and class cc id 4001 and is routed by plan id. The
        // other mode's ids are set to empty.
        BaseSp.getInstance().setGoodsId(goodsId);
        BaseSp.getInstance().setGoodsName(name);
        BaseSp.getInstance().setClassGoodsId(ccPlanId.isEmpty() ? "3001" : "");
        BaseSp.getInstance().setTeacherCcPlanId(ccPlanId);
        BaseSp.getInstance().setTeacherClassCcId(ccPlanId.isEmpty() ? "" : "4001");
        RouterUtils.goTeacherCourseListActivity(ccPlanId.isEmpty() ? goodsId : ccPlanId, name);
        return Screens.next(CourseListActivity.class);
    }

    private static String title(CourseListActivity activity) {
        return ((TextView) activity.findViewById(R.id.menu_title)).getText().toString();
    }

    private static RecyclerView list(CourseListActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.list_rv_fragment_CourseInfoByClass);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void click(RecyclerView list, int position) {
        // A bare measure and a 480 by 2000 layout give the list view holders for the rows clicked;
        // without them findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent playerStarted() {
        // Each call consumes the next started activity, so two player starts in one test are read
        // in turn.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void goodsModeListsTheCoursesAndTheChosenOnesLectures() {
        CourseListActivity activity = open("11", "高等数学", "");
        RecyclerView list = list(activity, 2);
        assertEquals("高等数学", title(activity));
        assertEquals("第一章 函数与极限", Screens.texts(list).get(0));
        // expanding the second chapter shows its lecture, which opens the player
        click(list, 1);
        // Expanding chapter 2 inserts its one lecture, so the 2 items become 3.
        assertEquals(3, list.getAdapter().getItemCount());
        click(list, 2);
        Intent player = playerStarted();
        assertEquals("c1", player.getStringExtra("cwCourseId"));
        assertEquals("l3", player.getStringExtra("lectureId"));
        assertEquals("11", player.getStringExtra("goodsId"));

        // the second course of the menu has no chapters: its lectures are listed flat
        activity.findViewById(R.id.menu_title).performClick();
        // the menu's panel is the drop-down layout's last child
        ViewGroup menu = activity.findViewById(R.id.menu_base_drop_down);
        ((ListView) ((ViewGroup) menu.getChildAt(menu.getChildCount() - 1)).getChildAt(0)).performItemClick(null, 1, 1);
        assertEquals("线性代数", title(activity));
        RecyclerView flat = list(activity, 2);
        assertEquals("行列式", Screens.texts(flat).get(0));
        click(flat, 1);
        assertEquals("l5", playerStarted().getStringExtra("lectureId"));
    }

    @Test
    public void ccPlanModeShowsThePlansTreeUnderTheClassName() {
        CourseListActivity activity = open("", "计算机基础", "21");
        RecyclerView list = list(activity, 1);
        assertEquals("计算机基础", title(activity));
        assertFalse(activity.findViewById(R.id.menu_title_iv).isShown());
        click(list, 0);
        // Row 0 expands the plan's chapter, and row 1 is then its lecture.
        click(list, 1);
        Intent player = playerStarted();
        assertEquals("21", player.getStringExtra("cwCourseId"));
        assertEquals("l6", player.getStringExtra("lectureId"));
        // In cc plan mode the player start carries isNewType and passes the plan id as cwCourseId.
        assertTrue(player.getBooleanExtra("isNewType", false));
    }
}
