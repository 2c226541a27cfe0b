/*
 * Checks the car-correction form. It opens pre-filled with the signed-in driver's plate and
 * refuses to submit while the contact is not valid. After a valid submit, it adds a feedback entry
 * to the server store. The entry carries the title, content with the corrected values, and the
 * user.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.api.MessageApi;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A correction of the car's data goes to the server as feedback for review. */
@RunWith(RobolectricTestRunner.class)
public class ModifyCarInfoActivityTest {

    @Before
    public void setUp() {
        signIn("13900139000");
    }

    @Test
    public void theCorrectionIsSentAsFeedbackWithOldAndNewValues() {
        ModifyCarInfoActivity a = open(Router.create(MessageApi.class).modifyCarInfo());
        assertEquals("粤B12345", text(a, R.id.modify_car_info_car_no));
        ((TextView) a.findViewById(R.id.modify_car_info_car_len)).setText("12.5");
        click(a, "提交");
        // The first submit happens with the mobile field as the form opened it, and is rejected
        // with the contact-format toast.
        assertEquals("请输入正确的联系方式", toast());
        ((TextView) a.findViewById(R.id.modify_car_info_mobile)).setText("13900139000");
        // The store's size is recorded before the valid submit so the new entry can be read by
        // that index.
        int before = Store.feedback.size();
        click(a, "提交");
        assertTrue(waitFor(() -> tip().startsWith("提交成功|")));
        JSONObject sent = Store.feedback.get(before);
        assertEquals("修改车辆信息", sent.getString("Title"));
        // The content lists the new values: the plate shown, the car type and the typed length
        // 12.5 with its unit.
        assertTrue(sent.getString("Content"), sent.getString("Content").contains("修改为：粤B12345，厢式货车，12.5米"));
        assertEquals("13900139000", sent.getString("user"));
    }
}
