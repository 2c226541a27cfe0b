/*
 * Base class for fragments: onCreateView inflates the subclass's getLayout resource into layout
 * and then calls init, so subclasses wire their views inside init using findId. toast and
 * showFailDialog use the activity cached in onCreate, which the fragment lifecycle runs before
 * onCreateView.
 */
package com.cyderia.ydt.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyderia.ydt.ui.BaseFragmentActivity;

public abstract class BaseFrament extends Fragment {

	private Activity activity;

	protected View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(getLayout(), null);
		// init runs only after layout is assigned, so findId is usable inside it.
		init(savedInstanceState);
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	/**
	 * The cast is unchecked; the caller's target type decides T.
	 */
	protected <T> T findId(int id) {
		return (T) layout.findViewById(id);
	}

	protected void toast(String content) {
		Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
	}

	protected void showFailDialog(String title, String content) {
		// Under any other host activity the call does nothing.
		if (activity instanceof BaseFragmentActivity) {
			BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
			fragmentActivity.showFailDialog(title, content);
		}
	}

	protected abstract void init(Bundle savedInstanceState);

	protected abstract int getLayout();
}
