package com.cyderia.ydt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.tinker.TinkerApp;
import com.cyderia.ydt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void startsFromTheApplicationAndShowsTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TinkerApp);
        // AppLike.onCreate ran its main-process set-up through the Tinker delegate.
        assertSame(app, AppLike.getContext());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        TextView version = activity.findViewById(R.id.welcome_version);
        assertEquals("V17.5.66." + app.getResources().getInteger(R.integer.patch_ver), version.getText().toString());
    }
}
