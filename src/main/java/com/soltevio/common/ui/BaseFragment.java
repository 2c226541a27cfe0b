/*
 * Base fragment that inflates a layout supplied by the subclass, runs the subclass setup, and
 * forwards dialog, toast and tip calls to its host BaseActivity.
 */
package com.soltevio.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevio.common.ui.message.ItemState;

public abstract class BaseFragment extends Fragment {

    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so attributes on the root that depend on the container are
        // not applied. When init returns false, initView is skipped, yet the bare layout is still
        // returned and shown.
        layout = inflater.inflate(getLayoutId(), null);
        if(init()) {
            initView(savedInstanceState);
            return layout;
        }else{
            return layout;
        }
    }

    protected boolean init(){return true;}


    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    public View getLayout() {
        return layout;
    }

    /**
     * Valid only after onCreateView has stored layout; earlier calls throw on the null field.
     */
    protected View findViewById(int id) {
        return layout.findViewById(id);
    }

    /**
     * These helpers need a BaseActivity host. Otherwise getBaseActivity returns null and the call
     * throws.
     */
    protected void showWaitingDialog() {
        getBaseActivity().showWaitingDialog();
    }

    protected void hideWaitingDialog() {
        getBaseActivity().hideWaitingDialog();
    }

    protected void toast(String msg){
        getBaseActivity().toast(msg);
    }

    protected void tip(String title, String content){
        getBaseActivity().tip(title, content);
    }

    protected BaseActivity getBaseActivity(){
        return (getActivity() instanceof BaseActivity) ? (BaseActivity)getActivity() : null;
    }

    public void handleNotifyMessage(ItemState item){
        //do nothing by default.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data){

    }
}
