/*
 * Activity side of the MVP setup. On create it builds the presenter named by its type argument,
 * attaches itself as that presenter's view, and then forwards each lifecycle step to it. The UIApi
 * methods call BaseActivity helpers for toasts, tips and the waiting dialog.
 */
package com.soltevio.common.ui.mvp;

import android.os.Bundle;

import com.soltevio.common.ui.BaseActivity;

/**
 * MVP View
 */
@SuppressWarnings("unused")
public class UIActivity<T extends UIPresenter> extends BaseActivity implements UIApi {

    protected T present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresent();
        // attach comes before present.onCreate so the presenter's api field is already set when
        // its onCreate runs.
        present.attach(this);
        present.onCreate();
    }

    @SuppressWarnings("unchecked")
    private void initPresent() {
        Class<T> clazz = PresenterHelper.getPresenterClass(getClass());
        try {
            // newInstance needs an accessible no-argument constructor on the presenter class;
            // without one, creation fails with a RuntimeException naming this activity.
            present = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getName() + " Init Present Fail !! ");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getName() + " Init Present Fail !! ");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        present.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        present.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down the presenter is told before the superclass, the reverse of onStart and
        // onResume, where super runs first.
        present.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        present.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching first leaves api null while the presenter's onDestroy runs.
        present.detach();
        present.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void showTip(String title, String tip) {
        tip(title, tip);
    }

    @Override
    public void showWaiting() {
        showWaitingDialog();
    }

    @Override
    public void hideWaiting() {
        hideWaitingDialog();
    }

}
