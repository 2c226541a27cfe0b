/*
 * Runs the identity authentication screen against the local msgpack server, which answers the
 * status query, and against Store, which keeps submitted requests. open starts the route from a
 * blank activity and builds the screen it resolves to. pickPhoto fills a photo slot by answering
 * the image picker with a file path. One test submits a name, an ID number and three photos, then
 * checks the stored request. The other seeds a passed request and checks the passed text and the
 * authenticate_action broadcast.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.api.UserApi;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.soltevio.gxt.prefs.AuthPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Authenticate (ydt://user/authenticate): status asked over the msgpack socket, form with photos uploaded, passed status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticateActivityTest {

    private String userident;

    @Before
    public void setUp() throws Exception {
        prepare();
        // The msgpack server must be up before the screen opens, since the status query is sent to
        // it.
        ownMsgPackServer();
        signIn("13800138000", "123456");
        userident = Store.userident(Store.find("13800138000"));
        // Drops earlier requests for this user, so a request left by another test cannot set the
        // status seen here.
        Store.authRequests.removeIf(r -> userident.equals(r.getString("UID")));
    }

    private AuthenticateActivity open() {
        // A plain activity is the starting point for the route, and openNext builds and sets up
        // whatever it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(UserApi.class).authenticate().start(from);
        return openNext(from);
    }

    /** Picks a photo for slot `slot` through the image picker route, as the picker returns it. */
    private void pickPhoto(AuthenticateActivity auth, int slot, File jpeg) {
        click(auth, slot == 1 ? R.id.authenticate_picture_1 : slot == 2 ? R.id.authenticate_picture_2 : R.id.authenticate_picture_3);
        Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals("ydt://common/image_picker", picker.getDataString());
        // The picker's answer arrives as RESULT_OK with the path in select_picture_field. The wait
        // then lasts until AuthPrefs holds that slot's picture.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_picture_field", jpeg.getPath()));
        await(() -> (slot == 1 ? AuthPrefs.getPicture1() : slot == 2 ? AuthPrefs.getPicture2() : AuthPrefs.getPicture3()) != null);
    }

    @Test
    public void consignorFormWithPhotosIsUploadedAndAwaitsReview() throws Exception {
        File jpeg = File.createTempFile("idcard", ".jpg");
        BufferedImage img = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        // A 640×400 RGB image is written out as a real JPEG file, so each slot gets a file that
        // decodes.
        for (int x = 0; x < 640; x++) for (int y = 0; y < 400; y++) img.setRGB(x, y, (x * 7) ^ (y * 13));
        ImageIO.write(img, "jpg", jpeg);

        AuthenticateActivity auth = open();
        // The submit button shows once the status reply has arrived.
        await(() -> shown(auth.findViewById(R.id.authenticate_submit)));
        type(auth, R.id.authenticate_real_name, "张三");
        type(auth, R.id.authenticate_id, "440106199001011234");
        for (int slot = 1; slot <= 3; slot++) pickPhoto(auth, slot, jpeg);
        auth.authenticate(null);
        await(() -> !tip().isEmpty());

        assertEquals("提交认证成功|认证资料已经提交，工作人员会尽快审核，请耐心等待", tip());
        assertTrue(((TextView) auth.findViewById(R.id.authenticate_tip)).getText().toString().contains("工作人员正在努力审核"));
        // The newest stored request is this submission, carrying the account's UID and the typed
        // ID number.
        JSONObject sent = Store.authRequests.get(Store.authRequests.size() - 1);
        assertEquals(userident, sent.getString("UID"));
        assertEquals("440106199001011234", sent.getString("IDNO"));
    }

    @Test
    public void passedStatusSignsInAgainAndTellsTheMeTab() {
        JSONObject passed = new JSONObject();
        passed.put("UID", userident);
        // state 1 marks the request as passed, so opening the screen shows the passed text.
        passed.put("state", 1);
        Store.authRequests.add(passed);

        AuthenticateActivity auth = open();
        TextView tip = auth.findViewById(R.id.authenticate_tip);
        await(() -> tip.getText().toString().contains("审核已经通过"));

        assertTrue(tip.getText().toString(), tip.getText().toString().contains("恭喜，审核已经通过！"));
        // Besides the text, the screen must send an authenticate_action broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "authenticate_action".equals(i.getAction())));
    }
}
