package com.allenex.lib.base_module.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Transformers for the server's replies (see {@link BaseBean}) and the error handlers of the
 * presenters. Requests run on the io scheduler (see {@link OkHttpUtils}); results arrive on the main
 * thread.
 */
public class RxUtils {

    /**
     * Result code of a successful reply.
     */
    public static final int SUCCESS = 1;

    private RxUtils() {
    }

    public static <T> ObservableTransformer<T, T> supportSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes a successful reply on; any other result code becomes an {@link ApiException} with the
     * server's message.
     */
    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> checkResponseResult() {
        return upstream -> upstream.map(bean -> {
            if (bean.getResult() == null || bean.getResult().getCode() != SUCCESS) {
                throw new ApiException(bean.getResult() == null ? "" : bean.getResult().getMsg());
            }
            return bean;
        });
    }

    /**
     * The reply's body; an empty body of a String reply is "".
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BaseBean<T>, T> transformerResult() {
        return upstream -> upstream.map(bean -> bean.getBody() == null ? (T) "" : bean.getBody());
    }

    public static <T> ObservableTransformer<BaseBean<T>, T> simpleTransformer() {
        return upstream -> upstream.compose(RxUtils.<T>checkResponseResult())
                .compose(RxUtils.<T>transformerResult())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The list under key in the reply's body, as beans of clazz; a body without it gives an empty
     * list.
     */
    public static <T> ObservableTransformer<BaseBean<String>, List<T>> simpleListTransformer(String key, Class<T> clazz) {
        return upstream -> upstream.compose(RxUtils.<String>checkResponseResult())
                .map(bean -> {
                    JSONArray array = bean.getBody() == null ? null : JSON.parseObject(bean.getBody()).getJSONArray(key);
                    return array == null ? new ArrayList<T>() : array.toJavaList(clazz);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A raw reply: its envelope checked, then the object under key (e.g. "body") as a bean of clazz.
     */
    public static <T> FlowableTransformer<ResponseBody, T> simpleTransformer(String key, Class<T> clazz) {
        return upstream -> upstream.map(responseBody -> {
            JSONObject reply = JSON.parseObject(responseBody.string());
            BaseBean.ResultBean result = reply.getObject("result", BaseBean.ResultBean.class);
            if (result == null || result.getCode() != SUCCESS) {
                throw new ApiException(result == null ? "" : result.getMsg());
            }
            return reply.getObject(key, clazz);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the view's loading state when the request starts (applied to the reply).
     */
    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> showLoadingTransformer(BaseContract.BaseView view) {
        return upstream -> upstream.doOnSubscribe(disposable -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the view's waiting dialog when the request starts.
     */
    public static <T> ObservableTransformer<T, T> showWaitingTransformer(BaseContract.BaseView view) {
        return upstream -> upstream.doOnSubscribe(disposable -> view.showWaiting())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply whose result code is not success.
     */
    public static class ApiException extends RuntimeException {
        public ApiException(String msg) {
            super(msg);
        }
    }

    /**
     * Sorts a failure: no connection or a timeout is a net error, a refused reply a data error,
     * anything else (an HTTP error, a reply that doesn't parse) another error. Each shows on the view
     * unless overridden.
     */
    public abstract static class DealThrowable implements Consumer<Throwable> {
        protected final BaseContract.BaseView view;

        public DealThrowable(BaseContract.BaseView view) {
            this.view = view;
        }

        @Override
        public void accept(Throwable throwable) {
            view.hideOtherLoading();
            if (throwable instanceof IOException) {
                netError(new IOException("网络错误，请重试", throwable));
            } else if (throwable instanceof ApiException) {
                dataError(throwable);
            } else {
                otherError(throwable);
            }
        }

        protected void netError(Throwable throwable) {
            view.showNetError(throwable.getMessage());
        }

        protected void dataError(Throwable throwable) {
            view.showDataError(throwable.getMessage());
        }

        protected void otherError(Throwable throwable) {
            view.showDataError("服务器异常");
        }
    }

    public static class SimpleDealThrowable extends DealThrowable {
        public SimpleDealThrowable(BaseContract.BaseView view) {
            super(view);
        }
    }

    /**
     * Shows every failure as a toast and leaves the screen as it is.
     */
    public static class SimpleToastThrowable extends DealThrowable {
        public SimpleToastThrowable(BaseContract.BaseView view) {
            super(view);
        }

        @Override
        protected void netError(Throwable throwable) {
            toast(throwable.getMessage());
        }

        @Override
        protected void dataError(Throwable throwable) {
            toast(throwable.getMessage());
        }

        @Override
        protected void otherError(Throwable throwable) {
            toast("服务器异常");
        }

        private void toast(String msg) {
            view.showContent();
            view.showToast(msg);
        }
    }
}
