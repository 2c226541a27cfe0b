/*
 * Shows a pull-to-refresh list of search results, filtered by origin ids, destination ids and
 * keywords that the user picks in three drop-down panels. Each change to those lists redraws the
 * three header labels and calls search, which builds a SearchCondition and hands it to
 * MessagePresenter. Results come back through the SearchListView callbacks such as showItems,
 * appendItems, refreshItems, setLoading and showError. The scroll listener, the item click handler
 * and those callbacks share scrollPosition and loadingMore, which decide when the next page is
 * requested and whether new items scroll the list to the top. Settings and other events from the
 * host activity arrive through handleNotifyMessage, and initView reads the user that init stores.
 */
package com.cyderia.message.simple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.NumberParser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.LocalNotificationDialog;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SearchAdapter2;
import com.cyderia.message.common.mvp.SearchListView;
import com.cyderia.message.common.popup.CallDialog;
import com.cyderia.message.common.presenter.MessagePresenter;
import com.cyderia.message.simple.view.SelectConditionLayout;
import com.cyderia.message.simple.view.SelectLocationLayout;
import com.cyderia.region.MpcApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.message.ItemState;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.FontPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends UIFragment<MessagePresenter> implements View.OnClickListener, SearchListView {
    /**
     * Labels offered by the font dialog; setFontSize compares the chosen label with these exact
     * strings to pick a scale of 1, 1.25 or 1.5.
     */
    private static final String[] fontSizeNames = new String[]{"小", "中", "大"};
    private RelativeLayout notificationLayout;
    private TextView notificationText;
    private TextView fromText;
    private LinearLayout fromLayout;
    private TextView toText;
    private LinearLayout toLayout;
    private TextView conditionText;
    private LinearLayout conditionLayout;
    private PullToRefreshListView messageList;
    private LinearLayout emptyTipLayout;
    private TextView emptyTipText;
    private ImageView backButton;
    private ImageView topButton;
    private SelectLocationLayout fromLocationLayout;
    private SelectLocationLayout toLocationLayout;
    private SelectConditionLayout selectConditionLayout;
    private OptionDialog fontSizeDialog;
    private User user;
    private SearchAdapter2 messageAdapter;
    /**
     * The three filter lists are the fragment's search state; search joins each one into a
     * space-separated string, and the panels receive them through setSelectedList before they
     * open.
     */
    private List<Integer> fromIds = new ArrayList<>();
    private List<Integer> toIds = new ArrayList<>();
    private List<String> keywords = new ArrayList<>();
    /**
     * Starts true so the first scroll to the list end may request a page; it is cleared whenever
     * searchMore is called.
     */
    private boolean loadingMore = true;
    /**
     * Set true in initView and switched by offset 0 in handleNotifyMessage; onStart restarts auto
     * search only while it is true, and appendItems sends feedback only while it is true.
     */
    private boolean autoSearchEnabled;
    private boolean notifyEnabled; //是否监听轮询动作
    /**
     * First visible row as last reported by the scroll listener; 0 means the list is at the top,
     * and appendItems scrolls to the top only in that case.
     */
    private int scrollPosition;

    /**
     * Shared by both location panels; initView gives the origin panel type 1 and the destination
     * panel type 2, so every other type updates the destination list.
     */
    private SelectLocationLayout.LocationSelectListener locationListener = new SelectLocationLayout.LocationSelectListener() {
        @Override
        public void onLocationSelected(int type, List<Integer> locations) {
            if (type == 1) {
                // 选择出发地
                fromIds.clear();
                fromIds.addAll(locations);
            } else {
                // 选择目的地数据更新
                toIds.clear();
                toIds.addAll(locations);
            }
            // All three labels are redrawn even though only one list changed, so the headers
            // always match the lists passed to search.
            updateFromText();
            updateToText();
            updateKeywordText();
            // First-page search, so the condition is saved to search history; keyClicked false
            // also hides the back button.
            search(true, false);
            fromLayout.setSelected(false);
            toLayout.setSelected(false);
        }
    };

    private SelectConditionLayout.SelectedConditionListener conditionListener=new SelectConditionLayout.SelectedConditionListener() {
        @Override
        public void onExtraItemClick() {
            // The extra item acts only when AppLike.isYdt() is true; otherwise the click is
            // ignored and the condition header keeps its selected state.
            if(AppLike.isYdt()) {
                Router.create(MessageApi.class).goodsManager().start(getActivity());
                conditionLayout.setSelected(false);
            }
        }

        @Override
        public void onConditionsChosen(List<String> chosenKeywords) {
            keywords.clear();
            keywords.addAll(chosenKeywords);
            updateKeywordText();
            updateFromText();
            updateToText();
            search(true, false);
            conditionLayout.setSelected(false);

            // Stores the keywords joined by single spaces with no trailing space, for example "a
            // b" for ["a","b"], which initView splits on spaces on the next start.
            StringBuilder builder=new StringBuilder();
            for(String keyword : chosenKeywords){
                builder.append(keyword).append(" ");
            }
            if(builder.length()>0){
                builder.deleteCharAt(builder.length()-1);
            }
            DataPrefs.setSelectedCondition(builder.toString());
        }
    };

    @Override
    protected boolean init() {
        // initView dereferences user without a null check, so a missing user ends setup here: the
        // session is cleared and false is returned instead of running the base init.
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(getActivity());
            return false;
        }
        return super.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A position of -1 marks that the user opened an item from the top of the list while auto
        // search was on. It keeps appendItems from jumping back to the top. After 15 seconds it
        // falls back to 0, unless a scroll has already replaced it.
        if(scrollPosition == -1) {
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scrollPosition == -1) {
                        scrollPosition = 0;
                    }
                }
            }, 15000L);
        }

        // The condition panel is returned to its default tab on every resume.
        selectConditionLayout.selectDefaultTab();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        notificationLayout = (RelativeLayout) findViewById(R.id.message_notification_layout);
        notificationText = (TextView) findViewById(R.id.message_notification);
        notificationText.setSelected(true);
        notificationText.setOnClickListener(this);

        fromText = (TextView) findViewById(R.id.message_from);
        fromLayout = (LinearLayout) findViewById(R.id.message_from_layout);
        fromLayout.setOnClickListener(this);

        toText = (TextView) findViewById(R.id.message_to);
        toLayout = (LinearLayout) findViewById(R.id.message_to_layout);
        toLayout.setOnClickListener(this);

        conditionText = (TextView) findViewById(R.id.message_condition);
        conditionLayout = (LinearLayout) findViewById(R.id.message_condition_layout);
        conditionLayout.setOnClickListener(this);

        messageList = (PullToRefreshListView) findViewById(R.id.message_list);
        // BOTH lets a pull from the top refresh and a pull from the bottom load more.
        messageList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout header = messageList.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新");
        header.setRefreshingLabel("正在刷新");
        header.setReleaseLabel("放开刷新");
        ILoadingLayout footer = messageList.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载");
        footer.setRefreshingLabel("正在载入");
        footer.setReleaseLabel("放开加载");
        messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the bottom requests a page only while the adapter has fewer than 6
                // rows, because with more than 6 rows the scroll listener loads at the list end;
                // every other case ends the spinner at once.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    present.searchRefresh();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && messageAdapter.getCount() < 6) {
                    present.searchMore();
                    // Cleared after the request so the scroll listener does not send a second one
                    // before a result callback sets it back.
                    loadingMore = false;
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the adapter the list view reports, so the position also
                // counts any header rows that the list view adds.
                SearchItem item = (SearchItem) parent.getAdapter().getItem(position);
                // Request code 200 is handled in onFragmentResult when the detail screen returns
                // RESULT_OK.
                Router.create(MessageApi.class).exMsgInfo(item).startWithRequestCode(getActivity(), 200);
                getActivity().overridePendingTransition(R.anim.anim_custom_dialog_in, R.anim.anim_custom_dialog_out);
                // The -1 marker is set only when the list was at the top and auto search is on; at
                // any other position appendItems already avoids scrolling.
                if(scrollPosition == 0 && autoSearchEnabled){
                    scrollPosition = -1;
                }
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll replaces the value, including a -1 marker set by an item click.
                scrollPosition = firstVisibleItem;
                if (scrollPosition > 0) {
                    // The top button sits above the back button when that one is visible: its
                    // margin is the back button height plus two layout_space_twice; otherwise it
                    // is one layout_space_twice.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topButton.getLayoutParams();
                    if (backButton.getVisibility() == View.VISIBLE) {
                        params.bottomMargin = backButton.getHeight() + 2 * getResources().getDimensionPixelSize(R.dimen.layout_space_twice);
                    } else {
                        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.layout_space_twice);
                    }
                    topButton.setLayoutParams(params);
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
                // Loads the next page once, when more than 6 rows exist and the last one is
                // visible. loadingMore stays false until showItems, refreshItems or showError
                // sets it back, so repeated scroll events send only one request.
                if (totalItemCount > 6 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (loadingMore) {
                        loadingMore = false;
                        present.searchMore();
                    }
                }
            }
        });
        messageAdapter = new SearchAdapter2(getActivity());
        messageAdapter.setOnKeyClickListener(new SearchAdapter2.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {
                // While the presenter holds a last condition, a keyword tap only opens the
                // condition panel; otherwise the keywords become just the tapped key and the
                // search runs with keyClicked true, which shows the back button.
                if(present.getLastCondition() != null) {
                    toggleConditionSelector();
                }else {
                    keywords.clear();
                    keywords.add(key);
                    updateKeywordText();
                    search(false, true);
                }
            }
        });
        messageAdapter.setOnCallClickListener(new SearchAdapter2.OnCallClickListener() {
            @Override
            public void onCallClick(SearchItem item) {
                // The phone dialog is opened later from showExMsgInfo, using the item passed here.
                present.getExMsgInfo(item);
            }
        });
        messageList.setAdapter(messageAdapter);

        emptyTipLayout = (LinearLayout) findViewById(R.id.empty_tip);
        emptyTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty tip shows the waiting state and repeats the presenter's last
                // search.
                showWaiting();
                present.reSearch();
            }
        });
        emptyTipText = (TextView) emptyTipLayout.findViewById(R.id.empty_tip_content);
        backButton = (ImageView) findViewById(R.id.message_back);
        backButton.setOnClickListener(this);
        topButton = (ImageView) findViewById(R.id.message_top);
        topButton.setOnClickListener(this);

        fromLocationLayout = (SelectLocationLayout) findViewById(R.id.message_select_location_from);
        // These types are the values locationListener branches on.
        fromLocationLayout.setLocation(1);
        fromLocationLayout.setOnSelectedLocationListener(locationListener);
        toLocationLayout = (SelectLocationLayout) findViewById(R.id.message_select_location_to);
        toLocationLayout.setLocation(2);
        toLocationLayout.setOnSelectedLocationListener(locationListener);

        selectConditionLayout=(SelectConditionLayout)findViewById(R.id.message_select_condition);
        selectConditionLayout.setOnSelectedConditionListener(conditionListener);

        // Resolves the initial origin: the user's loc_id, else the stored address converted with
        // its suffixes stripped unless it equals the nationwide label, else user.msgloc,
        // normalized when LocationCodes.hasCityPart reports a city part. The result may still be 0
        // and is added as the only origin.
        int locId = user.loc_id;
        if (locId == 0) {
            String location = LocationPrefs.getLocationAddress();
            if (!location.equals("全国")) {
                locId = MpcApi.getLocId(stripAdminSuffix(location));
            }
            if (locId == 0) {
                locId = user.msgloc;
                if (LocationCodes.hasCityPart(locId)) {
                    locId = LocationCodes.normalizeCode(locId);
                }
            }
        }
        fromIds.add(locId);
        updateFromText();

        // Only users whose type is not 1 get their saved keywords back; for type 1 the keyword
        // list stays empty and updateKeywordText is not called here.
        if(user.getUserType()!=1) {
            String selectedConditions = DataPrefs.getSelectedCondition();
            // An empty stored string means nothing was saved; splitting on single spaces reverses
            // the join done in onConditionsChosen.
            if (!"".equals(selectedConditions)) {
                String[] conditions = selectedConditions.split(" ");
                for (String keyword : conditions) {
                    keywords.add(keyword);
                }
            }
            updateKeywordText();
        }

        // The flag is set before the first search and before auto search starts, so items arriving
        // from it can trigger feedback.
        autoSearchEnabled = true;
        notifyEnabled = DataPrefs.isSoundState();
        search(false, false);
        present.startAutoSearch();
        present.loadNotification();
        present.loadLocalNotification(String.valueOf(user.usersite), String.valueOf(user.userid));
        adjustBrowseRecord();
        checkProfileCompletion();
        // Placed last; it defers the phone binding and renewal checks until the message queue is
        // idle.
        checkBindMobileAndRenew();
    }

    @Override
    public void onStart() {
        // Restarts auto search when the fragment becomes visible again, unless the user turned it
        // off through handleNotifyMessage.
        super.onStart();
        if (autoSearchEnabled) {
            present.startAutoSearch();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removes every occurrence of the province and city characters, not only a trailing one,
     * before MpcApi looks the name up.
     */
    private String stripAdminSuffix(String name) {
        name = name.replace("省", "");
        name = name.replace("市", "");
        return name;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_notification) {
            showNotificationLinks();
        } else if (v.getId() == R.id.message_from_layout) {
            toggleFromSelector();
        } else if (v.getId() == R.id.message_to_layout) {
            toggleToSelector();
        } else if (v.getId() == R.id.message_condition_layout) {
            toggleConditionSelector();
        } else if (v.getId() == R.id.message_back) {
            // The back button restores the keywords of the presenter's last condition and searches
            // again with keyClicked false, which hides the button; with no last condition it is
            // only hidden.
            SearchCondition searchCondition = present.getLastCondition();
            if (searchCondition == null) {
                backButton.setVisibility(View.GONE);
            } else {
                keywords.clear();
                if ("".equals(searchCondition.key)) {
                    updateKeywordText();
                    search(false, false);
                } else {
                    String[] conditions = searchCondition.key.split(" ");
                    if (conditions != null && conditions.length > 0) {
                        for (String condition : conditions) {
                            keywords.add(condition);
                        }
                    }
                    updateKeywordText();
                    search(false, false);
                }
            }
        } else if (v.getId() == R.id.message_top) {
            // Jumping to row 0 fires the scroll listener, which then hides the top button.
            messageList.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Splits the banner text into runs of ASCII letters, digits and the characters . : / -; any
     * other character ends a run. Each run is tested both as a URL and as a phone number, so one
     * run can yield two entries.
     */
    private void showNotificationLinks() {
        String text = notificationText.getText().toString();
        List<String> links = new ArrayList<String>();
        StringBuilder wordBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '.' || c == ':' || c == '/' || c == '-') {
                wordBuilder.append(c);
            } else if (wordBuilder.length() != 0) {
                String word = wordBuilder.toString();
                if (PhoneValidator.isUrl(word)) {
                    links.add("访问 : " + word);
                }
                if (PhoneValidator.isMobileNumber(word) || PhoneValidator.isPhoneNumber(word)) {
                    links.add("拨打 : " + word);
                }
                wordBuilder.delete(0, wordBuilder.length());
            }
        }
        // The loop tests a run only when a non-matching character follows it, so a run at the end
        // of the text is checked here.
        if (wordBuilder.length() > 0) {
            String word = wordBuilder.toString();
            if (PhoneValidator.isUrl(word)) {
                links.add("访问 : " + word);
            }
            if (PhoneValidator.isMobileNumber(word) || PhoneValidator.isPhoneNumber(word)) {
                links.add("拨打 : " + word);
            }
            wordBuilder.delete(0, wordBuilder.length());
        }
        // No links does nothing, one link is handled directly, and more than one opens a chooser.
        // substring(5) removes the five-character prefix that was added to each entry.
        if (links.size() == 0) {
            return;
        } else if (links.size() == 1) {
            String link = links.get(0);
            handleLink(link.substring(5));
        } else {
            OptionDialog.create(getActivity(), "请选择", links.toArray(new String[links.size()]), 1)
                    .setListener(new OptionDialog.OnOptionSelectedListener() {
                        @Override
                        public void onSelected(String string, int index) {
                            handleLink(string.substring(5));
                        }
                    }).show();
        }
    }

    private void handleLink(String link) {
        // The link is tested again after its prefix is removed; a URL test comes first, so a run
        // matching both patterns opens as a URL.
        if (PhoneValidator.isUrl(link)) {
            PhoneValidator.openUrl(getActivity(), link);
        } else if (PhoneValidator.isMobileNumber(link) || PhoneValidator.isPhoneNumber(link)) {
            PhoneValidator.dial(getActivity(), link);
        }
    }

    /**
     * Builds a condition with searchMode 4, whose froms and tos are space-separated lists, the
     * form onFragmentResult parses back from search history. Only first-page searches are saved to
     * history under user.userident.
     */
    private void search(boolean isFirstPage, boolean keyClicked) {
        SearchCondition condition = new SearchCondition();
        condition.searchMode = 4;
        condition.source = 2;
        condition.froms = joinItems(fromIds);
        condition.tos = joinItems(toIds);
        condition.key = joinItems(keywords);
        if (isFirstPage) {
            present.saveSearchHistory(user.userident, condition);
        }
        present.search(condition, keyClicked);
        // The adapter receives the same joined keyword string that was sent to the presenter.
        messageAdapter.setIncludeKeywords(condition.key);
        backButton.setVisibility(keyClicked ? View.VISIBLE : View.GONE);
        // setLoading hides the waiting state when the presenter finishes.
        showWaiting();
    }

    /**
     * Joins elements with single spaces and no trailing space; [3, 7] gives "3 7" and an empty
     * list gives "".
     */
    private String joinItems(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            String item = String.valueOf(o);
            sb.append(item).append(" ");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Province names joined by commas; an empty list shows the placeholder, and text longer than 5
     * characters keeps its first 5 plus "...", so "AA,BB,CC" becomes "AA,BB...".
     */
    private void updateFromText() {
        StringBuilder builder = new StringBuilder();
        for (Integer id : fromIds) {
            builder.append(MpcApi.getProvinceName(id)).append(",");
        }
        if (builder.length() == 0) {
            builder.append("出发地");
        } else {
            builder.deleteCharAt(builder.length() - 1);
            if (builder.length() > 5) {
                builder.delete(5, builder.length());
                builder.append("...");
            }
        }
        fromText.setText(builder.toString());
    }

    /**
     * Same shortening as updateFromText, for the destination list.
     */
    private void updateToText() {
        StringBuilder builder = new StringBuilder();
        for (Integer id : toIds) {
            builder.append(MpcApi.getProvinceName(id)).append(",");
        }
        if (builder.length() == 0) {
            builder.append("目的地");
        } else {
            builder.deleteCharAt(builder.length() - 1);
            if (builder.length() > 5) {
                builder.delete(5, builder.length());
                builder.append("...");
            }
        }
        toText.setText(builder.toString());
    }

    /**
     * Same shortening as updateFromText, for the keyword list; an empty list shows the default
     * label.
     */
    private void updateKeywordText() {
        StringBuilder builder = new StringBuilder();
        for (String selectedKwywords : keywords) {
            builder.append(selectedKwywords).append(",");
        }
        if (builder.length() == 0) {
            builder.append("货物车辆");
        } else {
            builder.deleteCharAt(builder.length() - 1);
            if (builder.length() > 5) {
                builder.delete(5, builder.length());
                builder.append("...");
            }
        }
        conditionText.setText(builder.toString());
    }

    /**
     * Opening one panel closes the other two and leaves only its own header selected; the current
     * list is passed to the panel before it is shown so it opens with the current selection.
     */
    private void toggleFromSelector() {
        if (fromLocationLayout.isPanelShown()) {
            fromLocationLayout.hidePanel();
            fromLayout.setSelected(false);
        } else {
            fromLocationLayout.setSelectedList(fromIds);
            fromLocationLayout.showPanel();
            toLocationLayout.hidePanel();
            selectConditionLayout.hidePanel();
            fromLayout.setSelected(true);
            toLayout.setSelected(false);
            conditionLayout.setSelected(false);
        }
    }

    private void toggleToSelector() {
        if (toLocationLayout.isPanelShown()) {
            toLocationLayout.hidePanel();
            toLayout.setSelected(false);
        } else {
            fromLocationLayout.hidePanel();
            toLocationLayout.setSelectedList(toIds);
            toLocationLayout.showPanel();
            selectConditionLayout.hidePanel();
            fromLayout.setSelected(false);
            toLayout.setSelected(true);
            conditionLayout.setSelected(false);
        }
    }

    private void toggleConditionSelector() {
        if (selectConditionLayout.isPanelShown()) {
            selectConditionLayout.hidePanel();
            conditionLayout.setSelected(false);
        } else {

            fromLocationLayout.hidePanel();
            toLocationLayout.hidePanel();
            selectConditionLayout.setSelectedList(keywords);
            selectConditionLayout.showPanel();
            fromLayout.setSelected(false);
            toLayout.setSelected(false);
            conditionLayout.setSelected(true);
        }
    }

    private void showFeedbackIfEnabled() {
        if (notifyEnabled) {
            // Sent only while the user has turned on notifications.
            getUIActivity().handleNotifyMessage(new ItemState(100));
        }
    }

    @Override
    public void showItems(List<SearchItem> items) {
        // A fresh result replaces the list, returns it to the top and allows paging again.
        messageAdapter.setItems(items);
        messageList.getRefreshableView().setSelection(0);
        loadingMore = true;
    }

    @Override
    public void appendItems(List<SearchItem> items) {
        // insertItems is told whether the list is at the top; when the user has scrolled down or
        // opened an item from the top, the list stays where it is.
        messageAdapter.insertItems(items, scrollPosition == 0);
        if (scrollPosition == 0) {
            messageList.getRefreshableView().setSelection(0);
        }
        // Feedback is sent only for non-empty results of auto search that arrive while the list is
        // at the top.
        if (autoSearchEnabled && items.size() > 0 && scrollPosition == 0) {
            showFeedbackIfEnabled();
        }
    }

    @Override
    public void refreshItems(List<SearchItem> items) {
        // An empty page means nothing more is left; a non-empty page is added at the end of the
        // list.
        if (items.size() == 0) {
            showToast("没有更多的数据了");
        } else {
            messageAdapter.appendItems(items);
        }
        loadingMore = true;
    }

    @Override
    public void showEmpty() {
        // Runs the current filters again as a non-first-page search, so nothing is saved to
        // history and the back button is hidden.
        search(false, false);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Codes -100 and -200 end the search with no tip and no failure state.
        if (errorCode != -100 && errorCode != -200) {
            showTip("搜索失败", errorMsg);
            // Other error codes show the failure tip and pass a state to the host activity.
            getUIActivity().handleNotifyMessage(new ItemState(200));
        }
        loadingMore = true;
    }

    @Override
    public void setLoading(boolean networkError) {
        // Ends a pull refresh in both directions. A network error shows the retry tip, an empty
        // adapter shows the no-match tip, and otherwise the tip is hidden.
        messageList.onRefreshComplete();
        if (networkError) {
            emptyTipText.setText("网络错误，点击重新搜索");
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else if (messageAdapter.getCount() == 0) {
            //no more data or no data
            emptyTipText.setText("没有匹配到信息");
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
        hideWaiting();
    }

    @Override
    public void showNewCount(int count) {
        // The new item count travels to the host activity as the state's offset.
        ItemState state = new ItemState(400);
        state.setOffset(count);
        getUIActivity().handleNotifyMessage(state);
    }

    @Override
    public void handleNotifyMessage(ItemState state) {
        // Events can arrive after the fragment is detached; they are then ignored.
        if (getActivity() == null) {
            return;
        }
        int stateValue = state.getIndex();
        // Index 1 closes every panel, index 2 applies the setting selected by the offset, and
        // index 3 stops auto search.
        if (stateValue == 1) {
            resetSelectors();
        } else if (stateValue == 2) {
            int offset = state.getOffset();
            boolean isOn = state.isSelected();
            switch (offset) {
                case 0:
                    autoSearchEnabled = isOn;
                    if (autoSearchEnabled) {
                        present.startAutoSearch();
                    } else {
                        present.stopAutoSearch();
                    }
                    break;
                case 1:
                    notifyEnabled = isOn;
                    // Saved so that initView restores the setting on the next start.
                    DataPrefs.setSoundState(notifyEnabled);
                    break;
                case 2:
                    setFontSize();
                    break;
                case 3:
                    Router.create(MessageApi.class).searchHistory(5).startWithRequestCode(getActivity(), 100);
                    break;
                case 4:
                    Router.create(MessageApi.class).browseRecord().start(getActivity());
                    break;
                case 5:
                    if (messageAdapter != null) {
                        // Flips the stored show mode: 1 becomes 2 and any other value becomes 1.
                        int filterMode = DataPrefs.getShowMode() == 1 ? 2 : 1;
                        DataPrefs.setShowMode(filterMode);
                        messageAdapter.setFilterMode(filterMode);
                    }
                    break;
                case 6:
                    // The setting is saved and the whole list is redrawn with or without province
                    // names.
                    DataPrefs.setShowProvince(isOn);
                    messageAdapter.setFullNames(isOn);
                    messageAdapter.notifyDataSetInvalidated();
                    break;
            }
        } else if (stateValue == 3) {
            present.stopAutoSearch();
        }
    }

    public void resetSelectors() {
        fromLocationLayout.hidePanel();
        toLocationLayout.hidePanel();
        selectConditionLayout.hidePanel();

        fromLayout.setSelected(false);
        toLayout.setSelected(false);
        conditionLayout.setSelected(false);
    }

    private void setFontSize() {
        // The dialog is created once and reused; its listener saves the new scale and redraws the
        // list.
        if (fontSizeDialog == null) {
            fontSizeDialog = OptionDialog.create(getActivity(), "选择字体", fontSizeNames, 1)
                    .setListener(new OptionDialog.OnOptionSelectedListener() {
                        @Override
                        public void onSelected(String string, int index) {
                            float size = 1f;
                            if ("小".equals(string)) {
                                size = 1f;
                            } else if ("中".equals(string)) {
                                size = 1.25f;
                            } else if ("大".equals(string)) {
                                size = 1.5f;
                            }
                            FontPrefs.setFontSize(size);
                            messageAdapter.updateDimens();
                            messageAdapter.notifyDataSetInvalidated();
                        }
                    });
        }
        // Preselects the stored scale: 1 gives index 0, 1.25 gives index 1, and any other value
        // gives index 2.
        int index = 1;
        if (FontPrefs.getFontSize() == 1f) {
            index = 0;
        } else if (FontPrefs.getFontSize() == 1.25f) {
            index = 1;
        } else {
            index = 2;
        }
        fontSizeDialog.setSelectedIndex(index);
        fontSizeDialog.show();
    }

    private void adjustBrowseRecord() {
        // The browse record is adjusted only when DataPrefs.checkAdjustDate returns true.
        if (DataPrefs.checkAdjustDate()) {
            present.adjustBrowseRecord(user.userident);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Code 100 comes from the search history screen
        // and code 200 from an item detail opened in onItemClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    SearchCondition condition = (SearchCondition) data.getSerializableExtra("result_field");
                    if (condition != null) {
                        // A chosen history entry replaces all three filters. Mode 4 stores
                        // space-separated id lists; any other mode stores a single from and to.
                        fromIds.clear();
                        toIds.clear();
                        keywords.clear();
                        if (condition.searchMode == 4) {
                            for (int from : MoneyFormatter.splitToInts(condition.froms, " ")) {
                                fromIds.add(from);
                            }
                            int[] tos = MoneyFormatter.splitToInts(condition.tos, " ");
                            for (int to : tos) {
                                toIds.add(to);
                            }
                        } else {
                            fromIds.add(condition.from);
                            toIds.add(condition.to);
                        }
                        if (!"".equals(condition.key)) {
                            String[] conditions = condition.key.split(" ");
                            for (String keyword : conditions) {
                                keywords.add(keyword);
                            }
                        }
                        updateFromText();
                        updateToText();
                        updateKeywordText();

                        // A non-first-page search, so picking an entry from history does not add
                        // it to history again.
                        search(false, false);
                    }
                    break;
                case 200:
                    getUIActivity().handleNotifyMessage(new ItemState(300));
                    break;
            }
        }
    }

    @Override
    public void showNotification(String notification) {
        // The banner is shown only when saveNotificationIfChanged returns false and the text is
        // not empty.
        if (!DataPrefs.saveNotificationIfChanged(notification) && !"".equals(notification)) {
            notificationText.setText(notification);
            notificationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLocalNotifications(List<LocalNotification> notifications) {
        // Null or empty lists are skipped; the dialog opens only when setLocalNotifications
        // returns false.
        if (notifications == null || notifications.size() == 0) {
            return;
        }
        if (!DataPrefs.setLocalNotifications(notifications)) {
            new LocalNotificationDialog(getActivity(), notifications).show();
        }
    }

    @Override
    public void showExMsgInfo(final SearchItem item, ExMsgInfo info) {
        final CallDialog dialog = new CallDialog(getActivity());
        // Choosing a number dials it and reports the item id and number to the presenter.
        dialog.setOnOptionSelectedListener(new CallDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String phone) {
                PhoneValidator.dial(getActivity(), phone);
                present.uploadVisited(item.id, phone);
            }
        });
        dialog.setData(item, info);
        dialog.show();
    }

    @Override
    public void showFailReason(String error) {
        final TipDialog dialog = TipDialog.create(getActivity());
        dialog.setTitle("获取电话号码失败")
                .setHtmlContent(error)
                .setContentGravity(Gravity.LEFT);
        // The button is chosen by the first phrase found in the error text, checked in this order;
        // the text is shown as HTML.
        if (error.contains("去认证")) {
            dialog.setOkButton("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.create(UserApi.class).authenticate().start(getActivity());
                    dialog.dismiss();
                }
            }).setCancelButton("我知道了");
        } else if (error.contains("去升级")) {
            dialog.setOkButton("去升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUIActivity().handleNotifyMessage(new ItemState(300));
                    dialog.dismiss();
                }
            }).setCancelButton("我知道了");
        } else if (error.contains("联系所属管理单位")) {
            dialog.setOkButton("联系所属管理单位", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agent contact text is split into numbers, which are offered in a chooser
                    // titled with the agent info without line breaks.
                    String phones = CurrentUser.getAgentContact();
                    String[] phoneNumbers = NumberParser.extractNumbers(phones);
                    OptionDialog.create(getUIActivity(), CurrentUser.getAgentInfo().replace("\n", ""), phoneNumbers, 1)
                            .setListener(new OptionDialog.OnOptionSelectedListener() {
                                @Override
                                public void onSelected(String string, int index) {
                                    PhoneValidator.dial(getActivity(), string);
                                }
                            }).show();
                }
            });
        } else {
            dialog.setOkButton("我知道了");
        }
        dialog.show();
    }

    @Override
    public void showBindDialog() {
        TipDialog.create(getActivity()).setTitle("绑定手机")
                .setContent("尊敬的用户您好：\n" +
                        "\t\t为保障您的账号安全和正常使用，依《网络安全法》相关要求，即日起" +
                        "会员账户需绑定手机。如您还未绑定，请尽快完成，感谢您的理解及支持！").setContentGravity(Gravity.LEFT)
                .setCancelButton("取消").setOkButton("去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.create(UserApi.class).bindMobile().start(getActivity());
            }
        }).show();
    }

    @Override
    public void showRenewPrice(final String phone) {
        TipDialog.create(getActivity()).setTitle("续费提醒")
                .setContent("您还有" + user.days + "天到期，是否要续费？").setOkButton("立即续费", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.create(MoneyApi.class).renew(user.userident, user.username, phone).start(getActivity());
            }
        }).setCancelButton("取消").show();
    }

    private void checkProfileCompletion() {
        // Shown only to users whose type is not 1, who are not authenticated, and for whom
        // DataPrefs.checkTipAuthen returns false.
        if (user.getUserType()!=1 && !user.isAuth() && !DataPrefs.checkTipAuthen()) {
            TipDialog.create(getActivity()).setTitle("完善资料").setContent("尊敬的用户您好：\n" +
                    "\t\t请抽出一点时间来完善下您的车辆资料吧！完成后除了可以添加更多的智能配货线路，还可以在信息大厅查看更多的信息哦！")
                    .setContentGravity(Gravity.LEFT).setCancelButton("取消").setOkButton("去完善", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.create(UserApi.class).authenticate().start(getActivity());
                        }
                    }).show();
        }
    }

    private void checkBindMobileAndRenew() {
        // The idle handler runs once when the calling thread's queue has no pending work, then
        // returns false so it is removed; the renewal check runs only when 15 or fewer days
        // remain.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                present.checkBindMobile(user.userident);
                if (user.days <= 15) {
                    present.checkCanRenew(user.usersite);
                }
                return false;
            }
        });
    }
}
