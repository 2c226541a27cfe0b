/*
 * Shows the insurance services screen: it only supplies its layout to BasicActivity and sets the
 * title.
 */
package com.cyderia.ydt.ui;

import android.os.Bundle;

import com.cyderia.ydt.R;

public class InsuranceListActivity extends BasicActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_insurance_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("保险服务");
    }
}
