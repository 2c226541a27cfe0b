/*
 * Presents a message search list. It owns a SearchController whose listener sends results, errors
 * and pushed recommendations to the attached SearchListView, and it exposes thin methods that
 * start, stop, page and repeat searches. Alongside that it makes one-shot network calls through
 * RetrofitManager services and MpcApi (notifications, local notification XML, version report, bind
 * check, renew price, detail lookup), and it keeps search and browse history through the DAO
 * classes. View updates check api first, because results arrive asynchronously and the view may
 * already be detached. The controller is created in onCreate and again in onCreateView, so the
 * search methods work only after one of those has run.
 */
package com.cyderia.message.common.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.net.api.MainService;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.guard.NotificationXmlHandler;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.message.common.mvp.SearchListView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.cyderia.region.SearchController;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.BrowseHistoryDao;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.BrowseHistory;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.net.http.request.RequestBuilder;
import com.soltevio.net.http.RetrofitManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.RequestBody;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessagePresenter extends UIPresenter<SearchListView> {

    /**
     * Recreated by each of onCreate and onCreateView. The search methods below use it without a
     * null check, while the destroy hooks do check for null.
     */
    private SearchController searchController;
    /**
     * One listener instance is shared by every controller this presenter creates, so results from
     * any of them reach the same view.
     */
    private SearchController.SearchListener searchCallback = new SearchController.SearchListener() {
        @Override
        public void onResult(List<SearchItem> items, int type) {
            if (api != null) {
                // For type 1 the view call depends on isFiltering(): true refreshes the list, false
                // shows it. Type 2 appends and type 3 refreshes. Any type value, known or not,
                // clears the loading flag.
                if (type == 1) {
                    if (searchController.isFiltering()) {
                        api.refreshItems(items);
                    } else {
                        api.showItems(items);
                    }
                } else if (type == 2) {
                    api.appendItems(items);
                } else if (type == 3) {
                    api.refreshItems(items);
                }
                api.setLoading(false);
            }
        }

        // Auto search is stopped before the view is updated, whichever message is then shown. For
        // code 100 only showEmpty runs and the loading flag is left unchanged; any other code
        // shows the error and clears the flag.
        @Override
        public void onError(int errcode, String errmsg) {
            if (api != null) {
                //-100、-200 时不停止自动搜索
                if (errcode != -100 && errcode != -200) {
                    stopAutoSearch();
                }
                // Example: errcode -100 keeps polling and goes to showError, while errcode 100
                // stops polling and only shows the empty state.
                if (errcode == 100) {
                    api.showEmpty();
                } else {
                    api.showError(errcode, errmsg);
                    api.setLoading(false);
                }
            }
        }

        // Pushed items are merged into DataPrefs even when no view is attached, and the count
        // returned by that merge is what the view shows as new.
        @Override
        public void onPush(List<SearchItem> results) {
            int newCount = DataPrefs.mergeRecommendations(results);
            if (api != null) {
                api.showNewCount(newCount);
            }
        }
    };

    /**
     * Builds the controller, attaches the shared listener and turns on its fallback before any
     * search call can use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        searchController = new SearchController();
        searchController.setListener(searchCallback);
        searchController.enableFallback();
    }

    /**
     * Repeats the onCreate setup with a new controller instance and replaces the reference, so
     * only the instance held at destroy time gets stopPolling.
     */
    @Override
    public void onCreateView() {
        searchController = new SearchController();
        searchController.setListener(searchCallback);
        searchController.enableFallback();
    }

    /**
     * Stops polling on the current controller before the base class tears the view down. onDestroy
     * does the same, so either hook halts polling.
     */
    @Override
    public void onDestroyView() {
        if (searchController != null) {
            searchController.stopPolling();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (searchController != null) {
            searchController.stopPolling();
        }
        super.onDestroy();
    }

    /**
     * From here the search methods only forward to the current controller, and its listener above
     * delivers the outcome to the view.
     */
    public void startAutoSearch() {
        searchController.startPolling();
    }

    public void stopAutoSearch() {
        searchController.stopPolling();
    }

    public void search(SearchCondition condition, boolean keepPrevious) {
        searchController.search(condition, keepPrevious);
    }

    public void reSearch() {
        searchController.searchAgain();
    }

    public void searchRefresh() {
        searchController.refresh();
    }

    public void searchMore() {
        searchController.searchMore();
    }

    public SearchCondition getLastCondition() {
        return searchController.getPreviousCondition();
    }

    public SearchCondition getCondition() {
        return searchController.getCondition();
    }

    public int getLastSite() {
        return searchController.getSite();
    }

    /**
     * Created on the first save and reused for later inserts.
     */
    private SearchHistoryDao searchHistoryDao;

    public void saveSearchHistory(String username, SearchCondition condition) {
        SearchHistory history = new SearchHistory();
        history.setUser(username);
        history.setCondition(condition);
        if (searchHistoryDao == null) {
            searchHistoryDao = new SearchHistoryDao();
        }
        searchHistoryDao.insert(history);
    }

    /**
     * Picks a notification endpoint from AppLike.getKind(). Kinds 8 to 11 each map to their own
     * call, and any other kind keeps the getYdtNotification default. The string result is shown
     * only when a view is attached and the result is non-null.
     */
    public void loadNotification() {
        MainService service = RetrofitManager.createService(MainService.class);
        Observable<String> observable = service.getYdtNotification();
        if (AppLike.getKind() == 11) {
            observable = service.getDjbNotification();
        } else if (AppLike.getKind() == 10) {
            observable = service.getGctNotification();
        } else if (AppLike.getKind() == 9) {
            observable = service.getMttNotification();
        } else if (AppLike.getKind() == 8) {
            observable = service.getLlbNotification();
        }
        // The request runs on the io scheduler and the callbacks run on the Android main thread,
        // which is why they can call the view directly.
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object list) {
                        handleNotification((String) list);
                    }

                    private void handleNotification(String result) {
                        if (api != null && result != null) {
                            api.showNotification(result);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) {
                    }
                });
    }

    /**
     * Fetches the user's extended config text and parses it as XML into LocalNotification objects
     * through NotificationXmlHandler. The view is called only when at least one notification was
     * parsed, and any parse or setup exception is printed and goes no further.
     */
    public void loadLocalNotification(String username, String apptype) {
        MainService service = RetrofitManager.createService(MainService.class);
        Observable<String> observable = service.getUserExtConfig(username, apptype);
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object list) {
                        handleNotification((String) list);
                    }

                    private void handleNotification(String result) {
                        if (api != null && result != null) {
                            // Each ampersand becomes '#', because a bare '&' that does not start
                            // an entity reference makes the XML parser fail. Example: 'a&b' is
                            // parsed as 'a#b'.
                            result = result.trim().replaceAll("&", "#");
                            try {
                                List<LocalNotification> messages = new ArrayList<>();
                                SAXParserFactory factory = SAXParserFactory.newInstance();//创建工厂
                                factory.setNamespaceAware(true);
                                SAXParser parser = factory.newSAXParser();//创建解析器
                                XMLReader xmlReader = parser.getXMLReader();
                                //关闭外部实体解析，解析器不支持时忽略
                                try {
                                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                } catch (SAXException ignored) {
                                }
                                NotificationXmlHandler handler = new NotificationXmlHandler(messages);
                                xmlReader.setContentHandler(handler);
                                // getBytes() with no argument encodes with the platform default
                                // charset, and the parser then works out the encoding from those
                                // bytes.
                                ByteArrayInputStream is = new ByteArrayInputStream(result.getBytes());
                                InputSource source = new InputSource(is);
                                xmlReader.parse(source);
                                if (messages.size() != 0) {
                                    api.showLocalNotifications(messages);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) {
                    }
                });
    }

    /**
     * Posts a sSaveVer MoneyBody through MoneyService.postToolRequest. There is no observeOn, so
     * both callbacks run off the main thread; they only write to stderr and never touch the view.
     */
    public void reportVersion(String username, String phone) {
        MoneyBody body = new MoneyBody("sSaveVer");
        body.Versions = username;
        body.UniKey = phone;
        body.LoginIp = "2";
        String info = JSON.toJSONString(body);
        // The JSON text goes through StringCodec.encode with the gb2312 charset name before
        // RequestBuilder wraps it, and checkCanRenew builds its body the same way.
        info = StringCodec.encode(info, "gb2312");
        RequestBody requestBody = RequestBuilder.create()
                .setBody(info)
                .toRequestBody();
        MoneyService service = RetrofitManager.createService(MoneyService.class);
        service.postToolRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<CardBankResult>() {
                    @Override
                    public void call(CardBankResult list) {
                        handleResult(list);
                    }

                    private void handleResult(CardBankResult result) {
                        System.err.println("上传版本成功");
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) {
                        System.err.println("上传版本失败");
                    }
                });
    }

    public void adjustBrowseRecord(String userident) {
        BrowseHistoryDao dao = new BrowseHistoryDao();
        List items = dao.query(QueryBuilder.of(BrowseHistoryDao.USER_COLUMN.equalTo(userident)).orderAsc(BrowseHistoryDao.ID_COLUMN));
        //只保留最近的 1000 条
        if (items.size() > 1000) {
            // Rows come back lowest id first, so the entries at the front of the list are the ones
            // deleted. Example: 1005 rows for this user gives items.size() - 1000 = 5, so indexes
            // 0 to 4 are removed, the five smallest ids. With 1000 rows or fewer nothing is
            // deleted.
            for (int i = 0; i < items.size() - 1000; i++) {
                dao.delete((BrowseHistory) items.get(i));
            }
        }
    }

    /**
     * Does nothing without a view. Otherwise it shows a waiting state and requests extended info
     * for the item's id and content. The callback then hides the waiting state and shows either
     * the parsed ExMsgInfo or a reason built by getFailReason.
     */
    public void getExMsgInfo(SearchItem item) {
        if (api != null) {
            api.showWaiting();
            MpcApi.fetchExMsgInfo(item.id, item.content, new BaseTask.Callback() {
                @Override
                public void onResult(BaseTask.Result result) {
                    // Checked again because the view may have detached while the request was
                    // running.
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isSuccess()) {
                            ExMsgInfo msgInfo = (ExMsgInfo) result.parseObject(ExMsgInfo.class);
                            api.showExMsgInfo(item, msgInfo);
                        } else {
                            api.showFailReason(getFailReason(result.getErrCode(), result.getErrMsg()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a user-facing explanation in three parts: a fixed prefix saying contact details and
     * user info could not be obtained, a sentence chosen by errcode, then a newline and errmsg,
     * which is appended for every code. Example: errcode 9 with errmsg 'timeout' falls to default
     * and ends with '(9timeout)', then a newline and 'timeout'.
     */
    private String getFailReason(int errcode, String errmsg) {
        User user = CurrentUser.get();
        StringBuilder reason = new StringBuilder();
        reason.append("无法获得联系方式与用户信息；");
        switch (errcode) {
            case 1: {
                reason.append("因为信息已失效或已被删除");
                break;
            }
            case 2: {
                reason.append("因为发布者失效、所有相关信息已被删除");
                break;
            }
            case 3: {
                // Code 3 splits by user type. Type 1 users get a current location versus
                // registration city explanation, and all other types get an authentication or
                // stay-time explanation. Several of these texts carry font color markup, so the
                // view receives HTML-styled text.
                if (user.getUserType() == 1) {
                    reason.append("货站类用户定位在注册城市时才能查看外地信息；");
                    // The location name equals the 'locating in progress' placeholder when no
                    // position is known. That switches the message to the text asking the user to
                    // check phone settings.
                    if ("正在定位中".equals(LocationPrefs.getLocationName())) {
                        reason.append("不能获得当前位置，请检查手机设置");
                    } else {
                        reason.append("当前位置：").append(LocationPrefs.getLocationName())
                                .append("，注册城市：").append(MpcApi.getSiteIdName(user.usersite));
                    }
                } else {
                    if (user.isAuth()) {
                        if ("正在定位中".equals(LocationPrefs.getLocationName())) {
                            reason.append("车主类认证用户必须提供定位；不能获得当前位置，请检查手机设置");
                        } else {
                            reason.append("车主类认证用户不能长时间停留在单个地区不移动；当前定位：").append(LocationPrefs.getLocationName())
                                    .append("，未移动天数：").append(user.getStayDay() + "天");
                        }
                    } else {
                        reason.append("车主类用户未认证时不能查看非注册城市信息；是否<font color='#45c01a'>去认证</font>，提升用户级别。");
                    }
                }
                break;
            }
            case 4: {
                reason.append("已达到当前用户能查看的最大信息条数");
                // For code 4, authenticated type 3 users get an upgrade or a contact prompt
                // depending on free or primary status. Authenticated type 1 users get a contact
                // prompt only when not paying, and unauthenticated users get an authentication
                // prompt. Every other combination adds nothing after the limit sentence.
                if (user.isAuth()) {
                    if (user.getUserType() == 3) {
                        if (user.isFreeUser()) {
                            reason.append("，是否<font color='#45c01a'>去升级</font>，提升用户级别。");
                        } else if (user.isPrimaryUser()) {
                            reason.append("，缴费成为高级用户后，可以提高查看条数，是否<font color='#45c01a'>联系所属管理单位</font>，提升用户级别。");
                        }
                    } else if (user.getUserType() == 1) {
                        if (user.isPay()) {

                        } else {
                            reason.append("，缴费成为高级用户后，可以提高查看条数，是否<font color='#45c01a'>联系所属管理单位</font>，提升用户级别。");
                        }
                    }
                } else {
                    reason.append("，认证可以提高查看条数，是否<font color='#45c01a'>去认证</font>，提升用户级别。");
                }
                break;
            }
            case 5: {
                reason.append("已达到当前用户能查看的最大城市个数");
                break;
            }
            default: {
                reason.append("可能是网络问题(" + errcode + errmsg + ")");
                break;
            }
        }
        reason.append("\n").append(errmsg);
        return reason.toString();
    }

    /**
     * Reports a visited message without waiting on the outcome; the callback only logs whether the
     * call succeeded.
     */
    public void uploadVisited(long msgid, String msgtype) {
        MpcApi.addCall(msgid, msgtype, new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                System.err.println("上传访问信息结果：" + result.isSuccess());
            }
        });
    }

    /**
     * Asks the server for the user's binding status. A result of 0 opens the bind dialog on the
     * main thread, and any other value is only logged.
     */
    public void checkBindMobile(String username) {
        MainService service = RetrofitManager.createService(MainService.class);
        service.checkBindStatus(username)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object list) {
                        handleStatus((Integer) list);
                    }

                    private void handleStatus(Integer result) {
                        if (api != null) {
                            System.err.println("检查是否绑定：" + result);
                            if (result == 0) {
                                api.showBindDialog();
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) {
                    }
                });
    }

    /**
     * Requests the list of cities that allow renewal and shows the price only when siteid is among
     * them.
     */
    public void checkCanRenew(final int siteid) {
        MoneyBody body = new MoneyBody("feeCityList");
        body.App = "ydt";
        String info = JSON.toJSONString(body);
        info = StringCodec.encode(info, "gb2312");
        RequestBody requestBody = RequestBuilder.create()
                .setBody(info)
                .toRequestBody();
        MoneyService service = RetrofitManager.createService(MoneyService.class);
        service.postToolRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CardBankResult>() {
                    @Override
                    public void call(CardBankResult list) {
                        handleResult(list);
                    }

                    private void handleResult(CardBankResult result) {
                        if (api == null) {
                            return;
                        }
                        // cityList is split on commas into ints, and a null or empty array ends
                        // the handler silently. Example: '3,17,25' with siteid 17 shows
                        // result.price once and returns at that match; siteid 4 shows nothing.
                        int[] ids = MoneyFormatter.parseIntArray(result.cityList, ",");
                        if (ids == null || ids.length == 0) {
                            return;
                        }
                        for (int i = 0; i < ids.length; i++) {
                            if (siteid == ids[i]) {
                                api.showRenewPrice(result.price);
                                return;
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(final Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    private void handleError(Throwable e) {
                        System.err.println("检测是否可以续费失败");
                    }
                });
    }
}
