package com.cyderia.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyderia.host.LocalServer;
import com.soltevio.gxt.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Sign-in through the app's own MpcApi.login against the stand-in server (native client shadowed). */
@RunWith(RobolectricTestRunner.class)
public class MpcApiLoginTest {

    @Before
    public void startServer() {
        LocalServer.ensureStarted();
    }

    private BaseTask.Result login(String name, String pass) throws InterruptedException {
        AtomicReference<BaseTask.Result> got = new AtomicReference<>();
        MpcApi.login(null, name, pass, null, null, got::set);
        for (int i = 0; i < 200 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void seededAccountSignsIn() throws Exception {
        BaseTask.Result result = login("13800138000", "123456");
        assertTrue(result.getJson(), result.isSuccess());
        User user = result.parseObject(User.class);
        assertEquals("张三", user.realname);
    }

    @Test
    public void wrongPasswordFailsWithClientMessage() throws Exception {
        BaseTask.Result result = login("13800138000", "wrong");
        assertFalse(result.isSuccess());
        assertEquals(MpClnt.ecLoginPwd, result.getErrCode());
        assertEquals("登录密码错误(-23)", result.getErrText());
    }
}
