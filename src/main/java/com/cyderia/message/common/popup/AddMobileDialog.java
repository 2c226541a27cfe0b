/*
 * Dialog that confirms a mobile number with a check code before reporting it. The number field
 * enables the get-code button only for a valid 11-character number. getCheckCode requests a code
 * through MainService, rate-limited by lastSendTime, and stores the reply in codeCache under that
 * number. ok then checks the number, checks that a code was cached for it and that the typed code
 * matches, and only then calls the OnVerifiedListener and dismisses.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.net.api.MainService;
import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.net.http.RetrofitManager;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddMobileDialog extends BaseDialog implements TextWatcher, View.OnClickListener {

    // 发送验证码之后，再次发送需要的等待时间
    private static final int SENDING_INTERVAL = 60 * 1000;
    // 按手机号缓存获取到的验证码
    private HashMap<String, String> codeCache = new HashMap<>();
    private EditText mobileEdit;
    private EditText checkCodeEdit;
    private TextView getCheckView;
    private TextView cancelView;
    private TextView okView;
    private OnVerifiedListener okListener;
    /**
     * Zero at the start and after a failed request, so the next request is never blocked;
     * otherwise it holds the time of the last request or of its successful reply.
     */
    private long lastSendTime;

    public AddMobileDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_add_mobile;
    }

    @Override
    protected void initViews() {
        mobileEdit = (EditText) findView(MessageViewIds.add_mobile_mobile);
        mobileEdit.addTextChangedListener(this);
        mobileEdit.requestFocus();

        checkCodeEdit = (EditText) findView(MessageViewIds.add_mobile_check_code);
        getCheckView = (TextView) findView(MessageViewIds.add_mobile_get_check);
        getCheckView.setOnClickListener(this);

        cancelView = (TextView) findView(MessageViewIds.add_mobile_cancel);
        cancelView.setOnClickListener(this);

        okView = (TextView) findView(MessageViewIds.add_mobile_ok);
        okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MessageViewIds.add_mobile_get_check) {
            getCheckCode(mobileEdit.getText().toString());
        } else if (view.getId() == MessageViewIds.add_mobile_cancel) {
            dismiss();
        } else if (view.getId() == MessageViewIds.add_mobile_ok) {
            ok();
        }
    }

    /**
     * The keyboard is asked for 100 ms after super.show() rather than at once, so the dialog is
     * already on screen when the number field is given the keyboard.
     */
    @Override
    public void show() {
        super.show();
        mobileEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                com.soltevio.common.util.ToastUtils.showKeyboard(getContext(), mobileEdit);
            }
        }, 100);
    }

    /**
     * The keyboard is hidden first and the real dismissal runs 100 ms later; AddMobileDialog.super
     * is needed because a plain super inside the Runnable would refer to the anonymous class's own
     * superclass.
     */
    @Override
    public void dismiss() {
        com.soltevio.common.util.ToastUtils.hideKeyboard(getContext(), mobileEdit);
        mobileEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                AddMobileDialog.super.dismiss();
            }
        }, 100);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any length other than 11 disables the button without calling PhoneValidator; an
        // 11-character string must still pass isMobile.
        if (mobileEdit.length() != 11) {
            getCheckView.setEnabled(false);
        } else {
            getCheckView.setEnabled(PhoneValidator.isMobile(mobileEdit.getText().toString()));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Codes are cached per
     * number, so editing the number after requesting a code asks for a new one. The listener gets
     * the number before the dialog closes.
     */
    private void ok() {
        final String mobile = mobileEdit.getText().toString();
        if (!PhoneValidator.isMobile(mobile)) {
            toast("手机号码不正确");
        } else {
            if (codeCache.get(mobile) == null) {
                toast("请获取验证码");
            } else {
                if (!verifyCode(mobile, checkCodeEdit.getText().toString())) {
                    toast("验证码不正确");
                } else {
                    if (okListener != null) {
                        okListener.onVerified(mobile);
                    }
                    dismiss();
                }
            }
        }
    }

    private void getCheckCode(final String mobile) {
        long now = System.currentTimeMillis();
        // The countdown uses whole seconds: 15.9 s after the last send, (now - lastSendTime) /
        // 1000 is 15, so the toast says 45 seconds.
        if (now - lastSendTime < SENDING_INTERVAL) {
            toast("请在" + ((SENDING_INTERVAL / 1000 - ((now - lastSendTime) / 1000))) + "秒后重新获取");
        } else {
            // The time is recorded before the request is made, so taps while the request is in
            // flight are also rate-limited.
            lastSendTime = now;
            RetrofitManager.createService(MainService.class)
                    .getCheckCode(mobile)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            onCodeSent(s);
                        }

                        public void onCodeSent(String s) {
                            toast("验证码已经发送到" + mobile + "\n请注意查收");
                            // The code string returned by the service is what verifyCode later
                            // compares against.
                            codeCache.put(mobile, s);
                            lastSendTime = System.currentTimeMillis();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onCodeFailed(throwable);
                        }

                        public void onCodeFailed(Throwable t) {
                            // Clearing the time lets the user request again at once.
                            lastSendTime = 0;
                            toast("验证码发送失败\n请重新发送");
                        }
                    });
        }
    }

    private boolean verifyCode(String mobile, String verifyCode) {
        // Spaces are removed on both sides, so a typed "12 34" matches a cached "1234"; a number
        // with no cached code never matches.
        String code = verifyCode.replaceAll(" ", "");
        return codeCache.get(mobile) != null && code.equals(codeCache.get(mobile).replaceAll(" ", ""));
    }

    public void setOnOkListener(OnVerifiedListener okListener) {
        this.okListener = okListener;
    }

    public interface OnVerifiedListener {
        void onVerified(String mobile);
    }
}
