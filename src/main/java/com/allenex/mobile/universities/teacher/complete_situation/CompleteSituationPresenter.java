/*
 * Builds the request for a no-page list of students' paper completion. setId stores the ids and a
 * mode, and it must run before getData because requestObservable reads these fields.
 * requestObservable picks the CC or the goods endpoint by the BaseSp flag. It then applies a
 * loading transformer and pulls "completeList" for mode 0 or "noCompleteList" for mode 1. The list
 * is wrapped in a NoPageInterface for the base list presenter.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class CompleteSituationPresenter extends NoPageListPresenter<CompleteSituationBean, NoPageContract.NoPageListView<CompleteSituationBean>> {

    /**
     * 0 selects completed entries and 1 selects uncompleted entries. Any other value makes
     * requestObservable return null.
     */
    private int type = 0;
    /**
     * The "-1" defaults are what gets sent if a request runs before setId.
     */
    private String paperId = "-1"; //试卷id
    private String teacherClassGoodsId = "-1";
    private String paperUsed = "-1";
    private String teacherClassCcId = "-1";


    private TeacherGoodsListApiService apiService;

    public CompleteSituationPresenter(TeacherGoodsListApiService apiService) {
        this.apiService = apiService;
    }

    public void setId(String partnerTeacherClassGoodsId, String partnerTeacherClassCcId, String paperId, String paperUsed, int type) {
        this.paperId = paperId;
        this.teacherClassGoodsId = partnerTeacherClassGoodsId;
        this.paperUsed = paperUsed;
        this.type = type;
        this.teacherClassCcId = partnerTeacherClassCcId;
    }

    @Override
    public Observable<NoPageInterface<CompleteSituationBean>> requestObservable() {

        // A raw Observable lets each branch reassign the variable after composing transformers
        // that change the element type.
        Observable result;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            // In CC-plan mode the class CC id is sent and the class goods id is ignored; otherwise
            // the reverse.
            result = apiService.getCcListCompleteSituation(teacherClassCcId, paperId, paperUsed);
        } else {
            result = apiService.getListCompleteSituation(teacherClassGoodsId, paperId, paperUsed);
        }

        if (type == 0) {
            // The loading transformer is tied to mView. simpleListTransformer extracts the list
            // under the given key as CompleteSituationBean items.
            result = result.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("completeList", CompleteSituationBean.class))
                .flatMap(new Function<List<CompleteSituationBean>, ObservableSource<NoPageInterface<CompleteSituationBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<CompleteSituationBean>> apply(final List<CompleteSituationBean> completeSituationBeans) throws Exception {
                        // Emits a single NoPageInterface whose getList returns the extracted list
                        // as it is.
                        return Observable.just(new NoPageInterface<CompleteSituationBean>() {
                            @Override
                            public List<CompleteSituationBean> getList() {
                                return completeSituationBeans;
                            }
                        });
                    }
                });
        } else if (type == 1) {
            // Same chain as mode 0, with only the response key changed.
            result = result.compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.simpleListTransformer("noCompleteList", CompleteSituationBean.class))
                .flatMap(new Function<List<CompleteSituationBean>, ObservableSource<NoPageInterface<CompleteSituationBean>>>() {
                    @Override
                    public ObservableSource<NoPageInterface<CompleteSituationBean>> apply(final List<CompleteSituationBean> completeSituationBeans) throws Exception {
                        return Observable.just(new NoPageInterface<CompleteSituationBean>() {
                            @Override
                            public List<CompleteSituationBean> getList() {
                                return completeSituationBeans;
                            }
                        });
                    }
                });
        }else {
            // With no matching mode there is no request, and the caller receives null.
            result = null;
        }

        return result;

    }
}
