/*
 * Runs timed resends of published messages in a started service driven by Intents from start, stop
 * and command. Command 200 schedules a RepublishTimer for a PublishHistory, 300 ends one history's
 * resends, and 100 stops the service. Timers live in a map keyed by history id. Each tick
 * republishes through MpcApi; its callback decrements the remaining count, saves the history
 * through PublishHistoryDao and notifies the static listeners. refreshNotification keeps the
 * ongoing notification and the static publishing flag in step with whether any timer remains.
 */
package com.cyderia.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyderia.common.AppResources;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.region.MpcApi;
import com.cyderia.region.BaseTask.Callback;
import com.cyderia.region.BaseTask.Result;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.dao.database.PublishHistoryDao;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.PublishData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 信息重发服务
 *
 */
public class RePublishService extends Service {
    /**
     * Static and shared by every instance; notifyListeners iterates it while holding the
     * RePublishService class lock.
     */
    private static List<PublishListener> listeners = new ArrayList<>();
    private static boolean publishing;
    private PublishHistoryDao historyDao;
    /**
     * Keyed by PublishHistory id; an entry is removed on command 300, when its count reaches zero,
     * or on destroy.
     */
    private Map<Integer, RepublishTimer> timers;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        historyDao = new PublishHistoryDao();
        timers = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        for (RepublishTimer timer : timers.values()) {
            timer.cancel();
        }
        // Emptying the map before refreshNotification makes it cancel the notification and reset
        // publishing.
        timers.clear();
        refreshNotification();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        int command = intent.getIntExtra("command_field", 0);
        // Stopping leads to onDestroy, which cancels all timers; the history extras are not read
        // for this command.
        if (command == 100) {
            // 结束服务
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        PublishHistory history = (PublishHistory) intent.getSerializableExtra("publish_history_field");
        int historyId = intent.getIntExtra("publish_history_id_field", 0);
        // The id from its own extra overwrites the deserialized history's id, and that id is the
        // key used in timers.
        if(history != null) history.setId(historyId);
        switch (command) {
            case 200:// 启动发布并计时
                // 启动定时器
                if (history != null) {
                    // java.util.Timer takes delay and period in milliseconds, so with
                    // reSendTimeInterval 60000 the first resend runs a minute after start and then
                    // every minute on the timer's own thread.
                    final RepublishTimer timer = new RepublishTimer(history);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.publish();
                        }
                    }, history.getFormatData().reSendTimeInterval, history.getFormatData().reSendTimeInterval);
                    timers.put(history.getId(), timer);
                }
                refreshNotification();
                break;
            case 300:// 停止某条信息
                if(history != null) {
                    RepublishTimer timer = timers.get(history.getId());
                    // Without a live timer, the stored row is loaded by id, given the same zeroed
                    // resend fields that complete writes, saved and reported to listeners.
                    if(timer != null) {
                        timer.complete();
                        timers.remove(history.getId());
                    } else {
                        QueryBuilder builder = QueryBuilder.of(PublishHistoryDao.ID_COLUMN.equalTo(history.getId()));
                        List<PublishHistory> list = historyDao.query(builder);
                        if(list.size() > 0) {
                            history = list.get(0);
                            PublishData data = history.getFormatData();
                            data.reSendTimeInterval = 0;
                            data.reSendTimes = 0;
                            history.setData(data);
                            historyDao.update(history);
                            notifyListeners(history);
                        }
                    }
                }
                refreshNotification();
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyListeners(PublishHistory history) {
        synchronized (RePublishService.class) {
            for (PublishListener listener : listeners) {
                listener.onRepublished(history);
            }
        }
    }

    /** Starts the timed resends of a message just published with a resend interval. */
    public static void start(Context context, PublishHistory history) {
        command(context, history, 200);
    }

    /** Stops the timed resends of one message (the user deleted it). */
    public static void stop(Context context, PublishHistory history) {
        command(context, history, 300);
    }

    /**
     * history must be non-null because its id is read here; the id travels as a separate int
     * extra.
     */
    private static void command(Context context, PublishHistory history, int command) {
        Intent intent = new Intent(context, RePublishService.class);
        intent.putExtra("command_field", command);
        intent.putExtra("publish_history_field", history);
        intent.putExtra("publish_history_id_field", history.getId());
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, RePublishService.class);
        intent.putExtra("command_field", 100);
        context.startService(intent);
    }

    /**
     * Called after each change to timers, so publishing and notification 222 reflect whether any
     * resend remains.
     */
    private void refreshNotification() {
        if(timers.size() == 0) {
            // 发布信息数量为0，结束通知
            ToastUtils.cancelNotification(this);
            publishing = false;
        } else {
            publishing = true;
            ToastUtils.showNotification(this, "ydt://message/publish_list", AppResources.MipmapIds.ic_launcher,
                    AppLike.getAppName(), "正在重发信息 ...", 222);
        }
    }

    public static boolean isRepublishing() {
        return publishing;
    }

    public interface PublishListener {
        void onRepublished(PublishHistory history);
    }

    // 信息重发定时器
    class RepublishTimer extends Timer {
        /**
         * The timer owns this history object and updates it after every resend.
         */
        private PublishHistory history;
        /**
         * Read by the resend callback; once complete sets it, a result arriving afterwards returns
         * before writing, so the zeroed state is not overwritten.
         */
        private volatile boolean completed;

        public RepublishTimer(PublishHistory history) {
            this.history = history;
        }

        /**
         * Zeroing interval and count marks the history as finished in storage before the timer is
         * cancelled; the caller removes it from timers.
         */
        public void complete() {
            completed = true;
            PublishData data = history.getFormatData();
            data.reSendTimeInterval = 0;
            data.reSendTimes = 0;
            history.setData(data);
            historyDao.update(history);
            notifyListeners(history);
            cancel();
        }

        public void publish() {
            final PublishData data = history.getFormatData();
            data.first = 0;
            MpcApi.publish(data, new Callback() {
                @Override
                public void onResult(Result result) {
                    System.err.println("重发结果 ---> " + result.isSuccess());
                    if (completed) return;
                    // A non-zero id from the result replaces the stored message id; zero keeps the
                    // old one.
                    long id = result.getLongField("id");
                    if (id != 0) data.id = id;
                    data.time = new Date().toLocaleString();
                    // Every result, successful or not, uses up one resend: with reSendTimes 2, the
                    // first callback saves 1 and keeps the timer, and the second saves 0 with
                    // interval 0, then cancels the timer, drops it from timers and refreshes the
                    // notification.
                    data.reSendTimes--;
                    if (data.reSendTimes == 0) data.reSendTimeInterval = 0;
                    // 保存剩余重发次数和新的id
                    history.setData(data);
                    historyDao.update(history);
                    notifyListeners(history);
                    if (data.reSendTimes == 0) {
                        RepublishTimer.this.cancel();
                        timers.remove(history.getId());
                        refreshNotification();
                    }
                }
            });
        }
    }
}
