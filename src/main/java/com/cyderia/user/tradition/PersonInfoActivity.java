/*
 * Shows the logged-in user's profile: name, site, type and level, authentication state, membership
 * days, publishing rights, last saved location with its time, and the bound agent's site and
 * phone. onCreate reads CurrentUser; when there is none it clears the session and skips view
 * setup, otherwise initViews looks up and fills every view. Some buttons appear only for some
 * users: an authentication entry for unauthenticated non-type-1 users and an upgrade button for
 * primary type-3 accounts. A lazily built QR popup, a confirmed logout and back-key handling round
 * out the screen.
 */
package com.cyderia.user.tradition;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.QrCodePopup;
import com.cyderia.region.MpcApi;
import com.cyderia.user.AppResources;
import com.cyderia.user.tradition.presenter.PersonInfoPresenter;
import com.cyderia.user.tradition.view.PersonInfoView;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PersonInfoActivity extends UIActivity<PersonInfoPresenter> implements PersonInfoView {
    private TextView userNameText;
    private TextView siteNameText;
    private TextView userTypeText;
    private TextView checkText;
    private Button noCheckButton;
    private Button updateButton;
    private LinearLayout operationLayout;
    private TextView daysText;
    private TextView limitText;
    private TextView agentSiteText;
    private TextView agentTelText;
    private TextView locationNameText;
    private LinearLayout stayTimeLayout;
    private TextView stayTimeText;
    private TextView updateTimeText;

    /**
     * Set once in onCreate. initViews and every helper read it and assume it is non-null, which
     * holds only on the branch where CurrentUser.get() returned a user.
     */
    private User user;

    private QrCodePopup shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_person_info);
        user=CurrentUser.get();
        if(user==null){
            SessionManager.clearSession(this);
        }else{
            setActivityTitle(AppLike.getAppName()+" 17.5.66");
            initViews();
        }
    }

    private void initViews(){
        userNameText= (TextView) findViewById(AppResources.ViewIds.person_info_user_name);
        siteNameText= (TextView) findViewById(AppResources.ViewIds.person_info_user_site_name);
        userTypeText= (TextView) findViewById(AppResources.ViewIds.person_info_user_type);
        checkText= (TextView) findViewById(AppResources.ViewIds.person_info_user_check);
        noCheckButton= (Button) findViewById(AppResources.ViewIds.person_info_user_no_check);
        updateButton= (Button) findViewById(AppResources.ViewIds.person_info_user_update);
        operationLayout= (LinearLayout) findViewById(AppResources.ViewIds.person_info_operation_button);
        daysText= (TextView) findViewById(AppResources.ViewIds.person_info_user_days);
        limitText= (TextView) findViewById(AppResources.ViewIds.person_info_user_limit);
        agentSiteText= (TextView) findViewById(AppResources.ViewIds.person_info_agent_site);
        agentTelText= (TextView) findViewById(AppResources.ViewIds.person_info_agent_tel);
        locationNameText= (TextView) findViewById(AppResources.ViewIds.person_info_location_name);
        stayTimeLayout= (LinearLayout) findViewById(AppResources.ViewIds.person_info_location_stay_time_layout);
        stayTimeText= (TextView) findViewById(AppResources.ViewIds.person_info_location_stay_time);
        updateTimeText= (TextView) findViewById(AppResources.ViewIds.person_info_location_update_time);

        //绑定数据
        userNameText.setText(user.username);
        siteNameText.setText(MpcApi.getSiteIdName(user.usersite));
        userTypeText.setText(getUserTypeLabel()+" "+getUserLevelText());

        //非货站类用户的认证相关
        if(isCarUser()){
            if(isAuthed()){
                if(user.carauth>=2)
                    checkText.setVisibility(View.VISIBLE);
            }else{
                operationLayout.setVisibility(View.VISIBLE);
                noCheckButton.setVisibility(View.VISIBLE);
                noCheckButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(UserApi.class).authenticate().start(PersonInfoActivity.this);
                    }
                });
            }
        }
        //主账号升级功能
        if(user.getUserType()==3&&user.isPrimaryUser()){
            operationLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    present.upgradeUser(user.username);
                }
            });
        }
        //会员天数和发布权限
        daysText.setText(user.days+"天");
        limitText.setText(getPublishPermissionText());
        //当前位置和更新时间
        locationNameText.setText(LocationPrefs.getLocationName()+" "+LocationPrefs.getLocationType());
        // Stay time is shown for every type except 1; for type 1 its layout keeps whatever
        // visibility the layout file gives it.
        if(user.getUserType()!=1){
            stayTimeLayout.setVisibility(View.VISIBLE);
            stayTimeText.setText(user.getStayDay()+"天");
        }
        updateTimeText.setText(getLocationTimeText());
        //绑定经纪人
        agentSiteText.setText(getAgentSiteName());
        agentTelText.setText(getAgentTel());
    }

    private String getUserTypeLabel() {
        // Type 2 gets the car-owner label and type 1 the freight-station label. Every other type,
        // including 3, falls through to the third label.
        return user.getUserType()==2?"车主类用户":(user.getUserType()==1?"货站类用户":"车E通");
    }

    private String getUserLevelText(){
        return user.getUserLevel();
    }

    private boolean isAuthed(){
       return user.isAuth();
    }

    private boolean isCarUser(){
        return user.getUserType()!=1;
    }

    private String getPublishPermissionText(){
        // newmsg equal to 0 blocks all publishing. Otherwise newmsgfreight equal to 0 allows
        // vehicle listings only, and any other value allows both vehicle and freight listings.
        return user.newmsg==0?"不能发布信息":(user.newmsgfreight==0?"可发布车源信息":"可发布车源或货源信息");
    }

    private String getLocationTimeText(){
        long time= LocationPrefs.getSaveTime();
        // A saved time of zero means no location has been stored yet, so a "locating" text is
        // shown instead of a date. Otherwise the stored millis are formatted as yyyy-MM-dd HH:mm
        // in the device's default time zone.
        if(time==0){
            return "正在定位中";
        }
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return sdf.format(time);
    }

    private String getAgentSiteName() {
        return MpcApi.getSiteIdName(user.agentsite);
    }

    private String getAgentTel() {
        String tel=user.agenttel;
        // Keeps only the part before the first "##", so "12345##abc" becomes "12345". A value
        // without "##" is returned whole, and agenttel must not be null.
        int sharpIndex=tel.indexOf("##");
        if(sharpIndex!=-1){
            tel=tel.substring(0,sharpIndex);
        }
        return tel;
    }

    /**
     * Takes a View so it can act as a click handler. The popup and its QR image URL are built on
     * the first call and reused afterwards.
     */
    public void shareUrl(View view){
        if(shareDialog==null){
            shareDialog=new QrCodePopup(this);
            shareDialog.setQrImage("http://" + System.getProperty("cyderia.server", "www.freight-portal.example") + "/wlapp/download/rqcode/YDT.png");
        }
        shareDialog.showAt(findViewById(AppResources.ViewIds.person_info_layout));
    }

    /**
     * Logout runs only after the user confirms in the dialog; cancelling does nothing.
     */
    public void logout(View view){
        TipDialog.create(this)
                .setTitle("退出登陆")
                .setContent("退出登陆会注销会话并清除保存在本机的用户相关信息。是否现在退出？")
                .setOkButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionManager.logout(PersonInfoActivity.this);
                    }
                }).setCancelButton("取消")
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // While the share popup is showing, Back only dismisses it and the key is consumed. In
        // every other case the default handling runs, so the activity can close.
        if(keyCode==KeyEvent.KEYCODE_BACK && shareDialog!=null && shareDialog.isShowing()){
            shareDialog.dismiss();
            return true;
        }else{
            res=super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
