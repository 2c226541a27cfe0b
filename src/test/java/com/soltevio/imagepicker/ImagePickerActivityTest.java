package com.soltevio.imagepicker;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.CommonApi;
import com.soltevio.common.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** ydt://common/image_picker: folders of the images on storage, one picked, its path returned. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /** Stands in for the device's media store: one row per image file written by the test. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Shared by the provider and the test; it is static and outlives each test, so setUp
         * empties it.
         */
        static final List<File> images = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and order: every listed file comes back in the order
         * written, with its path and a type taken from the ".png" suffix.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (File f : images) c.addRow(new Object[]{f.getPath(), f.getName().endsWith(".png") ? "image/png" : "image/jpeg"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File image(String dir, String name, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
        // The modified times set the order within a folder: 3000 is newer than 2000.
        f.setLastModified(modified);
        MediaStoreStandIn.images.add(f);
        return f;
    }

    @Before
    public void setUp() {
        prepare();
        MediaStoreStandIn.images.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void foldersAreListedAndThePickedImagesPathIsReturned() throws Exception {
        image("Pictures/Screenshots", "s1.png", 1000);
        File older = image("DCIM/Camera", "A.JPG", 2000); // an upper-case name counts too
        File newer = image("DCIM/Camera", "b.jpg", 3000);
        File shot = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/s1.png");

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create(CommonApi.class).openImagePicker().startWithRequestCode(from, 15);
        ImagePickerActivity picker = open(next(from));
        GridView grid = picker.findViewById(R.id.image_picker_grid_view);

        // The camera folder comes first, newest image first after the camera tile.
        assertTrue(await(() -> grid.getAdapter().getCount() == 3));
        // The grid holds the camera tile at position 0 and the two camera images after it, 3 items
        // in all, while the folder count shows 2 images.
        assertEquals("相机", ((TextView) picker.findViewById(R.id.image_picker_folder_name)).getText().toString());
        assertEquals("2张", ((TextView) picker.findViewById(R.id.image_picker_folder_count)).getText().toString());
        assertEquals(newer.getPath(), grid.getAdapter().getItem(1));
        assertEquals(older.getPath(), grid.getAdapter().getItem(2));

        picker.findViewById(R.id.image_picker_folder_layout).performClick();
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.folder_list);
        // Two folders, Screenshots and Camera.
        assertEquals(2, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0); // Screenshots, the first folder the media store named
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.image_picker_folder_name)).getText().toString());

        // Position 1 is the first image after the camera tile: here s1.png, the folder's only
        // image.
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked path comes back to the caller under select_picture_field.
        assertEquals(shot.getPath(), shadowOf(picker).getResultIntent().getStringExtra("select_picture_field"));
    }
}
