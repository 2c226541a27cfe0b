/*
 * Pages through a driver list from UserService.listDrivers for a search key and pushes each page
 * to the attached view, replacing the rows for page 1 and appending them for later pages. load
 * starts over at page 1 and resets the counters; loadMore asks for the page after the one the
 * server last reported. page and totalPage are taken from each response. checked is a running
 * count of rows whose check state is "1" across every page loaded since the last load. All view
 * calls are skipped when no view is attached.
 */
package com.cyderia.user.common.presenter;

import com.cyderia.common.net.api.UserService;
import com.cyderia.user.common.view.InvitationView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.Invitation;
import com.soltevio.net.http.RetrofitManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InvitationPresenter extends UIPresenter<InvitationView> {

    /**
     * Page number the server last reported as absolutepage; loadMore requests page + 1.
     */
    private int page = 1;
    /**
     * Page count from the last response; it starts at 1 so the first page is always requested.
     */
    private int totalPage = 1;
    private int checked = 0;

    /**
     * Resets totalPage to 1 so a new key is not blocked by the previous key's page count; page is
     * not reset here but is overwritten by the response.
     */
    public void load(String key){
        checked = 0;
        totalPage = 1;
        loadData(key, 1);
    }

    public void loadMore(String key){
        loadData(key, page + 1);
    }

    private void loadData(String key, int currentPage){
        // Past the last page no request goes out and the view gets an append with no rows. E.g.
        // page 3 of 3 loaded: loadMore asks for 4, and 4 > 3.
        if(currentPage > totalPage){
            if(api != null){
                api.appendInvitations(new ArrayList<Invitation.InvitationData>());
            }
        } else {
            RetrofitManager
                    .createService(UserService.class)
                    .listDrivers(key, currentPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleInvitation((Invitation) o);
                        }

                        public void handleInvitation(Invitation invitation){
                            if(api != null){
                                // A total of -1 clears the shown list and leaves page, totalPage
                                // and checked unchanged.
                                if(invitation.total == -1){
                                    api.showInvitations(new ArrayList<Invitation.InvitationData>());
                                } else {
                                    page = invitation.absolutepage;
                                    totalPage = invitation.pagecount;
                                    // Adds to the count carried over from earlier pages, so
                                    // showCounts receives the total for all pages loaded so far.
                                    for (Invitation.InvitationData item : invitation.rows) {
                                        if (item.UseExt_Checkstate.equals("1")) {
                                            checked ++;
                                        }
                                    }
                                    api.showCounts(invitation.total, checked);
                                    // Page 1 replaces the shown list; any later page is appended.
                                    if(invitation.absolutepage == 1){
                                        api.showInvitations(invitation.rows);
                                    } else {
                                        api.appendInvitations(invitation.rows);
                                    }
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleInvitationError((Throwable) o);
                        }

                        public void handleInvitationError(Throwable throwable){
                            if(api != null){
                                api.showLoadFailed();
                            }
                        }
                    });
        }
    }

}
