/*
 * Fragment side of the MVP setup. init creates the presenter from the type argument, attaches the
 * fragment and calls the presenter's onCreateView. onDestroyView detaches the presenter and then
 * notifies it. The UIApi methods forward to the host activity when it is a UIActivity and do
 * nothing otherwise.
 */
package com.soltevio.common.ui.mvp;

import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.BaseFragment;

/**
 * MVP View
 */
@SuppressWarnings("unused")
public abstract class UIFragment<T extends UIPresenter> extends BaseFragment implements UIApi {

    protected T present;

    @Override
    protected boolean init() {
        initPresent();
        present.attach(this);
        present.onCreateView();
        // Returns true once the presenter is set up; a failure to create it throws instead.
        return true;
    }

    @SuppressWarnings("unchecked")
    private void initPresent() {
        Class<T> clazz = PresenterHelper.getPresenterClass(getClass());
        try {
            present = clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getName() + " Init Present Fail !! ");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new RuntimeException(getClass().getName() + " Init Present Fail !! ");
        }
    }

    @Override
    public void onDestroyView() {
        // api is already null when the presenter's onDestroyView runs.
        present.detach();
        present.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void showToast(String msg) {
        // When the host is missing or is not a UIActivity, the call is dropped silently.
        if (getUIActivity() != null) {
            getUIActivity().showToast(msg);
        }
    }

    @Override
    public void showTip(String title, String tip) {
        if (getUIActivity() != null) {
            getUIActivity().showTip(title, tip);
        }
    }

    @Override
    public void showWaiting() {
        if (getUIActivity() != null) {
            getUIActivity().showWaiting();
        }
    }

    @Override
    public void hideWaiting() {
        if (getUIActivity() != null) {
            getUIActivity().hideWaiting();
        }
    }

    protected UIActivity getUIActivity() {
        return getActivity() instanceof UIActivity ? (UIActivity)getActivity()
                : null;
    }

    @Override
    protected BaseActivity getBaseActivity() {
        // Returns null rather than throwing when the host is not a BaseActivity.
        return getActivity() instanceof BaseActivity ? (BaseActivity)getActivity()
                : null;
    }
}
