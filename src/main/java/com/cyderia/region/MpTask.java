/*
 * Defines a two-step job: MpExecutor calls prepare with a context, then execute.
 */
package com.cyderia.region;

import android.content.Context;

public interface MpTask {
    void prepare(Context ctx);   //准备执行环境
    void execute();              //执行任务
}
