package com.allenex.lib.base_module.mvp;

/**
 * The base of every screen's MVP contract.
 */
public interface BaseContract {

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }

    /**
     * The states a screen shows while its data loads (see EmptyViewLayout).
     */
    interface BaseView {
        /**
         * The loading page in place of the content.
         */
        void showLoading();

        /**
         * A waiting dialog over the content.
         */
        void showWaiting();

        void showContent();

        void showEmpty();

        void showNetError(String msg);

        void showDataError(String msg);

        void showToast(String msg);

        /**
         * Ends the screen's other loading marks (a pull-to-refresh header...) when a load ends.
         */
        void hideOtherLoading();
    }
}
