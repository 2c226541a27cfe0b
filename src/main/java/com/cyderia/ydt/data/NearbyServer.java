/*
 * Runs nearby searches over the native client and hands their results to one NearbyCallback. load
 * starts a new search and loadMore fetches the next page. Both requests share jobCallback, which
 * stores the session from each successful reply for the next loadMore and stamps the category on
 * every returned item. Because loadMore sends the stored session, it needs an earlier successful
 * load.
 */
package com.cyderia.ydt.data;

import com.cyderia.region.MpClnt;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.NearbyCondition;
import com.cyderia.ydt.model.NearbyItem;

import java.util.List;

public class NearbyServer {
    public static final int LOAD_NORMAL = 1;
    public static final int LOAD_MORE = 2;
    private static final String SESSION = "session";

    /**
     * Set when a request starts, not when it finishes, so it reports which kind of request was
     * started last.
     */
    private int lastLoad;
    /**
     * Replaced after every successful reply, including a fresh load, so paging restarts with each
     * new search.
     */
    private String session;
    private NearbyCallback callback;
    /**
     * Written only when a load finishes, so loadMore items carry the category of the last
     * completed load.
     */
    private int cat;

    public void setCallback(NearbyCallback callback) {
        this.callback = callback;
    }

    /**
     * All search parameters come from the condition, including its message's coordinates and type,
     * so the message must not be null.
     */
    public void load(final NearbyCondition condition) {
        lastLoad = LOAD_NORMAL;
        final int loadCat = condition.getCat();
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.IdStSeek(
                        condition.getCat(),
                        condition.getLoc(),
                        condition.getRadius(),
                        condition.getMessage().getLongitude(),
                        condition.getMessage().getLatitude(),
                        condition.getMessage().getType().getType(),
                        condition.getLen(),
                        condition.getLoad(),
                        condition.getDest());
                return ret;
            }
        };
        // cat is recorded per job so the job callback can stamp it on every returned item.
        job.execute(new JobCallback() {
            @Override
            public void jobDone(Job j) {
                cat = loadCat;
                jobCallback.jobDone(j);
            }
        });
    }

    public void loadMore() {
        lastLoad = LOAD_MORE;
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.IdStSeekMore(session);
                return ret;
            }
        };
        job.execute(jobCallback);
    }

    /**
     * A successful reply without a list is reported as -9999 with the job's message. A job that is
     * not an MpJob is reported as -10000. Any other failure passes on the job's own code and
     * message.
     */
    private JobCallback jobCallback = new JobCallback() {
        @Override
        public void jobDone(Job j) {
            if (j instanceof MpJob) {
                MpJob job = (MpJob) j;
                if (job.isOk()) {
                    session = job.getStringValue(SESSION);
                    List<NearbyItem> list = job.getContentList(NearbyItem.class);
                    if (list != null) {
                        for (NearbyItem item : list) {
                            item.cat = cat;
                        }
                        callSuccess(list);
                    } else {
                        callFail(-9999, job.getErrMsg());
                    }
                } else {
                    callFail(job.getErrCode(), job.getErrMsg());
                }
            } else {
                callFail(-10000, "null");
            }
        }
    };

    /**
     * With no callback set, failures and successes are dropped without notice.
     */
    private void callFail(int errCode, String errMsg) {
        if (callback != null) {
            callback.onFail(errCode, errMsg);
        }
    }

    private void callSuccess(List<NearbyItem> list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public int getLastLoad() {
        return lastLoad;
    }
}
