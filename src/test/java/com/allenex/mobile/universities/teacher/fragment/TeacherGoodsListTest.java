/*
 * Tests the teacher home screen's class list under Robolectric: goods and cc plan rows, reloading
 * by a pull gesture, the routes each row's menu asks ARouter for, and the failed and empty
 * replies. Routes are captured by the Routes PretreatmentService.
 * menuOpensEachScreenInTheClassMode puts it into ARouter's Warehouse maps by reflection, and
 * forgetRoutes removes it from the providers index after each test. Data changes are made directly
 * in the server's store before the screen is asked to load again.
 */
package com.allenex.mobile.universities.teacher.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.main.MainActivity;
import com.allenex.test.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherGoodsListTest {

    /** Sees every ARouter navigation's postcard before it is routed (lost routes included). */
    public static class Routes implements PretreatmentService {
        /**
         * Static and shared by all tests; menuRoutes clears it before each row's run.
         */
        static final List<String> seen = new ArrayList<>();

        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            StringBuilder route = new StringBuilder(postcard.getPath());
            // Extras are appended in sorted key order, so a route reads like
            // "/teacher/test_activity goodsId=11 teacherClassGoodsId=31" whatever order the bundle
            // holds its keys in.
            for (String key : new TreeSet<>(postcard.getExtras().keySet())) {
                route.append(' ').append(key).append('=').append(postcard.getExtras().get(key));
            }
            seen.add(route.toString());
            // Returning true lets ARouter go on to route the postcard.
            return true;
        }

        @Override
        public void init(Context context) {
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> warehouse(String field) throws ReflectiveOperationException {
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(field);
        f.setAccessible(true);
        return (Map<String, RouteMeta>) f.get(null);
    }

    @After
    public void forgetRoutes() throws ReflectiveOperationException {
        // Removing the provider entry after each test stops later tests from routing through
        // Routes.
        warehouse("providersIndex").remove(PretreatmentService.class.getName());
    }

    private static RecyclerView classes(MainActivity home, int rows) {
        RecyclerView list = home.findViewById(R.id.recycler);
        Screens.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    public static void pull(View view) {
        // A downward drag on the given view: down at y 10, moves to 60 and then 400, up at 400,
        // with x fixed at 100 and every event stamped with the one time t.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void listsBothKindsOfClassAndPullReloads() {
        Screens.logIn("zhanglaoshi", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = classes(home, 2);
        View goods = list.getChildAt(0);
        View ccPlan = list.getChildAt(1);
        assertEquals("高等数学", ((TextView) goods.findViewById(R.id.teacher_goods_list_goodsName)).getText().toString());
        // Each class name is followed by two spaces, the last one included.
        assertEquals("数学1班  数学2班  ", ((TextView) goods.findViewById(R.id.teacher_goods_list_ClassName)).getText().toString());
        // A goods row shows the left background, while a cc plan row shows the left text instead.
        assertEquals(View.VISIBLE, goods.findViewById(R.id.teacher_goods_list_left_bg).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.teacher_goods_list_left_tv).getVisibility());
        assertEquals("计算机基础", ((TextView) ccPlan.findViewById(R.id.teacher_goods_list_goodsName)).getText().toString());
        assertEquals(View.GONE, ccPlan.findViewById(R.id.teacher_goods_list_left_bg).getVisibility());
        assertEquals(View.VISIBLE, ccPlan.findViewById(R.id.teacher_goods_list_left_tv).getVisibility());

        // a class given to the teacher meanwhile shows after a pull
        Screens.server().store().list("teacherClassGoods").add(JSONObject.parseObject(
                "{\"teacherClassGoodsId\":33,\"userId\":101,\"goodsId\":12,\"classIds\":[4]}"));
        // Three rows after the pull: the new goods 12 class joins the two seed rows.
        pull(home.findViewById(R.id.swipe_refresh));
        classes(home, 3);
        assertTrue(Screens.texts(list).contains("大学英语"));
    }

    /** Taps the row, then each menu entry of its dialog in turn; gives the routes they asked for. */
    private static List<String> menuRoutes(RecyclerView list, int row) {
        Routes.seen.clear();
        // Choosing an entry closes the dialog, so the row is tapped again for each of the four
        // entries.
        for (int entry = 0; entry < 4; entry++) {
            list.getChildAt(row).performClick();
            RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rv);
            Screens.waitFor(() -> menu.getChildCount() == 4);
            menu.getChildAt(entry).performClick();
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        }
        return Routes.seen;
    }

    @Test
    public void menuOpensEachScreenInTheClassMode() throws ReflectiveOperationException {
        // A provider route for Routes is put into both the routes map and the providers index, so
        // ARouter finds it as the PretreatmentService.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Routes.class, "/test/routes", "test", -1, Integer.MIN_VALUE);
        warehouse("routes").put("/test/routes", meta);
        warehouse("providersIndex").put(PretreatmentService.class.getName(), meta);
        Screens.logIn("zhanglaoshi", "123456");
        RecyclerView list = classes(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);

        assertEquals(Arrays.asList(
                "/teacher/config_task_activity goodsId=11",
                "/teacher/test_activity goodsId=11 teacherClassGoodsId=31",
                "/teacher/teacher_sign_history_activity goodsId=11 teacherClassGoodsId=31",
                "/teacher/course_list_activity goodsId=11 goodsName=高等数学"), menuRoutes(list, 0));
        // The goods row's tap leaves class goods id 31 stored.
        assertEquals("31", BaseSp.getInstance().getClassGoodsId());

        assertEquals(Arrays.asList(
                "/teacher/class_config_task_activity teacherClassCcId=41",
                "/teacher/test_activity ccPlanId=21 teacherClassCcId=41",
                "/teacher/teacher_sign_history_activity teacherClassCcId=41",
                "/teacher/course_list_activity goodsId=21 goodsName=计算机基础"), menuRoutes(list, 1));
        // After the cc plan row, BaseSp is in cc plan mode with no goods id.
        assertTrue(BaseSp.getInstance().isTeacherCcPlan() && !BaseSp.getInstance().isGoodsId());
    }

    @Test
    public void failedReplyOffersRetryAndAnEmptyReplyShowsTheEmptyView() {
        // not logged in: the server refuses
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = home.findViewById(R.id.empty_view_message);
        View retry = home.findViewById(R.id.empty_view_retry);
        // The refused reply shows the retry button along with the server's message.
        Screens.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", message.getText().toString());

        // With both class lists emptied, the retry after login gets an empty reply, which shows
        // the empty message and hides the retry button.
        Screens.server().store().list("teacherClassGoods").clear();
        Screens.server().store().list("teacherClassCcs").clear();
        Screens.logIn("zhanglaoshi", "123456");
        retry.performClick();
        Screens.waitFor(() -> "您的账号下还没有分配课程，请联系客服人员进行处理".equals(message.getText().toString()));
        assertEquals(View.GONE, retry.getVisibility());
    }
}
