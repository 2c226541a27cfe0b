/*
 * Activity screen listing the signed-in user's locally stored publish records and a grid of the
 * user's phone numbers. onResume reloads the records from PublishDataDao, filtered by user.mobile,
 * into dataList. The list adapter reads that same list object, so every change elsewhere is made
 * to it in place. Row operations (resend, mark done, delete) run through MpService jobs, whose
 * callbacks update the DAO, dataList and the empty-state tip. The phone grid writes the chosen
 * number to UserData as the preferred one.
 */
package com.cyderia.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.data.db.PublishDataDao;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.Mobile;
import com.cyderia.common.model.PublishData;
import com.cyderia.common.ui.adapter.MobileAdapter;
import com.cyderia.common.ui.adapter.PublishListAdapter;
import com.cyderia.common.ui.dialog.TipDialog;
import com.cyderia.common.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishListActivity extends BasicActivity {
    private ListView listView;
    private PublishListAdapter adapter;
    /**
     * The adapter holds this list object, so it is only cleared and refilled, never reassigned; a
     * new list would leave the adapter showing stale rows.
     */
    private List<PublishData> dataList = new ArrayList<PublishData>();
    private PublishDataDao dao;
    private LinearLayout emptyTipLayout;
    /**
     * State codes sent to MpService.ChangePublishData to mark a record as done or deleted.
     */
    private static final int STATE_DONE = 1;
    private static final int STATE_DELETE = 2;

    private GridView mobileView;
    private MobileAdapter mobileAdapter;
    private List<Mobile> mobileDataList = new ArrayList<Mobile>();

    private TipDialog tipDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_publish_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("发布");
        listView = (ListView) findView(R.id.publish_list_view);
        adapter = new PublishListAdapter(this, dataList);
        adapter.setListener(new PublishListAdapter.OnOperationListener() {
            @Override
            public void onRedo(final PublishData data) {
                // Throttles resends by comparing milliseconds since the last successful resend
                // with upmsginterval seconds. For example, an interval of 60 gives 60000 ms, so a
                // resend 30000 ms after the last one only shows the toast and sends nothing.
                long time = System.currentTimeMillis() - UserData.getLastRepublishTime();
                if (time < user.upmsginterval * 1000) {
                    toast("您重发太频繁了，请稍后重试");
                } else {
                    data.setFirst(0);
                    MpService.Publish(data, new JobCallback() {
                        @Override
                        public void jobDone(Job job) {
                            final MpJob mpJob = (MpJob) job;
                            if (mpJob.isOk()) {
                                // The time is updated, the record saved, and the throttle clock
                                // restarted only on success, so a failed resend does not block the
                                // next attempt.
                                data.setTime(new Date().toLocaleString());
                                PublishDataDao dao = new PublishDataDao();
                                dao.update(data);
                                toast("重发成功");
                                UserData.saveLastRepublishTime();
                            } else {
                                showFailDialog("重发失败", mpJob.getErrMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onDone(PublishData data) {
                // Only reports the server result; the local record and the list are left
                // unchanged.
                MpService.ChangePublishData(data.getPid(), data.getContent(), STATE_DONE, new JobCallback() {
                    @Override
                    public void jobDone(Job job) {
                        final MpJob mpJob = (MpJob) job;
                        if (mpJob.isOk()) {
                            toast("成交成功");
                        } else {
                            showFailDialog("成交失败", mpJob.getErrMsg());
                        }
                    }
                });
            }

            @Override
            public void onDelete(final PublishData data) {
                // The server is updated first, and the local row and list entry are removed only
                // if it succeeds. On failure, showDeleteTip lets the user remove the local copy
                // anyway.
                MpService.ChangePublishData(data.getPid(), data.getContent(), STATE_DELETE, new JobCallback() {
                    @Override
                    public void jobDone(Job job) {
                        final MpJob mpJob = (MpJob) job;
                        if (mpJob.isOk()) {
                            PublishDataDao dao = new PublishDataDao();
                            dao.delete(data);
                            dataList.remove(data);
                            adapter.notifyDataSetChanged();

                            if (dataList.size() > 0) {
                                emptyTipLayout.setVisibility(View.GONE);
                            } else {
                                emptyTipLayout.setVisibility(View.VISIBLE);
                            }

                            toast("删除成功");
                        } else {
                            showDeleteTip(data, mpJob.getErrCode(), mpJob.getErrMsg());
                        }
                    }
                });
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection with toggle: the clicked row flips its flag and every other row
                // is cleared. For example, with row 0 selected, clicking row 2 leaves only row 2
                // selected, and clicking row 2 again leaves none selected.
                for (int i = 0; i < dataList.size(); i++) {
                    PublishData data = dataList.get(i);
                    if (position == i) {
                        data.setSelected(!data.isSelected());
                    } else {
                        data.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        //初始化手机号
        initUser();
        // Fills mobileDataList before the MobileAdapter below is built on it.
        initMobile();
        mobileView = (GridView) findView(R.id.publish_list_mobile_view);
        mobileAdapter = new MobileAdapter(this, mobileDataList);
        mobileAdapter.setListener(new MobileAdapter.OnMobileCheckedListener() {
            @Override
            public void onMobileChecked(String checkedMobile) {
                UserData.saveOftenUseMobile(checkedMobile);
            }
        });
        mobileView.setAdapter(mobileAdapter);

        // onResume and the delete callbacks read this field, so it must be set here before the
        // screen resumes.
        emptyTipLayout = (LinearLayout) findView(R.id.publish_list_empty_tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the list matches the database again, for example after
        // returning from PublishActivity.
        loadDataList();
        if (dataList.size() > 0) {
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadDataList() {
        // Replaces the dao field with a new instance on each load.
        dao = new PublishDataDao();
        dataList.clear();
        dataList.addAll(dao.find(user.mobile));
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the candidate numbers: user.mobile first, then user.tel split on ';'. For example, a
     * tel of "a;b" adds two entries. Empty fields are skipped as a whole, but pieces produced by
     * the split are added as they are, and duplicates are not removed.
     */
    private void initMobile() {
        if (!"".equals(user.mobile)) {
            mobileDataList.add(new Mobile(user.mobile, false));
        }
        if (!"".equals(user.tel)) {
            if (user.tel.indexOf(";") != -1) { //电话中包含分隔符";"
                String[] mobiles = user.tel.split(";");
                for (String mobile : mobiles) {
                    mobileDataList.add(new Mobile(mobile, false));
                }
            } else { //电话中不包含分隔符";"
                mobileDataList.add(new Mobile(user.tel, false));
            }
        }
        // With no numbers there is nothing to check; this return also keeps get(0) below from
        // running on an empty list.
        if (mobileDataList.size() == 0) {
            return;
        }

        String oftenUseMobile = UserData.getOftenUseMobile();
        // With no saved preference, the first number is checked and saved. Otherwise the saved
        // value is split on ',' and each number is checked only if it appears there.
        if ("".equals(oftenUseMobile)) {
            mobileDataList.get(0).isChecked = true;
            UserData.saveOftenUseMobile(mobileDataList.get(0).mobile);
        } else {
            String[] oftenMobileArray = oftenUseMobile.split(",");
            for (Mobile mobile : mobileDataList) {
                mobile.isChecked = isContainMobile(mobile, oftenMobileArray);
            }
        }
    }

    /**
     * Linear scan with an exact string match against each entry.
     */
    private boolean isContainMobile(Mobile mobile, String[] mobileArray) {
        boolean isContain = false;
        for (String m : mobileArray) {
            if (mobile.mobile.equals(m)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public void publishCar(View view) {
        publish(1);
    }

    public void publishGoods(View view) {
        // Goods publishing requires newmsgfreight to be non-zero; publishCar has no such check.
        if (user.newmsgfreight == 0) {
            showFailDialog("发布失败", "您没有发布货源的权限");
        } else {
            publish(2);
        }
    }

    /**
     * Passes 1 for a car and 2 for goods to PublishActivity under the "type_field" extra.
     */
    private void publish(int type) {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("type_field", type);
        startActivity(intent);
    }

    private void showDeleteTip(final PublishData data, int errCode, String errMsg) {
        // Destroys any previous dialog first, so only one dialog is held in tipDialog at a time.
        Utils.DestroyDialog(tipDialog);
        tipDialog = new TipDialog(this);
        tipDialog.setTitle("删除失败");
        tipDialog.setContent("删除失败：" + errMsg + "(" + errCode + ")，是否删除本地数据？");
        tipDialog.setOkButtonListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only the local copy, since the server delete has already failed, then
                // updates the list and the empty tip the same way a successful delete does.
                tipDialog.hide();

                PublishDataDao dao = new PublishDataDao();
                dao.delete(data);

                dataList.remove(data);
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

    @Override
    protected void onDestroy() {
        // Releases the dialog before the activity's own teardown, so it does not outlive the
        // activity.
        Utils.DestroyDialog(tipDialog);
        super.onDestroy();
    }
}
