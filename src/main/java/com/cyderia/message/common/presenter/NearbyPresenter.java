/*
 * Drives a nearby-items list. A NearbySearcher does the paged loading and reports back through one
 * listener, which replaces or appends items on the attached NearbyView according to the searcher's
 * load mode. load starts a query and loadMore pages it, and both need the searcher created in
 * onCreate or onCreateView. getExNearbyInfo separately looks up extra details for one item through
 * MpcApi.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.NearbyView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NearbySearcher;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;

import java.util.List;

public class NearbyPresenter extends UIPresenter<NearbyView> {

    /**
     * Both lifecycle hooks create a fresh searcher wired to the same listener, replacing any
     * earlier instance.
     */
    @Override
    public void onCreateView() {
        nearbySearcher = new NearbySearcher();
        nearbySearcher.setListener(callback);
    }

    @Override
    public void onCreate() {
        nearbySearcher = new NearbySearcher();
        nearbySearcher.setListener(callback);
    }

    private NearbySearcher nearbySearcher;
    private NearbySearcher.Listener callback = new NearbySearcher.Listener() {
        @Override
        public void onItems(List<NearbyItem> datas) {
            if (api != null) {
                // Load mode is read when items arrive: LOAD_NEXT replaces the list, and LOAD_MORE
                // appends and shows a toast for an empty page. Other modes only finish loading.
                if (nearbySearcher.getLoadMode() == NearbySearcher.LOAD_NEXT) {
                    api.showItems(datas);
                } else if (nearbySearcher.getLoadMode() == NearbySearcher.LOAD_MORE) {
                    if (datas.size() == 0) {
                        api.showToast("没有更多信息了");
                    }
                    api.appendItems(datas);
                }
                api.finishLoading();
            }
        }

        // Errors are shown as a tip formatted '(code)message' and also end the loading state.
        @Override
        public void onError(int code, String message) {
            if (api != null) {
                api.showTip("加载失败", "(" + code + ")" + message);
                api.finishLoading();
            }
        }
    };

    public void load(NearbyCondition condition, boolean ordered) {
        nearbySearcher.load(condition, ordered);
    }

    public void loadMore() {
        nearbySearcher.loadMore();
    }

    /**
     * cat and title come from the caller and are written onto the parsed ExNearbyInfo before it is
     * shown, so the view gets them alongside the server fields. A failure uses the same
     * '(code)message' tip format as load errors.
     */
    public void getExNearbyInfo(String id, final int cat, final String title) {
        if (api != null) {
            api.showWaiting();
            MpcApi.getIdStatus(id, new BaseTask.Callback() {
                @Override
                public void onResult(BaseTask.Result result) {
                    // Checked again because the view may have gone away while the request ran.
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isSuccess()) {
                            ExNearbyInfo exInfo = (ExNearbyInfo) result.parseObject(ExNearbyInfo.class);
                            exInfo.title = title;
                            exInfo.cat = cat;
                            api.showExInfo(exInfo);
                        } else {
                            api.showTip("获取失败", "(" + result.getErrCode() + ")" + result.getErrMsg());
                        }
                    }
                }
            });
        }
    }
}
