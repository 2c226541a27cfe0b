/*
 * Lists the user's publish history from the local database and lets the user redo an entry, mark
 * it done or delete it. The same screen also lets the user pick a frequently used contact number.
 * History rows come from PublishHistotyDao, filtered by user.mobile, and are reloaded on every
 * resume and whenever the app service broadcasts a type-3 notification. Marking done and deleting
 * first change the record on the server through MpService.ChangePublishData. After that, local
 * state is updated and AppService is asked to drop any republish task for the record. A failed
 * delete can still remove the local copy once the user confirms. New car or goods posts open
 * PublishActivity, and goods posts are gated by the user's freight right.
 */
package com.cyderia.ydt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.PublishHistotyDao;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.Mobile;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.adapter.MobileAdapter;
import com.cyderia.ydt.ui.adapter.PublishListAdapter;
import com.cyderia.ydt.ui.dialog.TipDialog;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布历史页面
 */
public class PublishListActivity extends BasicActivity {

    /**
     * State code passed to ChangePublishData to mark a record as completed.
     */
    private static final int STATE_DONE = 1;

    /**
     * State code passed to ChangePublishData to delete a record on the server.
     */
    private static final int STATE_DELETE = 2;

    private LinearLayout carStateLayout;

    private ListView listView;

    private GridView mobileView;

    private PublishListAdapter adapter;

    private MobileAdapter mobileAdapter;

    /**
     * Replaced with a fresh instance on each loadDataList() call.
     */
    private PublishHistotyDao dao;

    private LinearLayout emptyTipLayout;

    private TipDialog tipDialog;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing it.
     */
    private List<PublishHistoty> dataList = new ArrayList<PublishHistoty>();

    /**
     * Filled once by initMobile() before the grid adapter is built on it.
     */
    private List<Mobile> mobileDataList = new ArrayList<Mobile>();

    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0. Only type 3 reloads the history; other service
                // notifications are ignored.
                int type = intent.getIntExtra("app.service.notify.type", 0);
                if (type == 3) {
                    loadDataList();
                }
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("发布");

        initUser();

        // 发布车型状态设置
        carStateLayout = (LinearLayout) findView(R.id.publish_list_car_state);
        // Car clients see the car state entry. For type 1 users the layout is only disabled, so
        // its visibility stays whatever the layout file sets.
        if (isCarClient()) {
            carStateLayout.setVisibility(View.VISIBLE);
        } else {
            carStateLayout.setEnabled(false);
        }

        // 发布历史信息列表
        listView = (ListView) findView(R.id.publish_list_view);
        adapter = new PublishListAdapter(this, dataList);
        adapter.setListener(new PublishListAdapter.OnOperationListener() {
            @Override
            public void onRedo(PublishHistoty histoty) {
                PublishData data = histoty.getFormatData();
                // A non-zero resend interval is treated as an active republish, so redo cancels
                // that task. Otherwise the record reopens in PublishActivity with where_field 2,
                // unlike the 1 that publish() passes.
                if (data.reSendTimeInterval != 0) {
                    cancelRepublishTask(histoty.getId());
                } else {
                    Intent intent = new Intent(PublishListActivity.this, PublishActivity.class);
                    intent.putExtra("last_publish_history_field", histoty);
                    intent.putExtra("where_field", 2);
                    startActivity(intent);
                }
            }

            @Override
            public void onDone(final PublishHistoty histoty) {
                PublishData data = histoty.getFormatData();
                // Marking done keeps the local record; on success only the republish task is
                // cancelled.
                MpService.ChangePublishData(data.id, data.content, STATE_DONE, new JobCallback() {
                    @Override
                    public void jobDone(Job job) {
                        MpJob publishJob = (MpJob) job;
                        if (publishJob.isOk()) {
                            toast("成交成功");
                            cancelRepublishTask(histoty.getId());
                        } else if (publishJob.getErrCode() == 0) {
                            showFailDialog("成交失败", "成交失败，该信息可能已被服务器清除");
                        } else {
                            showFailDialog("成交失败", publishJob.getErrMsg());
                        }
                    }
                });
            }

            @Override
            public void onDelete(final PublishHistoty histoty) {
                PublishData data = histoty.getFormatData();
                MpService.ChangePublishData(data.id, data.content, STATE_DELETE, new JobCallback() {
                    @Override
                    public void jobDone(Job job) {
                        MpJob publishJob = (MpJob) job;
                        // Only after the server accepts the delete are the database row, the list
                        // entry and the republish task removed, and the empty tip is updated to
                        // the new size.
                        if (publishJob.isOk()) {
                            PublishHistotyDao dao = new PublishHistotyDao();
                            dao.delete(histoty);
                            dataList.remove(histoty);
                            adapter.notifyDataSetChanged();
                            if (dataList.size() > 0) {
                                emptyTipLayout.setVisibility(View.GONE);
                            } else {
                                emptyTipLayout.setVisibility(View.VISIBLE);
                            }
                            toast("删除成功");
                            cancelRepublishTask(histoty.getId());
                        } else if (publishJob.getErrCode() == 0) {
                            showDeleteTip(histoty, publishJob.getErrCode(), "该信息可能已被服务器清除");
                        } else {
                            showDeleteTip(histoty, publishJob.getErrCode(), publishJob.getErrMsg());
                        }
                    }
                });
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is exclusive: the tapped row toggles and every other row is cleared,
                // so tapping the selected row leaves none selected. For example, with row 2
                // selected, tapping row 0 selects row 0 and clears row 2.
                for (int i = 0; i < dataList.size(); i++) {
                    PublishHistoty data = dataList.get(i);
                    if (position == i) {
                        data.setSelected(!data.isSelected());
                    } else {
                        data.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 常用联系方式
        initMobile();
        mobileView = (GridView) findView(R.id.publish_list_mobile_view);
        mobileAdapter = new MobileAdapter(this, mobileDataList);
        mobileAdapter.setListener(new MobileAdapter.OnMobileCheckedListener() {
            @Override
            public void onMobileChecked(String checkedMobile) {
                // Each check stores the chosen number as the often-used mobile.
                UserData.saveOftenUseMobile(checkedMobile);
            }
        });
        mobileView.setAdapter(mobileAdapter);
        emptyTipLayout = (LinearLayout) findView(R.id.publish_list_empty_tip);

        // Registered only after emptyTipLayout is found, because a broadcast triggers
        // loadDataList(), which uses it; onDestroy() unregisters it.
        registerUpdateBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume so changes made in PublishActivity appear. The empty
        // tip is set by the reload.
        loadDataList();
    }

    private void loadDataList() {
        // Reads all history rows for user.mobile and replaces the list contents in place. The
        // empty tip is then shown only when no row is found.
        dao = new PublishHistotyDao();
        dataList.clear();
        dataList.addAll(dao.find(user.mobile));
        adapter.notifyDataSetChanged();
        if (dataList.size() > 0) {
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initMobile() {
        // Builds the contact list with user.mobile first, then the numbers from user.tel. A tel
        // containing ';' is split, and empty parts and copies of user.mobile are skipped: a mobile
        // of "A" with a tel of "A;B;" gives [A, B]. A tel without ';' is added as it is.
        if (!"".equals(user.mobile)) {
            mobileDataList.add(new Mobile(user.mobile, false));
        }
        if (!"".equals(user.tel)) {
            if (user.tel.indexOf(";") != -1) {
                String[] mobiles = user.tel.split(";");
                for (String mobile : mobiles) {
                    if (!"".equals(mobile)) {
                        if ("".equals(user.mobile) || !user.mobile.equals(mobile)) {
                            mobileDataList.add(new Mobile(mobile, false));
                        }
                    }
                }
            } else {
                mobileDataList.add(new Mobile(user.tel, false));
            }
        }
        // With no numbers there is nothing to select, so no often-used mobile is saved.
        if (mobileDataList.size() == 0) {
            return;
        }
        String oftenUseMobile = UserData.getOftenUseMobile();
        // The saved value is a comma-separated list, and each number is checked if it appears
        // there. When none matches, or nothing was saved, the first number is checked and saved,
        // so a non-empty list always ends with a checked entry.
        if (!"".equals(oftenUseMobile)) {
            String[] oftenMobileArray = oftenUseMobile.split(",");
            boolean findResult = false;
            for (Mobile mobile : mobileDataList) {
                mobile.isChecked = isContainMobile(mobile, oftenMobileArray);
                if (!findResult) {
                    findResult = mobile.isChecked;
                }
            }
            if (!findResult) {
                mobileDataList.get(0).isChecked = true;
                UserData.saveOftenUseMobile(mobileDataList.get(0).mobile);
            }
        } else {
            mobileDataList.get(0).isChecked = true;
            UserData.saveOftenUseMobile(mobileDataList.get(0).mobile);
        }
    }

    private boolean isContainMobile(Mobile mobile, String[] mobileArray) {
        // Compares each entry by exact, case-sensitive string match and stops at the first hit.
        boolean result = false;
        for (String mobiles : mobileArray) {
            if (mobile.mobile.equals(mobiles)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 点击“发布车源”事件处理
     */
    public void publishCar(View v) {
        publish(1);
    }

    /**
     * 点击发布‘货源’事件处理
     */
    public void publishGoods(View v) {
        // Goods posting is refused when newmsgfreight is 0; publishCar() makes no such check here.
        if (user.newmsgfreight == 0) {
            showFailDialog("发布失败", "您没有发布货源的权限");
        } else {
            publish(2);
        }
    }

    /**
     * 跳转到车辆状态设置窗口
     */
    public void settingCarState(View v) {
        Intent intent = new Intent(this, SettingCarStateActivity.class);
        startActivity(intent);
    }

    /**
     * 点击"发布车源"&&"发布货源"事件响应方法
     * 携带2个参数到PublishActivity：
     * 1.首先是要发布的类型
     * 2.然后是调用该方法的标识，这里用1表示
     */
    private void publish(int type) {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("type_field", type);
        // type_field is 1 for car and 2 for goods.
        intent.putExtra("where_field", 1);
        startActivity(intent);
    }

    /**
     * 如果网络删除失败，询问是否删除本地信息
     */
    private void showDeleteTip(final PublishHistoty histoty, int errCode, String errMsg) {
        // Any earlier dialog is destroyed and a new one is built each time, because the buttons
        // capture the record being deleted.
        Utils.DestroyDialog(tipDialog);
        tipDialog = new TipDialog(this);
        tipDialog.setTitle("删除失败");
        tipDialog.setContent("删除失败：" + errMsg + "(" + errCode + ")，是否删除本地数据？");
        tipDialog.setOkButtonListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.hide();
                // The OK button removes only the local row and the list entry, then updates the
                // empty tip.
                PublishHistotyDao dao = new PublishHistotyDao();
                dao.delete(histoty);
                dataList.remove(histoty);
                adapter.notifyDataSetChanged();
                if (dataList.size() > 0) {
                    emptyTipLayout.setVisibility(View.GONE);
                } else {
                    emptyTipLayout.setVisibility(View.VISIBLE);
                }
                toast("删除本地数据成功");
            }
        });
        tipDialog.setCancelButtonListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.hide();
            }
        });
        tipDialog.show();
    }

    /**
     * 取消重新发布任务
     */
    private void cancelRepublishTask(int id) {
        // AppService receives the command and the record id through startService and decides there
        // what to remove.
        Intent intent = new Intent(this, AppService.class);
        intent.putExtra("command_field", "remove_republish_command");
        intent.putExtra("publish_history_id_field", id);
        startService(intent);
    }

    private void registerUpdateBroadcast() {
        IntentFilter filter = new IntentFilter("action.app.service");
        registerReceiver(updateBroadcastReceiver, filter);
    }

    private void unRegisterUpdateBroadcast() {
        unregisterReceiver(updateBroadcastReceiver);
    }

    private boolean isCarClient() {
        return user.getUserType() != 1;
    }

    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(tipDialog);
        // Pairs with the registration done in init().
        unRegisterUpdateBroadcast();
        super.onDestroy();
    }
}
