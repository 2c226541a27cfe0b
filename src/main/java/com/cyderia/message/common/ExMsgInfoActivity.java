/*
 * Shows the detail screen for one item passed in as a SearchItem. The header is filled from that
 * item at once, then the presenter is asked for the full record, whose owner, phone numbers and
 * state arrive through the ExMsgView callbacks. showMsgInfo stores the record and switches the
 * buttons between the owner's actions (share, done, delete) and a viewer's actions (view user,
 * call, pay). When the presenter sends text instead, showText turns the phone area into a
 * follow-up action, and each location fix re-requests the record. fromLocation, toLocation and
 * exMsgInfo are filled by earlier steps and read later by the share, route and pay handlers.
 */
package com.cyderia.message.common;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.ImageLoader;
import com.cyderia.common.guard.ImageUrls;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.NumberParser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.guard.ShareFactory;
import com.cyderia.common.guard.ShareParams;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.ShowImagePopup;
import com.cyderia.message.R;
import com.cyderia.message.common.mvp.ExMsgView;
import com.cyderia.message.common.presenter.ExMsgInfoPresenter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.view.ActionBarLayout;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

/**
 * Serves as the presenter's view, as a location listener and as its own click listener, so every
 * clickable view is dispatched by id in onClick.
 */
public class ExMsgInfoActivity extends UIActivity<ExMsgInfoPresenter> implements View.OnClickListener, ExMsgView, LocationService.LocationListener {

    /**
     * Read by isSelf, the pay checks and the browse record; onCreate stops before any of that if
     * it is null.
     */
    private User currentUser;
    /**
     * The item being viewed; its id and content key every detail request and it supplies all
     * header text.
     */
    private SearchItem searchItem;
    /**
     * Null until showMsgInfo runs; share refuses to continue and the user-info click shows a
     * failure dialog while it is null.
     */
    private ExMsgInfo exMsgInfo;

    private LinearLayout shareLayout;
    private TextView titleView;
    private TextView distanceView;
    private LinearLayout checkRouteLayout;
    private TextView contentView;
    private TextView telView;
    private TextView uncheckTipView;
    private ImageView userHeadView;
    private TextView userView;
    private TextView userCheckView;
    private TextView timeView;
    private TextView payView;

    private TextView checkUserView;
    private TextView checkMobileView;
    private TextView doneView;
    private TextView deleteView;

    /**
     * Both are set as a side effect of buildAddress rather than directly; with several
     * destinations toLocation ends up holding the last label.
     */
    private String fromLocation;
    private String toLocation;
    /**
     * Created and registered on the first share, unregistered in onDestroy.
     */
    private ShareFactory.Sharer shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_msg_info);

        // Restored state wins over the launching intent; both use the same key.
        if (savedInstanceState != null) {
            searchItem = (SearchItem) savedInstanceState.getSerializable("search_item_field");
        } else {
            searchItem = (SearchItem) getIntent().getSerializableExtra("search_item_field");
        }
        if (searchItem == null) {
            toast("查看信息错误");
            this.finish();
            overridePendingTransition(0, R.anim.anim_custom_dialog_out);
            return;
        }
        currentUser = CurrentUser.get();
        // Without a logged-in user the session is cleared and setup stops, so no views are bound
        // and no detail request is sent.
        if (currentUser == null) {
            SessionManager.clearSession(this);
            return;
        }

        setActivityTitle(getCatName() + "信息");
        // The back-arrow handler only supplies the exit animation used by every other finish path
        // here.
        setOnBackClickListener(new ActionBarLayout.BackClickListener() {
            @Override
            public void onBackClick() {
                overridePendingTransition(0, R.anim.anim_custom_dialog_out);
            }
        });

        initViews();
        // Registered before the request so a later fix can trigger a re-fetch through
        // onLocationChanged; removed in onDestroy.
        LocationService.addListener(this);

        // The answer comes back asynchronously through showMsgInfo or showText.
        present.GetExMsgInfo(searchItem.id, searchItem.content);
    }

    private void initViews() {
        shareLayout = (LinearLayout) findViewById(R.id.ex_msg_info_share);

        titleView = (TextView) findViewById(R.id.ex_msg_info_title);
        distanceView = (TextView) findViewById(R.id.ex_msg_info_distance);

        checkRouteLayout = (LinearLayout) findViewById(R.id.ex_msg_info_check_route);
        checkRouteLayout.setOnClickListener(this);

        contentView = (TextView) findViewById(R.id.ex_msg_info_content);
        telView = (TextView) findViewById(R.id.ex_msg_info_tel);
        uncheckTipView = (TextView) findViewById(R.id.ex_msg_info_un_check_tip);

        userHeadView = (ImageView) findViewById(R.id.ex_msg_info_user_head);
        userView = (TextView) findViewById(R.id.ex_msg_info_user);
        userView.setOnClickListener(this);
        userCheckView = (TextView) findViewById(R.id.ex_msg_info_user_check);
        timeView = (TextView) findViewById(R.id.ex_msg_info_time);
        payView = (TextView) findViewById(R.id.ex_msg_info_pay);

        checkUserView = (TextView) findViewById(R.id.ex_msg_info_check_user);
        checkMobileView = (TextView) findViewById(R.id.ex_msg_info_check_mobile);
        doneView = (TextView) findViewById(R.id.ex_msg_info_done);
        deleteView = (TextView) findViewById(R.id.ex_msg_info_delete);

        // This call also sets fromLocation and toLocation, before any share or route action can
        // run.
        titleView.setText(buildAddress(searchItem.from, searchItem.to, searchItem.toex));
        userCheckView.setText(getAuthText());
        timeView.setText(searchItem.time);
        // Both distances are wrapped in green font tags and parsed as HTML, with the raw item
        // values inserted.
        String distance = "<font color='#45c01a'>" + searchItem.distance + "公里</font>(普通) "
                + "<font color='#45c01a'>" + searchItem.distance_motorway + "公里</font>(高速)";
        distanceView.setText(Html.fromHtml(distance));
        contentView.setText(searchItem.content);
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.unregister();
        }
        LocationService.removeListener(this);
        super.onDestroy();
    }

    private String getCatName() {
        return searchItem.cat == 1 ? "车源" : "货源";
    }

    /**
     * Builds "origin → destination" from site labels; the destination is the code to when
     * non-zero, otherwise the list in toEx.
     */
    private String buildAddress(int from, int to, String toEx) {
        StringBuilder sb = new StringBuilder();
        fromLocation = MpcApi.getSiteLabel(from);
        sb.append(fromLocation);
        sb.append(" → ");

        if (to != 0) {
            toLocation = MpcApi.getSiteLabel(to);
            sb.append(toLocation);
        } else if (toEx != null && !"".equals(toEx)) {
            toEx = toEx.replace(" ", "");
            if (toEx.length() > 2) {
                toEx = toEx.substring(1, toEx.length() - 1).replace("，", ",");
                String[] toExs = toEx.split(",");
                if (toExs != null) {
                    for (String st : toExs) {
                        int code = MoneyFormatter.parseInt(st);
                        toLocation = MpcApi.getSiteLabel(code);
                        sb.append(toLocation).append(",");
                    }
                    // Removes the comma appended after the last label.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        return sb.toString();
    }

    private String getAuthText() {
        return searchItem.usridchecked == 1 ? "已认证" : "未认证";
    }

    /**
     * Checks run in order: a missing item closes the screen, while missing details only show a
     * hint.
     */
    public void share(View view) {
        if (searchItem == null) {
            showToast("分享信息出错");
            finish();
            return;
        }
        if (exMsgInfo == null) {
            showToast("请先获取详细信息");
            return;
        }
        if (shareHelper == null) {
            shareHelper = ShareFactory.create();
            shareHelper.register(this);
        }

        String[] categories = {"微信好友", "微信朋友圈"};
        OptionDialog.create(this, "分享", categories, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String label, int index) {
                // The first option maps to scene 0 and any other to 1; only the non-first option
                // adds the suffix to the title.
                int scene = index == 0 ? 0 : 1;
                String extTitle = buildAddress(searchItem.from, searchItem.to, searchItem.toex);
                if (index != 0) {
                    extTitle = extTitle + "（速达货运信息）";
                }
                String content = searchItem.content;
                // Only the link text is shortened: content over 120 characters keeps the first 90
                // plus "...", while the description still gets the full text.
                if (content.length() > 120) {
                    content = content.substring(0, 90) + "...";
                }
                StringBuilder sb = new StringBuilder();
                // Each query value is URI-encoded; null locations become a single space and spaces
                // in the phone field become commas.
                sb.append("http://share.example/wlapp/download/share/share.html")
                        .append("?source=").append(Uri.encode(searchItem.cat == 1 ? "车源" : "货源"))
                        .append("&from_location=").append(Uri.encode(fromLocation == null ? " " : fromLocation))
                        .append("&to_location=").append(Uri.encode(toLocation == null ? " " : toLocation))
                        .append("&content=").append(Uri.encode(content))
                        .append("&tel=").append(Uri.encode(exMsgInfo.tel.replaceAll(" ", ",")))
                        .append("&user=").append(Uri.encode(exMsgInfo.user))
                        .append("&time=").append(Uri.encode(searchItem.time));
                // The chosen scene travels to the sharer as the extra value.
                ShareParams params = ShareParams.builder(3)
                        .setThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.icon_app))
                        .setTitle(extTitle)
                        .setDescription(searchItem.content)
                        .setWebpageUrl(sb.toString())
                        .setExtra(Integer.valueOf(scene))
                        .build();
                shareHelper.share(params);
            }
        }).show();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ex_msg_info_user_head) {
            // The enlarged photo uses the hashed URL at size 360, while showMsgInfo loads a size
            // 96 thumbnail; this listener is only attached when a photo id exists.
            String url = ImageUrls.buildImageUrlWithHash(exMsgInfo.photoident, AppLike.getKindName(), 360);
            new ShowImagePopup(this).showImage(url, userHeadView.getDrawable(), findViewById(R.id.ex_msg_info_layout));

        } else if (viewId == R.id.ex_msg_info_user || viewId == R.id.ex_msg_info_check_user) {
            if (exMsgInfo == null) {
                TipDialog.create(this).setTitle("获取用户信息失败")
                        .setContent("信息丢失，获取用户信息失败")
                        .setOkButton("关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                return;
            }

            // When the origin code equals 2425344, directly or after normalizeCode, and the user
            // starts with "$平台互传", the lookup uses the numbers extracted from tel instead of the
            // user name.
            if (searchItem.from == 2425344 || LocationCodes.normalizeCode(searchItem.from) == 2425344) {
                if (exMsgInfo.user.startsWith("$平台互传")) {
                    String[] tel = NumberParser.extractNumbers(exMsgInfo.tel);
                    present.getMessageUserInfo(tel, 0);
                } else {
                    present.getExMsgUser(exMsgInfo.user);
                }
            } else {
                present.getExMsgUser(exMsgInfo.user);
            }

            // The waiting indicator is shown after the request has been issued.
            showWaiting();

        } else if (viewId == R.id.ex_msg_info_check_route) {
            openRoute();

        } else if (viewId == R.id.ex_msg_info_check_mobile) {
            String tel = telView.getText().toString();
            // Skips the dialog when telView holds the no-contact message; otherwise each number
            // found in the shown text becomes an option that is dialled and reported.
            if (!tel.startsWith("无法获得联系方式与用户信息")) {
                String[] phones = NumberParser.extractNumbers(tel);
                OptionDialog.create(this, "拨打电话", phones, 1)
                        .setListener(new OptionDialog.OnOptionSelectedListener() {
                            @Override
                            public void onSelected(String label, int index) {
                                callPhone(label);
                            }
                        }).show();
            }
        } else if (viewId == R.id.ex_msg_info_done) {
            // The third argument selects the new state, 1 for done and 2 for delete;
            // showUnreadCount later picks its title by the same two values.
            present.changeMsgState(searchItem.id, 0, 1);
        } else if (viewId == R.id.ex_msg_info_delete) {
            present.changeMsgState(searchItem.id, 0, 2);
        } else if (viewId == R.id.ex_msg_info_pay) {
            // Checks stop at the first refusal: own item, user type 1, then the "$平台互传" prefix;
            // only after all three is the order state checked.
            if (isSelf(exMsgInfo.user)) {
                showTip("付信息费失败", "不能付信息费给自己");
            } else if (currentUser.getUserType() == 1) {
                showTip("付信息费失败", "货站不能付信息费");
            } else if (exMsgInfo.user.startsWith("$平台互传")) {
                showTip("付信息费失败", "不能给$平台互传付信息费");
            } else {
                present.checkOrderState(currentUser.userident, searchItem);
            }
        }
    }

    private void openRoute() {
        // toLocation stays null when the item has neither a destination code nor a usable toex
        // list.
        if (toLocation == null || toLocation.equals("")) {
            showTip("显示路线失败", "到达点不明确，无法查看路线");
            return;
        }

        // The route page is built from the label texts of both ends and opened in the in-app web
        // screen.
        String url = "http://api.map.baidu.com/direction?origin="
                + fromLocation
                + "&destination=" + toLocation
                + "&mode=driving&region=全国&output=html&src=CET";

        WebActivity.start(this, "查看路线", url);
    }

    /**
     * Both dialling paths, the option dialog and PhoneSpan, end here, so each call is also
     * reported with the item id and the number.
     */
    private void callPhone(String tel) {
        PhoneValidator.call(this, tel);
        present.uploadVisited(searchItem.id, tel);
    }

    private void onDeleted() {
    }

    /**
     * Extracts the numbers and joins them with ", " and no trailing separator, e.g. two numbers
     * give "A, B".
     */
    private String joinPhones(String shoujihao) {
        String[] phones = NumberParser.extractNumbers(shoujihao);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phones.length; i++) {
            sb.append(phones[i]);
            if (i != phones.length - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    // Turns every run of digits and dashes into a span that dials it when clicked.
    private SpannableString buildPhoneLinks(String shoujihao) {
        // The added space makes sure the last run is followed by a non-digit, so the else branch
        // closes it too.
        shoujihao += " ";
        SpannableString spannableString = new SpannableString(shoujihao);

        // Index of the last non-digit character, so every run starts right after it. Example:
        // "13800, 0755 " gives spans over 0 to 5 and 7 to 11.
        int lastSpacePos = -1;

        int length = shoujihao.length();
        int phoneLength = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = shoujihao.charAt(i);
            if ((c >= '0' && c <= '9') || c == '-') {
                phoneLength++;
                sb.append(shoujihao.charAt(i));
            } else {
                if (phoneLength > 0) {
                    String tel = sb.toString();
                    // INCLUSIVE_EXCLUSIVE covers exactly the run's characters, ending before the
                    // separator that closed it.
                    spannableString.setSpan(new PhoneSpan(tel), lastSpacePos + 1, lastSpacePos + 1 + phoneLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                phoneLength = 0;
                lastSpacePos = i;
                sb.delete(0, sb.length());
            }
        }

        return spannableString;
    }

    /**
     * Each span keeps its own number, so a tap dials exactly the run it covers.
     */
    private class PhoneSpan extends ClickableSpan {

        private String phone;

        public PhoneSpan(String phone) {
            this.phone = phone;
        }

        @Override
        public void onClick(View widget) {
            callPhone(phone);
        }
    }

    @Override
    public void showMsgInfo(ExMsgInfo exMsgInfo) {
        // Stored first so the share, pay and user-info handlers can read it later.
        this.exMsgInfo = exMsgInfo;

        // Pay becomes clickable in every state, not only in state 0.
        payView.setOnClickListener(this);

        // State 0 shows contacts and actions, states 1 and 2 replace the phone text with a status,
        // and any other value changes only the stored record and the pay listener.
        switch (exMsgInfo.state) {
            case 0:
                // A browse record is saved only when the item is still open.
                present.saveBrowseRecord(currentUser.userident, searchItem, exMsgInfo);

                if (exMsgInfo.photoident != null && !"".equals(exMsgInfo.photoident)) {
                    String picUrl = ImageUrls.buildImageUrl(exMsgInfo.photoident, AppLike.getKindName(), 96);
                    ImageLoader.load(this).setUrl(picUrl)
                            .setPlaceholder(R.drawable.user_head)
                            .into(userHeadView);
                    userHeadView.setOnClickListener(this);
                }
                userView.setVisibility(View.VISIBLE);
                String user = exMsgInfo.user;
                // For the special origin the "$平台互传" name is replaced by a prompt; tapping it goes
                // through onClick's phone-number lookup.
                if (searchItem.from == 2425344 || LocationCodes.normalizeCode(searchItem.from) == 2425344) {
                    if (exMsgInfo.user.startsWith("$平台互传")) {
                        user = "点击查看用户资料";
                    }
                }
                userView.setText(Html.fromHtml("<font color='#2828ff'><u>" + user + "</u></font>"));

                // Spans need LinkMovementMethod to receive taps; clearing the click listener stops
                // an action left by showText from firing as well.
                telView.setText(buildPhoneLinks(joinPhones(exMsgInfo.tel)));
                telView.setOnClickListener(null);
                telView.setMovementMethod(LinkMovementMethod.getInstance());

                if (exMsgInfo.user.startsWith("$平台互传")) {
                    uncheckTipView.setVisibility(View.VISIBLE);
                }

                // The poster gets share, done and delete; anyone else gets view-user and call
                // buttons.
                if (isSelf(exMsgInfo.user)) {
                    shareLayout.setVisibility(View.VISIBLE);
                    checkUserView.setVisibility(View.GONE);
                    checkMobileView.setVisibility(View.GONE);

                    doneView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);

                    doneView.setOnClickListener(this);
                    deleteView.setOnClickListener(this);
                } else {
                    checkUserView.setVisibility(View.VISIBLE);
                    checkMobileView.setVisibility(View.VISIBLE);
                    checkUserView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    checkMobileView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    checkUserView.setOnClickListener(this);
                    checkMobileView.setOnClickListener(this);

                    doneView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                }
                break;

            case 1: //该信息已成交
                telView.setText(Html.fromHtml("<font color='#45c01a'>信息已成交</font>"));

                if (isSelf(exMsgInfo.user)) {
                    shareLayout.setVisibility(View.VISIBLE);
                    checkUserView.setVisibility(View.GONE);
                    checkMobileView.setVisibility(View.GONE);

                    doneView.setVisibility(View.VISIBLE);
                    // Done is greyed and gets no listener here, while delete stays clickable.
                    doneView.setBackgroundColor(Color.parseColor("#9c9c9c"));

                    deleteView.setVisibility(View.VISIBLE);
                    deleteView.setOnClickListener(this);
                }
                break;

            case 2: //该信息已删除
                telView.setText(Html.fromHtml("<font color='red'>信息已删除</font>"));
                if (isSelf(exMsgInfo.user)) {
                    shareLayout.setVisibility(View.VISIBLE);

                    checkUserView.setVisibility(View.GONE);
                    checkMobileView.setVisibility(View.GONE);

                    doneView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);

                    // In the deleted state both buttons are greyed and neither gets a listener
                    // here.
                    doneView.setBackgroundColor(Color.parseColor("#9c9c9c"));
                    deleteView.setBackgroundColor(Color.parseColor("#9c9c9c"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showText(String text) {
        // The text is parsed as HTML and the first keyword found, checked in this order, decides
        // what a tap on the phone area does.
        telView.setText(Html.fromHtml(text));

        if (text.contains("去认证")) {
            telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.create(UserApi.class).authenticate().start(ExMsgInfoActivity.this);
                    finish();
                    overridePendingTransition(0, R.anim.anim_custom_dialog_out);
                }
            });
        } else if (text.contains("去升级")) {
            telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0, R.anim.anim_custom_dialog_out);
                }
            });
        } else if (text.contains("去定位")) {
            // No tap action here: a location request starts at once, and onLocationChanged then
            // re-fetches the record.
            LocationService.requestLocation(this);
            toast("正在定位，请稍等");
        } else if (text.contains("点击重新获取")) {
            telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is removed before re-requesting so repeated taps do not send
                    // extra requests.
                    telView.setText("正在重新获取...");
                    telView.setOnClickListener(null);
                    present.GetExMsgInfo(searchItem.id, searchItem.content);
                }
            });
        } else if (text.contains("联系所属管理单位")) {
            telView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String string = CurrentUser.getAgentContact();
                    String[] phones = NumberParser.extractNumbers(string);
                    OptionDialog.create(ExMsgInfoActivity.this, CurrentUser.getAgentInfo().replace("\n", ""), phones, 1)
                            .setListener(new OptionDialog.OnOptionSelectedListener() {
                                @Override
                                public void onSelected(String label, int index) {
                                    callPhone(label);
                                }
                            }).show();
                }
            });

        } else {
            // Clears any action left by an earlier call.
            telView.setOnClickListener(null);
        }
    }

    @Override
    public void showUserInfo(ExMsgUser info) {
        // Builds a five-line profile in which each null or empty field shows as "-".
        StringBuilder sb = new StringBuilder();
        sb.append("姓名：").append(nullToDash(info.realname)).append("\n")
                .append("电话：").append(nullToDash(info.tel1)).append("\n")
                .append("手机：").append(nullToDash(info.mobile)).append("\n")
                .append("单位：").append(nullToDash(info.company)).append("\n")
                .append("地址：").append(nullToDash(info.address));

        TipDialog.create(this).setTitle("用户信息").setContent(sb.toString()).setContentGravity(Gravity.LEFT).show();
    }

    @Override
    public void showUnreadCount(int count) {
        TipDialog tipDialog = TipDialog.create(this);
        // Only counts 1 and 2 set a title; any other value shows the dialog without one.
        if (count == 1) {
            tipDialog.setTitle("成交成功");
        } else if (count == 2) {
            tipDialog.setTitle("删除成功");
        }
        tipDialog.setContent("状态修改提交成功，一般情况下二分钟后状态就会全网更新")
                .setOkButton("返回主界面", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(0, R.anim.anim_custom_dialog_out);
                    }
                }).show();
        if (count == 2) {
            onDeleted();
        }
    }

    @Override
    public void showEmpty() {
        // Builds the payment item from the search item's id, content and put plus the poster's
        // user name, then opens the transfer screen with 2 as its first argument; exMsgInfo must
        // already be set.
        PayMsgInfo payMsgInfo = new PayMsgInfo(String.valueOf(searchItem.id),
                searchItem.content,
                searchItem.put,
                exMsgInfo.user);
        Router.create(MoneyApi.class).transfer(2, payMsgInfo).start(this);
    }

    @Override
    public void hideLoading() {
        // Offers to open the money screen for an order that already exists; cancel just closes the
        // dialog.
        TipDialog.create(this).setTitle("提示")
                .setContent("已存在订单，是否去付款？")
                .setOkButton("去付款", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(MoneyApi.class).money().start(ExMsgInfoActivity.this);
                    }
                }).setCancelButton("取消").show();
    }

    private boolean isSelf(String user) {
        // Case-insensitive comparison with the logged-in user's name.
        return currentUser.username.equalsIgnoreCase(user);
    }

    private String nullToDash(String string) {
        return string == null || "".equals(string) ? "-" : string;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen closes with the same exit animation as the other
        // paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_custom_dialog_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        // Each fix re-requests the record, which completes the location prompt started in
        // showText.
        if (searchItem != null) {
            present.GetExMsgInfo(searchItem.id, searchItem.content);
        }
    }
}
