/*
 * Feeds the no-page list with the teacher's goods and cc plan rows from a single request,
 * unwrapped by simpleTransformer into a TeacherGoodsListBean.
 */
package com.allenex.mobile.universities.teacher.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;

/**
 * The logged-in teacher's classes, all in one reply.
 */
public class TeacherGoodsListPresenter extends NoPageListPresenter<TeacherGoodsListBean.GoodsListBean, NoPageContract.NoPageListView<TeacherGoodsListBean.GoodsListBean>> {

    private final TeacherGoodsListApiService apiService;

    public TeacherGoodsListPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<NoPageInterface<TeacherGoodsListBean.GoodsListBean>> requestObservable() {
        // bean::getGoodsList fits the single method of NoPageInterface, so the list reads
        // goodsList only when asked for it; a null goodsList reaches the list as null.
        return apiService.getTeacherGoodsList()
                .compose(RxUtils.<TeacherGoodsListBean>simpleTransformer())
                .map(bean -> bean::getGoodsList);
    }
}
