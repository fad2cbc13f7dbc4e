/*
 * Loads pages of system messages, fetches an unread count and marks a message read, each through a
 * Subscriber handed to the model. Only getList reports network errors, through showerro, while the
 * other two ignore them. getUnReadNum reacts only to a success code, and updateReadStatuas does
 * nothing with its reply.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.SystemModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.SystemMessageView;

import rx.Subscriber;

public class SystemMessagePresenter extends BasePresenter<SystemModel,SystemMessageView>{

    @Override
    protected void onViewDestroy() {

    }

    public void getList(int start) {
        model.getSystemMessage(start, new Subscriber<SystemMessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // This is the only method in this class that surfaces a failed request to the
                // view.
                getView().showerro();
            }

            @Override
            public void onNext(SystemMessageBean dateBean) {
                if (dateBean.getCode()==Config.resultCode){
                    if (dateBean.getResult()!=null){
                        getView().showList(dateBean.getResult());
                    }else{
                        // A success code with a null result toasts the server message, so the view
                        // gets a message rather than an empty list.
                        getView().showToast(dateBean.getMsg());

                    }
                }else if(dateBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(dateBean.getMsg());
                }
            }
        });
    }

    public void getUnReadNum(){
     model.getUnredNum(new Subscriber<BaseBean>() {
         @Override
         public void onCompleted() {

         }

         @Override
         public void onError(Throwable e) {

         }

         @Override
         public void onNext(BaseBean baseBean) {
             if (baseBean.getCode()==Config.resultCode){
                 // Any other code, including Config.code, is dropped, and getResult is passed to
                 // showNum as is.
                 getView().showNum(baseBean.getResult());
             }
         }
     });
    }


    public void updateReadStatuas(int id){
        // The reply body is not read, so the view is not refreshed after a message is marked read.
        model.updateReadStatuas(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean date) {
            }
        });

    }
}
