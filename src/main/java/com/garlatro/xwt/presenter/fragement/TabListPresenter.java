/*
 * Loads pages of shoe items by type, start and keyword and keeps them in one list that the view
 * redraws in full. getList stores start in globalstart, which onNext reads to decide whether to
 * reset the list before appending. Network errors are logged and reported with showerro.
 */
package com.garlatro.xwt.presenter.fragement;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.TabListFragmentMondel;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.TabListView;

import java.util.ArrayList;

import rx.Subscriber;

public class TabListPresenter extends BasePresenter<TabListFragmentMondel,TabListView>{

    /**
     * Holds the items of all pages since the last first-page load, and the same instance is passed
     * to showList each time.
     */
    ArrayList<ShoesListBean.ResultBean.ItemsBean> list = new ArrayList<>();

    @Override
    protected void onViewDestroy() {

    }

    /**
     * Start of the latest request, where 0 marks a fresh first page.
     */
    public int globalstart;

    public void getList(int type,int start,String keyword){
        this.globalstart = start;
        model.getList(type, start, keyword, new Subscriber<ShoesListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syqlist", String.valueOf(e.getMessage()));
                getView().showerro();
            }

            @Override
            public void onNext(ShoesListBean shoesListBean) {
                if (shoesListBean.getCode() == Config.resultCode) {
                    if (shoesListBean.getResult() != null) {
                        if (shoesListBean.getResult().getItems() != null && shoesListBean.getResult().getItems().size() != 0) {
                            // A first page replaces earlier items. For example, start 0 then start
                            // 20 keeps the items of both pages, while a further start 0 drops
                            // them.
                            if (globalstart==0) {
                                list.clear();
                            }
                            list.addAll(shoesListBean.getResult().getItems());
                            getView().showList(list);
                        } else {
                            // An empty first page empties the list; either way the list is shown
                            // again and the message is toasted.
                            if (globalstart==0) list.clear();
                            getView().showList(list);
                            getView().showToast(shoesListBean.getMsg());
                        }
                    }
                }
            }
        });

    }
}
