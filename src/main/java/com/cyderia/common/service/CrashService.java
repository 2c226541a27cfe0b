/*
 * Uploads a crash log passed in an Intent's content_field extra. The IntentService runs
 * onHandleIntent on its worker thread, which posts the text as a form field and waits for the
 * reply.
 */
package com.cyderia.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cyderia.common.net.api.MainService;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import okhttp3.RequestBody;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CrashService extends IntentService {
    public CrashService() {
        super("崩溃日志上传服务");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that are null or lack the extra are ignored.
        if(intent != null) {
            String fields = intent.getStringExtra("content_field");
            if(fields != null) {
                Log.e(getClass().getName(), "app已崩溃，现在上传崩溃日志 ...");
                upload(fields);
            }
        }
    }

    private void upload(String content) {
        RequestBody body = FormBuilder.create().add("", content).build();
        // toBlocking makes the worker thread wait for the io-scheduled request, so onHandleIntent
        // does not return before the upload finishes; success and failure are only printed to
        // stderr.
        RetrofitManager.createService(MainService.class)
                .writeLog(body)
                .subscribeOn(Schedulers.io())
                .toBlocking()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        System.err.println("上传崩溃日志结果：" + s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        System.err.println("上传崩溃日志失败：" + throwable.getMessage());
                    }
                });
    }
}
