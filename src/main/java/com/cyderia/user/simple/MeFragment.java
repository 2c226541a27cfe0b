/*
 * Builds the signed-in user's profile page: it fills a header and a list of rows from a User
 * snapshot and routes each tap to a screen, dialog, share action or presenter call. init must load
 * the user first, because initView and the handlers read it without null checks. initView also
 * registers a location listener and an "authenticate_action" receiver, and onDestroyView removes
 * them along with any sharer. Changing the avatar takes several calls: onClick opens the image
 * picker under request code 15, onFragmentResult starts a square crop and then hands the cropped
 * file to the presenter, and onHeadUploaded evicts the cached avatar URL and reloads it.
 */
package com.cyderia.user.simple;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.CommonApi;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.ImageLoader;
import com.cyderia.common.guard.ImageUrls;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.guard.ShareFactory;
import com.cyderia.common.guard.ShareParams;
import com.cyderia.common.guard.StorageUtil;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.region.MpcApi;
import com.cyderia.user.R;
import com.cyderia.user.simple.view.MeView;
import com.cyderia.user.simple.presenter.MePresenter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeFragment extends UIFragment<MePresenter>
        implements View.OnClickListener, MeView, LocationService.LocationListener {

    /**
     * Null until the first share action. shareMiniProgram and shareInvitation create it on demand,
     * and onDestroyView unregisters it and resets it to null.
     */
    private ShareFactory.Sharer shareManager;

    /**
     * The crop output file, set when the picker returns a picture and read when the crop result
     * arrives. It stays null if no crop was started, and then the upload is skipped.
     */
    private String photoPath;
    /**
     * Snapshot from CurrentUser, taken in init and replaced by userReceiver. Every label,
     * visibility rule and share payload reads it.
     */
    private User user;

    private ImageView iconView;
    private TextView nameView;
    private TextView typeView;
    private TextView checkedView;
    private Button userCheckButton;
    private TextView registerSiteView;
    private TextView daysView;
    private Button upgradeButton;
    private TextView limitView;

    private LinearLayout moneyLayout;
    private LinearLayout bindMobileLayout;
    private TextView locationTipView;
    private LinearLayout locationLayout;
    private TextView upgradeTipView;
    private LinearLayout upgradeLayout;
    private LinearLayout suggestLayout;
    private LinearLayout miniLayout;
    private LinearLayout invitationLayout;
    private View invitationLine;
    private LinearLayout invitationCodeLayout;
    private View invitationCodeLine;
    private TextView invitationTipView;
    private LinearLayout switchLayout;
    private View switchLine;
    private LinearLayout helpLayout;
    private LinearLayout privacyLayout;
    private LinearLayout guideLayout;
    private TextView logoutView;

    @Override
    protected boolean init() {
        // With no current user the session is cleared and false is returned instead of
        // super.init(). Later code relies on this guard because it dereferences user freely.
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(getActivity());
            return false;
        }
        return super.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iconView = (ImageView) findViewById(R.id.me_icon);
        iconView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.me_name);
        typeView = (TextView) findViewById(R.id.me_type);
        checkedView = (TextView) findViewById(R.id.me_user_checked);
        userCheckButton = (Button) findViewById(R.id.me_go_user_check);
        registerSiteView = (TextView) findViewById(R.id.me_user_register_site);
        daysView = (TextView) findViewById(R.id.me_user_days);
        upgradeButton = (Button) findViewById(R.id.me_go_user_upgrade);
        limitView = (TextView) findViewById(R.id.me_user_limit);

        moneyLayout = (LinearLayout) findViewById(R.id.me_money);
        bindMobileLayout = (LinearLayout) findViewById(R.id.me_bind_mobile);
        locationTipView = (TextView) findViewById(R.id.me_location_tip);
        locationLayout = (LinearLayout) findViewById(R.id.me_location);
        upgradeTipView = (TextView) findViewById(R.id.me_upgrade_tip);
        upgradeLayout = (LinearLayout) findViewById(R.id.me_upgrade);
        suggestLayout = (LinearLayout) findViewById(R.id.me_suggest);
        miniLayout = (LinearLayout) findViewById(R.id.me_mini);
        invitationLayout = (LinearLayout) findViewById(R.id.me_invitation);
        invitationLine = findViewById(R.id.me_invitation_line);
        invitationCodeLayout = (LinearLayout) findViewById(R.id.me_invitation_code);
        invitationCodeLine = findViewById(R.id.me_invitation_code_line);
        invitationTipView = (TextView) findViewById(R.id.me_invitation_tip);
        switchLayout = (LinearLayout) findViewById(R.id.me_switch);
        switchLine = findViewById(R.id.me_switch_line);
        helpLayout = (LinearLayout) findViewById(R.id.me_help);
        guideLayout = (LinearLayout) findViewById(R.id.me_guide);
        privacyLayout = (LinearLayout) findViewById(R.id.me_privacy);
        logoutView = (TextView) findViewById(R.id.me_logout);

        // The avatar key depends on the app flavor: userident in Ydt, otherwise the numeric
        // userid. onFragmentResult and onHeadUploaded build the same key, so onHeadUploaded evicts
        // exactly the URL loaded here.
        String userId = AppLike.isYdt() ? user.userident : String.valueOf(user.userid);
        ImageLoader.load(getActivity())
                .setUrl(ImageUrls.buildImageUrl(userId, AppLike.getKindName(), 96))
                .setPlaceholder(com.cyderia.common.R.drawable.user_head).into(iconView);

        String username = user.username;
        // A null or empty realname shows only the username; otherwise the name is
        // "username(realname)", e.g. "zhang" and "Li" give "zhang(Li)".
        String name = (user.realname == null || "".equals(user.realname)) ? username : (username + "(" + user.realname + ")");
        nameView.setText(name);

        // Reads "User type: " followed by the type name from getUserTypeName and the level string
        // from getUserLevel, separated by a space.
        typeView.setText("用户类型：" + getUserTypeName() + " " + getUserLevelText());
        // Only one of the verified badge and the verify button is made visible here; userReceiver
        // later toggles both explicitly.
        if (isAuthed()) {
            checkedView.setVisibility(View.VISIBLE);
        } else {
            userCheckButton.setVisibility(View.VISIBLE);
        }
        userCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.create(UserApi.class)
                        .authenticate().start(getActivity());
            }
        });
        registerSiteView.setText(MpcApi.getSiteIdName(user.usersite));

        SpannableStringBuilder ssb = new SpannableStringBuilder(user.days + " 天后到期");
        // Only the digits of the day count are colored. With days = 15 the text is "15 天后到期" and
        // the span covers offsets 0 to 2, which is "15".
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4500")), 0, String.valueOf(user.days).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        daysView.setText(ssb);
        // The upgrade button appears only for a free user whose type is 3. Its click asks the
        // presenter to upgrade by username.
        if(user.getUserType()==3&&user.isFreeUser()){
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    present.upgradeUser(user.username);
                }
            });
        }
        limitView.setText(getNewMsgHint());

        moneyLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);

        locationLayout.setOnClickListener(this);
        // Name and type of the saved location are joined by a space. If the text starts with the
        // "locating" placeholder, it is replaced by a "tap to update location" prompt.
        String locationTipText = LocationPrefs.getLocationName() + " " + LocationPrefs.getLocationType();
        if(locationTipText.startsWith("正在定位中")){
            locationTipText = "点击更新位置";
        }
        locationTipView.setText(locationTipText);

        upgradeLayout.setOnClickListener(this);
        // This label must stay identical to the literal compared below. The comparison is
        // numeric, by version code.
        upgradeTipView.setText("17.5.66");
        upgradeTipView.setTextColor(Color.parseColor("#9c9c9c"));
        // highlight when the server reports a newer version
        if(!"".equals(DataPrefs.getLastServerVersion())&&VersionInfo.compare(DataPrefs.getLastServerVersion(), "17.5.66")>0){
            upgradeTipView.setTextColor(Color.parseColor("#1e82d2"));
        }

        suggestLayout.setOnClickListener(this);
        miniLayout.setOnClickListener(this);

        invitationLayout.setOnClickListener(this);
        // The invitation row and the invitation-code row are shown, together with their divider
        // lines, only when the user type is 1.
        invitationLayout.setVisibility((user.getUserType()==1)?View.VISIBLE:View.GONE);
        invitationLine.setVisibility((user.getUserType()==1)?View.VISIBLE:View.GONE);

        invitationCodeLayout.setOnClickListener(this);
        invitationCodeLayout.setVisibility((user.getUserType()==1)?View.VISIBLE:View.GONE);
        invitationCodeLine.setVisibility((user.getUserType()==1)?View.VISIBLE:View.GONE);
        // Shows the numeric userid, the same value shareInvitation puts in the share title and the
        // code parameter of its link.
        invitationTipView.setText(String.valueOf(user.userid));

        switchLayout.setOnClickListener(this);
        // The switch-account row and its line appear only when AppLike.isYdt() is true.
        switchLayout.setVisibility(AppLike.isYdt() ? View.VISIBLE : View.GONE);
        switchLine.setVisibility(AppLike.isYdt() ? View.VISIBLE : View.GONE);

        helpLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        // Both registrations are made each time the view is created and are undone in
        // onDestroyView, so the two methods must stay paired.
        LocationService.addListener(this);
        registerLoginReceiver();
    }

    @Override
    public void onDestroyView() {
        // Detaches the location listener and the receiver before the view goes away, so their
        // callbacks never touch views that no longer exist.
        LocationService.removeListener(this);
        unregisterLoginReceiver();
        if (shareManager != null) {
            shareManager.unregister();
            shareManager = null;
        }
        super.onDestroyView();
    }

    private String getUserTypeName() {
        // Type 2 and type 1 each map to their own label, and any other value falls through to a
        // third label.
        return user.getUserType() == 2 ? "车主类用户" : (user.getUserType() == 1 ? "货站类用户" : "车E通");
    }

    private String getUserLevelText() {
        return user.getUserLevel();
    }

    private boolean isAuthed() {
        return user.isAuth();
    }

    private String getNewMsgHint() {
        // newmsg 0 means posting is not allowed. A nonzero newmsg with newmsgfreight 0 allows
        // vehicle-source posts only. Both nonzero allows vehicle or cargo posts.
        return user.newmsg == 0? "不能发布信息" : user.newmsgfreight == 0? "可发布车源信息" : "可发布车源或货源信息";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.me_icon) {
            // When AppLike.isYdt() is true, a user with idchecked 0 and carauth at or below 0 gets
            // a toast asking them to verify first. Otherwise the picker opens with request code
            // 15, which onFragmentResult matches.
            if (user.idchecked == 0 && user.carauth <= 0 && AppLike.isYdt()) {
                toast("请先认证");
            } else {
                Router.create(CommonApi.class)
                        .openImagePicker().startWithRequestCode(getActivity(), 15);
            }
        }else if(v.getId()==R.id.me_money){
            Router.create(MoneyApi.class).money().start(getActivity());
        }else if(v.getId() == R.id.me_bind_mobile){
            Router.create(UserApi.class).bindMobile().start(getActivity());
        }else if(v.getId()==R.id.me_location){
            // After the dialog is shown, the row text is rewritten from the raw stored name and
            // type, which drops the "tap to update location" substitution made in initView.
            showLocationInfo();
            refreshLocationText();
        }else if(v.getId()==R.id.me_upgrade){
            // The presenter fetches version info, and showNewVersion is the view callback that
            // opens the upgrade screen for it.
            present.loadVersionInfo();
        }else if(v.getId()==R.id.me_suggest){
            Router.create(CommonApi.class).suggest().start(getActivity());
        }else if(v.getId()==R.id.me_mini){
            shareMiniProgram();
        }else if(v.getId()==R.id.me_help){
            showContactDialog();
        }else if(v.getId()==R.id.me_guide){
            openNewbieGuide();
        }else if(v.getId()==R.id.me_privacy){
            showPrivacyPolicy();
        }else if(v.getId()==R.id.me_invitation){
            openInvitation();
        }else if(v.getId()==R.id.me_invitation_code){
            shareInvitation();
        }else if(v.getId()==R.id.me_switch){
            switchAccount();
        }else if(v.getId()==R.id.me_logout){
            logout();
        }
    }

    private void showLocationInfo(){
        StringBuilder builder = new StringBuilder();
        builder.append("当前位置：").append(LocationPrefs.getLocationName()+" "+
                LocationPrefs.getLocationType()).append("\n");

        // Stay days are left out for type 1 users, who see only the location and the upload time.
        if(user.getUserType()!=1){
            builder.append("停留时间：").append(user.getStayDay()).append("天").append("\n");
        }

        builder.append("上传时间：").append(getUploadTime());

        TipDialog.create(getActivity())
                .setTitle("定位信息")
                .setContent(builder.toString())
                .setContentGravity(3)
                .show();
    }

    private void refreshLocationText(){
        locationTipView.setText(LocationPrefs.getLocationName() + " " + LocationPrefs.getLocationType());
    }

    private String getUploadTime(){
        long publishTime = LocationPrefs.getSaveTime();
        String time;
        // A save time of 0 yields the "locating" text. Otherwise the millisecond timestamp is
        // formatted as yyyy-MM-dd HH:mm in the default time zone.
        if(publishTime==0){
            time = "正在定位中";
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(publishTime);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time = formatter.format(publishTime);
        }
        return time;
    }

    private void shareMiniProgram(){
        // Created lazily and registered with the activity. shareInvitation reuses the same
        // instance, and onDestroyView unregisters and clears it.
        if (shareManager == null) {
            shareManager = ShareFactory.create();
            shareManager.register(getActivity());
        }
        // The title reuses the username and serves as both title and description. The username
        // also rides along as the extra.
        String title = user.username + "邀您使用一点通";
        ShareParams shareParams = ShareParams.builder(4)
                .setTitle(title)
                .setDescription(title)
                .setThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.mini_program))
                .setExtra(user.username)
                .build();
        shareManager.share(shareParams);
    }

    private void showContactDialog(){
        StringBuilder builder = new StringBuilder();
        builder.append("管理城市：").append(getAgentSiteName()).append("\n");
        builder.append("联系方式：").append(getAgentTel());
        TipDialog.create(getActivity())
                .setTitle("联系管理员")
                .setContent(builder.toString())
                .setContentGravity(3)
                .setOkButton("拨打电话", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the agent phone text again when the button is pressed and hands it
                        // to showPhoneChooser, which splits it into numbers.
                        showPhoneChooser(getAgentTel());
                    }
                }).setCancelButton("关闭").show();
    }

    private void openNewbieGuide(){
        WebActivity.start(getActivity(), "新手指南", "http://pcenter.freight.example/ProductOperate.aspx?t=1");
    }

    private void showPrivacyPolicy(){

        TipDialog.create(getUIActivity())
                .setTitle("用户隐私政策协议")
                .setScrollableContent("本软件尊重并保护所有使用服务用户的个人隐私权。" +
                        "为了给您提供更准确、更有个性化的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。" +
                        "但本软件将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，" +
                        "本软件不会将这些信息对外披露或向第三方提供。本软件会不时更新本隐私权政策。" +
                        "您在同意本软件服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本软件服务使用协议不可分割的一部分。\n" +
                        "1.适用范围\na)在您使用本软件网络服务，本软件自动接收并记录的您的手机上的信息，包括但不限于您的健康数据、" +
                        "使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n" +
                        "2.信息的使用\na)在获得您的数据之后，本软件会将其上传至服务器，以生成您的排行榜数据，以便您能够更好地使用服务。\n" +
                        "3.信息披露\na)本软件不会将您的信息披露给不受信任的第三方。\nb)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                        "c)如您出现违反中国有关法律、法规或者相关规则的情况，需要向第三方披露；\n" +
                        "4.信息存储和交换\n本软件收集的有关您的信息和资料将保存在本软件及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本软件收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
                        "5.信息安全\na)在使用本软件网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。" +
                        "请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，请您立即联络本软件客服，以便本软件采取相应措施。\n")
                .setContentGravity(3)
                .show();
    }

    private String getAgentSiteName(){
        return MpcApi.getSiteIdName(user.agentsite);
    }

    // only the part before "##" is the phone text
    private String getAgentTel(){
        String agenttel = user.agenttel;
        // Text after the first "##" is dropped, e.g. "12-34##note" gives "12-34". Without "##" the
        // whole string is returned.
        int index = agenttel.indexOf("##");
        return index!=-1?agenttel.substring(0,index):agenttel;
    }

    // splits the text into runs of digits and '-' and lets the user pick one to call
    private void showPhoneChooser(String phoneNumberGroup) {
        List<String> telList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        char ch;
        // Each run of digits and '-' becomes one entry, and any other character closes the current
        // run. For example, "12-34 / 567" gives ["12-34", "567"].
        for (int i = 0; i < phoneNumberGroup.length(); i++) {
            ch = phoneNumberGroup.charAt(i);
            if ((ch >= '0' && ch <= '9') || ch == '-') {
                builder.append(ch);
            } else {
                if (builder.length() > 0) {
                    telList.add(builder.toString());
                }
                builder.delete(0, builder.length());
            }
        }
        // Flushes the last run, which has no separator after it to close it.
        if (builder.length() > 0) {
            telList.add(builder.toString());
        }
        // With no numbers found nothing happens. A single number is dialled at once, and several
        // numbers are offered in an option dialog.
        if (telList.size() == 0) {
            return;
        }
        if (telList.size() == 1) {
            String phoneNumber = telList.get(0);
            callPhone(phoneNumber);
        } else {
            OptionDialog.create(getActivity(), "拨打电话",
                    telList.toArray(new String[telList.size()]), 1)
                    .setListener(new OptionDialog.OnOptionSelectedListener() {
                        @Override
                        public void onSelected(String item, int which) {
                            callPhone(item);
                        }
                    }).show();
        }
    }

    private void callPhone(String phoneNumber) {
        PhoneValidator.dial(getActivity(), phoneNumber);
    }

    private void openInvitation(){
        Router.create(UserApi.class).invitation().start(getActivity());
    }

    private void shareInvitation(){
        if (shareManager == null) {
            shareManager = ShareFactory.create();
            shareManager.register(getActivity());
        }

        String[] shareTypes = new String[]{"微信好友", "微信朋友圈" };

        OptionDialog.create(getActivity(), "分享", shareTypes, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String item, int which) {
                        // Index 0 ("微信好友", WeChat friend) maps to 0 and any other index maps to 1.
                        // The mapping follows the order of shareTypes, so reordering that array
                        // changes the share target.
                        int shareType = (which == 0) ? 0 : 1;
                        String title = "注册邀请码("+user.userid+")";
                        String description = "畅达货运网是目前全国最大的公路货物与车辆配载交易平台，用户最多，覆盖最广，信息量最大。";
                        // The invitation link carries the numeric userid as its code query
                        // parameter.
                        String url = "http://share.freight.example/wlapp/download/share/invitation.html?code="+user.userid;

                        ShareParams shareParams = ShareParams.builder(3)
                                .setTitle(title).setDescription(description).setWebpageUrl(url)
                                .setExtra(Integer.valueOf(shareType))
                                .build();
                        shareManager.share(shareParams);
                    }
                }).show();
    }

    private void switchAccount(){
        // The stored last app is reset to -1 before the message screen opens, and then the hosting
        // activity is finished.
        DataPrefs.setLastApp(-1);
        Router.create(MessageApi.class).message().start(getActivity());
        getActivity().finish();
    }

    private void logout(){
        TipDialog.create(getActivity())
                .setTitle("退出登陆")
                .setContent("退出登陆会注销会话并清除保存在本机的用户相关信息。是否现在退出？")
                .setOkButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout runs only from the confirm button; cancelling just closes the
                        // dialog.
                        SessionManager.logout(getActivity());
                    }
                }).setCancelButton("取消").show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored for both the picker and the crop requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 15) {
            // The picker returns the chosen picture under "select_picture_field". A missing value
            // means nothing was picked, so no crop starts.
            String flag = data.getStringExtra("select_picture_field");
            if (flag != null) {
                // The millisecond timestamp in the name keeps each crop output distinct, e.g.
                // IMG_<millis>.jpg inside the image directory.
                photoPath = StorageUtil.getImageDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                Uri uriOrg = PhoneValidator.toUri(getActivity(), flag);
                Uri uriOut = PhoneValidator.toUri(getActivity(), photoPath);
                // The crop is started on the activity, and its result comes back through the 6709
                // branch below, where photoPath is read.
                Crop.of(uriOrg, uriOut).asSquare().start(getActivity());
            }
        } else if (requestCode == 6709) {
            if (photoPath == null) {
                return;
            }
            // Builds the same key as the avatar URL in initView, so the uploaded head replaces the
            // image that onHeadUploaded reloads.
            String userid = AppLike.isYdt() ? user.userident : String.valueOf(user.userid);
            present.uploadHead(userid, AppLike.getKindName(), photoPath);
        }
    }

    @Override
    public void onHeadUploaded() {
        String userid = AppLike.isYdt() ? user.userident : String.valueOf(user.userid);
        String oldUrl = ImageUrls.buildImageUrl(userid, AppLike.getKindName(), 96);
        // The URL does not change after an upload, so the cached copy has to be evicted or the
        // reload would show the old image.
        ImageLoader.removeFromCache(oldUrl);
        ImageLoader.load(getActivity()).setUrl(oldUrl).setPlaceholder(com.cyderia.common.R.drawable.user_head).into(iconView);
    }

    @Override
    public void showNewVersion(VersionInfo versionInfo) {
        Router.create(AppApi.class).upgrade(versionInfo).start(getActivity());
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        // Every location update rewrites the row with the raw saved name and type.
        refreshLocationText();
    }

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the user, then refreshes only the verification badge and the posting hint.
            // Other header labels keep the values from initView.
            user = CurrentUser.get();
            if(isAuthed()){
                checkedView.setVisibility(View.VISIBLE);
                userCheckButton.setVisibility(View.GONE);
            }else {
                checkedView.setVisibility(View.GONE);
                userCheckButton.setVisibility(View.VISIBLE);
            }
            limitView.setText(getNewMsgHint());
        }
    };

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter("authenticate_action");
        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(userReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(userReceiver, intentFilter);
        }
    }

    private void unregisterLoginReceiver() {
        // Must run only after registerLoginReceiver. It is called once per view, from
        // onDestroyView.
        getActivity().unregisterReceiver(userReceiver);
    }
}
