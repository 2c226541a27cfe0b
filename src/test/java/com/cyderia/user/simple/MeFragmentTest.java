/*
 * Tests the Me tab of the simple main screen. Calling DataPrefs.setLastApp(1) before sign-in makes
 * login open that screen, and showMeTab moves the pager to the fourth page and waits for its
 * views. The first test checks the user's fields and walks the avatar flow: picker result, crop
 * request, crop output written here, then upload to Store.files. The second removes the avatar
 * from the server and the image cache, reopens the screen, then puts an image back and expects it
 * shown.
 */
package com.cyderia.user.simple;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.ImageLoader;
import com.cyderia.common.guard.ImageUrls;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.host.Store;
import com.cyderia.user.R;
import com.cyderia.user.common.LoginActivity;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

/** Me tab (MeFragment on the simple main screen ydt://app/main): the user's data, avatar picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {

    private Activity main;

    @Before
    public void setUp() {
        prepare();
        DataPrefs.setLastApp(1);
        LoginActivity login = signIn("13800138000", "123456");
        showMeTab(openNext(login));
    }

    private void showMeTab(Activity a) {
        main = a;
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        await(() -> main.findViewById(R.id.me_name) != null);
    }

    private Drawable avatar() {
        return ((ImageView) main.findViewById(R.id.me_icon)).getDrawable();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndUploadsTheCroppedAvatar() throws Exception {
        assertEquals("13800138000(张三)", text(R.id.me_name));
        assertEquals("用户类型：货站类用户 中级", text(R.id.me_type));
        assertEquals(CurrentUser.get().days + " 天后到期", text(R.id.me_user_days));
        // The invitation tip shows the user id, the value invitees register with as their inviter.
        assertEquals(String.valueOf(CurrentUser.get().userid), text(R.id.me_invitation_tip));

        File photo = File.createTempFile("photo", ".jpg");
        BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, x * y);
        ImageIO.write(img, "jpg", photo);

        click(main, R.id.me_icon);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("ydt://common/image_picker", picker.getDataString());
        // The picker result carries the chosen file in select_picture_field, and the fragment
        // answers it by asking for a crop.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_picture_field", photo.getPath()));

        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop screen runs, so the output file is written here at the URI the crop intent
        // named.
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath()); // what the crop screen writes
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
        await(() -> toast().equals("头像上传成功") || tip().startsWith("头像上传失败"));

        assertEquals(tip(), "头像上传成功", toast());
        // The upload lands in Store.files under the user's identifier.
        assertNotNull(Store.files.get("/pp/" + CurrentUser.get().userident));
    }

    @Test
    public void anAvatarTheServerLackedOnceIsFetchedOnTheNextVisit() throws Exception {
        String me = CurrentUser.get().userident;
        Store.files.remove("/pp/" + me);
        // Removing the 96-pixel URL from the cache makes the reopened screen request the avatar
        // from the server again.
        ImageLoader.removeFromCache(ImageUrls.buildImageUrl(me, AppLike.getKindName(), 96));
        showMeTab(build(main.getIntent()).setup().get());
        // Waits until the HTTP client has no running calls, then idles the main looper so the
        // missing-avatar reply is handled before the image is put back.
        assertTrue(await(() -> RetrofitManager.getHttpClient().dispatcher().runningCallsCount() == 0)); // the 404 answered
        shadowOf(Looper.getMainLooper()).idle();

        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Store.files.put("/pp/" + me, jpg.toByteArray());
        // This second visit must fetch the avatar again rather than keep the earlier miss.
        showMeTab(build(main.getIntent()).setup().get());
        assertTrue(await(() -> {
            Bitmap shown = ((BitmapDrawable) avatar()).getBitmap();
            // For the 300 by 200 image, 300 times 2 equals 200 times 3, while a square has unequal
            // sides in this check.
            return shown.getWidth() * 2 == shown.getHeight() * 3; // the 3:2 photo, not the square placeholder
        }));
    }
}
