/*
 * Builds the cargo type options on a new thread and delivers them to the view on the main thread.
 * It collects the current type names and drops the custom entry, then lists as missing each name
 * of CargoCatalog.cargoTypesFull that is absent from that set. showOptions receives both lists,
 * and errors are ignored.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.message.common.mvp.SearchConditionView;
import com.soltevio.common.ui.mvp.UIPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 选择货物
 */

public class GoodsManagerPresenter extends UIPresenter<SearchConditionView> {

    /**
     * With update set, the CargoCatalog.cargoTypes field is used as is; otherwise getCargoTypes()
     * is called. Either way the 自定义 entry that getCargoTypes() adds is dropped.
     */
    public void loadData(final boolean update) {
        // The work runs in the subscribe body, so nothing happens until the chain below
        // subscribes, which it does at once.
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object object) {
                subscribe((Subscriber<? super GoodsLists>) object);
            }

            public void subscribe(Subscriber<? super GoodsLists> h) {
                GoodsLists lists = new GoodsLists();
                List<String> names = new ArrayList<>();
                List<String> missingNames = new ArrayList<>();
                if (update) {
                    String[] goodsTypes = CargoCatalog.cargoTypes;
                    for (String name : goodsTypes) {
                        names.add(name);
                    }
                } else {
                    String[] goodsTypes = CargoCatalog.getCargoTypes();
                    for (String name : goodsTypes) {
                        names.add(name);
                    }
                }
                // 去除自定义项
                names.remove("自定义");

                // Example: names A, B, 自定义 and a full list A, B, C give names A, B and missing C.
                // List.remove drops only the first 自定义, and a 自定义 in the full list would appear as
                // missing. Each contains check scans names linearly.
                String[] cargoTypesFull = CargoCatalog.cargoTypesFull;
                for (String name : cargoTypesFull) {
                    if (!names.contains(name)) {
                        missingNames.add(name);
                    }
                }
                lists.names = names;
                lists.missingNames = missingNames;
                // onNext is emitted once, followed by onCompleted.
                h.onNext(lists);
                h.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {

            @Override
            public void call(Object object) {
                handleLists((GoodsLists) object);
            }

            // Skipped when the view has been released before the lists arrive.
            public void handleLists(GoodsLists lists) {
                if (api != null) {
                    api.showOptions(lists.names, lists.missingNames);
                }
            }
        }, new Action1() {

            @Override
            public void call(Object object) {
                handleError((Throwable) object);
            }

            // Empty, so a failure while building the lists leaves the view unchanged and shows no
            // message.
            public void handleError(Throwable e) {
            }
        });
    }

    /**
     * Holder that carries both lists from the worker thread to the main-thread handler.
     */
    private class GoodsLists {
        private List<String> names;
        private List<String> missingNames;
    }

}
