package com.cyderia.common.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cyderia.common.net.api.MainService;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import okhttp3.y;

import rx.e.d;

public class CrashService extends IntentService {
    public CrashService() {
        super("崩溃日志上传服务");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            String fields = intent.getStringExtra("content_field");
            if(fields != null) {
                Log.e(getClass().getName(), "app已崩溃，现在上传崩溃日志 ...");
                upload(fields);
            }
        }
    }

    private void upload(String content) {
        y body = FormBuilder.create().add("", content).build();
        RetrofitManager.createService(MainService.class)
                .writeLog(body)
                .b(d.a())
                .a(new rx.b.b<String>() {
                    @Override
                    public void call(String s) {
                        System.err.println("上传崩溃日志结果：" + s);
                    }
                }, new rx.b.b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        System.err.println("上传崩溃日志失败：" + throwable.getMessage());
                    }
                });
    }
}
