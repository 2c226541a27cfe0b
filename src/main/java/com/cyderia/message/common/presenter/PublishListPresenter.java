/*
 * Backs a screen listing a user's published messages. It builds the selectable phone-number list,
 * reads and deletes local publish history, and sends state changes and re-sends to the server
 * through MpcApi. Server replies arrive in callbacks that reach the view only while api is
 * non-null, so results that arrive after the view detaches are dropped. rePublish writes through
 * the historyDao field, which onCreate creates, so onCreate must run first; the other history
 * methods build their own dao.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.adapter.MobileAdapter.MobileItem;
import com.cyderia.message.common.mvp.PublishEditView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.PublishHistoryDao;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublishListPresenter extends UIPresenter<PublishEditView> {

	private PublishHistoryDao     historyDao;

	@Override
	public void onCreate() {
		historyDao = new PublishHistoryDao();
	}


	/**
	 * Merges the ';'-separated numbers from user.mobile and user.tel into a set that removes
	 * duplicates. It then restores the checked items from the comma-separated "often used"
	 * preference and rewrites that preference without numbers the user no longer has. For example,
	 * mobile "a;b", tel "b" and a stored "b,c" give items a and b, store "b", and check only b. If
	 * nothing stored matches, the first item is checked and stored instead.
	 */
	public List<MobileItem> getMobiles(User user) {
		// set :用于手机和电话去重
		Set<String> set = new HashSet<String>();

		if (!"".equals(user.mobile)) {
			if (user.mobile.indexOf(";") != -1) {
				String[] mobiles = user.mobile.split(";");
				for (String mobile : mobiles) {
					if (!"".equals(mobile)) {
						set.add(mobile.trim());
					}
				}
			} else {
				set.add(user.mobile.trim());
			}
		}

		if (!"".equals(user.tel)) {
			if (user.tel.indexOf(";") != -1) {
				String[] tels = user.tel.split(";");
				for (String tel : tels) {
					if (!"".equals(tel)) {
						set.add(tel.trim());
					}
				}
			} else {
				set.add(user.tel.trim());
			}
		}

		List<MobileItem> list = new ArrayList<>();

		// List order follows HashSet iteration, so the "first item" is not necessarily the first
		// number in user.mobile.
		for (String s : set) {
			list.add(new MobileItem(s, false));
		}
		//为选中的手机添加标记
		if (list.size() != 0) {

			String f = UserPrefs.getOftenUseMobile();
			if ("".equals(f)) {//把默认值设置第一个
				list.get(0).setChecked(true);
				UserPrefs.setOftenUseMobile(list.get(0).getName());
			} else {
				//把选中的手机还原出来
				String[] u;
				if (f.indexOf(",") != -1) {
					u = f.split(",");
				} else {
					u = new String[] { f };
				}
				//过滤掉历史存储的,那些手机没有登录
				//1.拼接历史登录选中的手机号,把拼接后的与当前账号的手机做比较,不一致的就删除
				StringBuilder builder = new StringBuilder();
				for (String e : u) {
					for (MobileItem p : list) {
						if (e.equals(p.getName())) {
							builder.append(e).append(",");
						}
					}
				}
				// Drops the trailing comma. An empty builder stores an empty preference, which the
				// fallback below then replaces with the first item.
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				UserPrefs.setOftenUseMobile(builder.toString());

				//把需要选中的手机加上选中状态
				boolean isChecked = false;
				for (MobileItem item : list) {
					item.setChecked(isContainMobile(item, u));
					isChecked = isChecked ? true : item.isChecked();
				}
				//如果历史登录的都没登录的话就默认第一个选中
				if (!isChecked) {
					list.get(0).setChecked(true);
					UserPrefs.setOftenUseMobile(list.get(0).getName());
				}
			}
		}
		return list;
	}

	private boolean isContainMobile(MobileItem item, String[] u) {
		boolean isCheck = false;
		for (String s : u) {
			if (item.getName().equals(s)) {
				isCheck = true;
				break;
			}
		}
		return isCheck;
	}

	/**
	 * Matches rows on user.mobile, the value PublishPresenter saves as the user, and returns them
	 * newest first by descending ID.
	 */
	public List<PublishHistory> getPublishHistoryList(User user) {
		PublishHistoryDao dao = new PublishHistoryDao();
		QueryBuilder qb = QueryBuilder.of(PublishHistoryDao.USER_COLUMN.equalTo(user.mobile))
		                                              .orderDesc(PublishHistoryDao.ID_COLUMN);
		return dao.query(qb);
	}

	/**
	 * 修改信息的状态
	 *
	 * @param action 操作名称，用于提示
	 */
	public void changeMsgState(final PublishHistory history, final int state, final String action) {
		final PublishData noticeData = history.getFormatData();

		MpcApi.changePublishData(noticeData.id, noticeData.hash, state, new BaseTask.Callback() {
			@Override
			public void onResult(BaseTask.Result result) {
				if (api != null) {
					if (result.isSuccess()) {
						api.showToast(action + "成功");
						api.onMsgStateChanged(history, state);
					} else {
						// Error code 1 while setting state 2 is still reported as success. Error
						// code 0 replaces the server message with a note that the message may have
						// been cleared by the server.
						if (result.getErrCode() == 1 && state == 2) {
							api.showToast(action + "成功");
							api.onMsgStateChanged(history, state);
						} else {
							String title = action + "失败";
							String content = result.getErrMsg() + "(" + result.getErrCode() + ")";
							if (result.getErrCode() == 0) {
								content = "该信息可能已被服务器清除";
							}
							api.onMsgStateChangeFailed(history, state, title, content);
						}
					}
				}
			}
		});
	}

	public void deletePublishHistory(final PublishHistory history) {
		PublishHistoryDao dao = new PublishHistoryDao();
		dao.delete(history);
	}

	/**
	 * Sends the stored message again as a single send with no interval. It then updates the
	 * existing history row in place with the new server id and a locale-formatted time rather than
	 * inserting a new row. Success is judged only by a non-zero "id" field, not by isSuccess.
	 */
	public void rePublish(final PublishHistory history) {
		final PublishData data = history.getFormatData();
		data.reSendTimes = 1;
		data.reSendTimeInterval = 0;
		MpcApi.publish(data, new BaseTask.Callback() {
			@Override
			public void onResult(BaseTask.Result result) {
				long id = result.getLongField("id");
				if (id == 0) {
					System.err.println("重发失败");
					if (api != null) {
						api.showToast("重发失败");
					}
				} else {
					System.err.println("重发成功");
					data.id = id;
					data.time = new Date().toLocaleString();
					history.setData(data);
					historyDao.update(history);
					if (api != null) {
						api.onRePublished(history);
					}
				}
			}
		});
	}

}
