/*
 * Checks two parts of RxUtils under Robolectric: how the throwable handlers route failures to a
 * screen, and how simpleListTransformer pulls a typed list out of a reply body. A recording View
 * turns each screen call into a tagged string, so a test can compare the whole call sequence in
 * one assertion. reply builds the BaseBean that Observable.just feeds through the transformers.
 */
package com.allenex.lib.base_module.http;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.test.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    /** Records what a screen was told. */
    private static class View implements BaseContract.BaseView {
        /**
         * Entries keep the order of the calls, and each one carries a prefix for the kind of call,
         * so the list's toString checks both the order and the routing.
         */
        final List<String> shown = new ArrayList<>();

        public void showLoading() { shown.add("loading"); }
        public void showWaiting() { shown.add("waiting"); }
        public void showContent() { shown.add("content"); }
        public void showEmpty() { shown.add("empty"); }
        public void showNetError(String msg) { shown.add("net:" + msg); }
        public void showDataError(String msg) { shown.add("data:" + msg); }
        public void showToast(String msg) { shown.add("toast:" + msg); }
        /**
         * Records nothing, so a call to it never shows up in the assertions.
         */
        public void hideOtherLoading() { }
    }

    /**
     * As the tests use it, code 0 makes checkResponseResult fail with msg as the error text, and
     * code 1 lets the body through.
     */
    private static BaseBean<String> reply(int code, String msg, String body) {
        BaseBean.ResultBean result = new BaseBean.ResultBean();
        result.setCode(code);
        result.setMsg(msg);
        BaseBean<String> bean = new BaseBean<>();
        bean.setResult(result);
        bean.setBody(body);
        return bean;
    }

    @Test
    public void failuresAreSortedIntoNetDataAndOtherErrors() {
        View view = new View();
        RxUtils.DealThrowable deal = new RxUtils.SimpleDealThrowable(view);
        // The exception's own text ("refused") is dropped; a connection failure shows the fixed
        // net-error text.
        deal.accept(new ConnectException("refused"));
        Observable.just(reply(0, "没有权限", null)).compose(RxUtils.<String>checkResponseResult())
                .subscribe(b -> { }, deal);
        // Any other exception becomes a data error with generic text, not with its own message.
        deal.accept(new IllegalStateException("bad json"));
        assertEquals("[net:网络错误，请重试, data:没有权限, data:服务器异常]", view.shown.toString());

        View toasted = new View();
        // The toast handler first switches the screen to content, then toasts the ApiException's
        // message.
        new RxUtils.SimpleToastThrowable(toasted).accept(new RxUtils.ApiException("已收藏"));
        assertEquals("[content, toast:已收藏]", toasted.shown.toString());
    }

    @Test
    public void listTransformerTakesTheListUnderItsKey() {
        List<List<Item>> got = new ArrayList<>();
        Observable.just(reply(1, "", "{\"classList\":[{\"name\":\"一班\"},{\"name\":\"二班\"}]}"))
                .compose(RxUtils.simpleListTransformer("classList", Item.class))
                .subscribe(got::add);
        // A body without the key gives an empty list rather than an error.
        Observable.just(reply(1, "", "{}"))
                .compose(RxUtils.simpleListTransformer("classList", Item.class))
                .subscribe(got::add);
        // Both emissions must be collected before the lists are read.
        Screens.waitFor(() -> got.size() == 2);
        assertEquals("二班", got.get(0).get(1).name);
        assertTrue(got.get(1).isEmpty());
    }

    /**
     * Target type for the parsed list elements; only name is read.
     */
    public static class Item {
        public String name;
    }
}
