/*
 * Lets the user pick one image, either from a device folder or by taking a new photo, and returns
 * its path in a RESULT_OK intent before finishing. Once write-storage permission is held, loadTask
 * scans the media store into folders off the main thread. It then picks the folder named camera,
 * or else the first, and shows it. showFolder refills imagePaths, the list the grid adapter
 * shares, with an empty camera slot followed by the folder's images newest first. The folder popup
 * reads the same folders list, and the pending camera path survives recreation through the saved
 * state.
 */
package com.soltevio.imagepicker;

import com.soltevio.common.R;
import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.BaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePickerActivity extends BaseActivity {

    private static final int CAMERA_REQUEST_CODE = 0x12;

    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 100;

    /**
     * Filled by loadFolders on the background thread and read only after the task completes; the
     * popup adapter is built on this same list.
     */
    private List<ImageFolder> folders = new ArrayList<>();

    /**
     * Same list instance the grid adapter shows, so showFolder edits it in place and then
     * notifies; after any showFolder, index 0 is the "" camera placeholder.
     */
    private List<String> imagePaths = new ArrayList<>();

    private ImageGridAdapter imageAdapter;

    private TextView folderNameView;

    private TextView folderCountView;

    private ImageView folderDropIcon;

    private GridView imageGrid;

    private ProgressBar loadingView;

    private FolderListWindow folderWindow;

    /**
     * Set just before the camera starts and read when its result returns. It is saved with the
     * instance state because the activity can be recreated while the camera app is in front.
     */
    private String cameraImagePath;

    /**
     * An AsyncTask instance can be executed only once, so the two execute call sites are
     * alternatives rather than repeats.
     */
    private AsyncTask<Void, Void, Void> loadTask = new AsyncTask<Void, Void, Void>() {
        protected Void doInBackground(Void... voids) {
            loadInBackground(voids);
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected Void loadInBackground(Void... voids) {
            loadFolders();
            return null;
        }

        protected void onLoadFinished(Void aVoid) {
            loadingView.setVisibility(View.GONE);
            ImageFolder defaultFolder = null;
            // There is no break: when several folders are named camera in any case, e.g. Camera
            // and CAMERA, the last one in scan order wins.
            for (ImageFolder f : folders) {
                if (f.getName().equalsIgnoreCase("camera")) {
                    defaultFolder = f;
                }
            }
            if (defaultFolder == null && folders.size() > 0) {
                defaultFolder = folders.get(0);
            }
            // With no folders found, nothing is shown and the grid stays empty, without even the
            // camera tile.
            if (defaultFolder != null) {
                showFolder(defaultFolder);
            }
        }
    };

    /**
     * Shared by the scan's image count and the grid listing, so both count the same extensions.
     */
    private FilenameFilter imageFilter = new FilenameFilter() {
        public boolean accept(File dir, String name) {
            // The extension check ignores case, so "IMG.JPG" is accepted.
            name = name.toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".png")
                    || name.endsWith(".jpeg")) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("camera_image_path");
        }

        setContentView(R.layout.activity_image_picker);

        loadingView = (ProgressBar) findViewById(R.id.image_picker_waiting);

        imageAdapter = new ImageGridAdapter(this, imagePaths);

        imageGrid = (GridView) findViewById(R.id.image_picker_grid_view);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the camera tile. Any other position indexes imagePaths directly
                // because the leading "" keeps grid and list indices equal, e.g. tapping cell 3
                // returns the third newest image.
                if (position == 0) {
                    launchCamera();
                } else {
                    returnPickedImage(imagePaths.get(position));
                }
            }
        });

        folderNameView = (TextView) findViewById(R.id.image_picker_folder_name);
        folderCountView = (TextView) findViewById(R.id.image_picker_folder_count);
        folderDropIcon = (ImageView) findViewById(R.id.image_picker_folder_drop);

        // Loading begins here only when the permission is already held; otherwise
        // onRequestPermissionsResult starts it after a grant.
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            loadTask.execute();
        }
    }

    private void loadFolders() {
        // Directories already seen, so each directory yields one ImageFolder, built from the first
        // row found in it.
        Set<String> folderPaths = new HashSet<>();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        String order = MediaStore.Images.Media.DATE_MODIFIED;
        String[] args = new String[]{"image/jpeg", "image/png"};
        // The selection keeps only JPEG and PNG rows. The order string has no direction, so rows
        // come in ascending DATE_MODIFIED order, which makes each folder's cover its oldest row.
        Cursor cursor = contentResolver.query(imageUri, null, "mime_type=? or mime_type=?", args, order);
        // A null cursor leaves folders empty, and onLoadFinished then shows nothing.
        if (cursor == null) {
            return;
        }
        try {
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (imagePath == null) {
                continue;
            }
            File file = new File(imagePath);
            if (file == null || !file.exists()) {
                continue;
            }
            File parentFile = file.getParentFile();
            if (parentFile == null || !parentFile.exists()) {
                continue;
            }
            String folderPath = parentFile.getAbsolutePath();
            if (folderPaths.contains(folderPath)) {
                continue;
            }
            // The path is recorded before the listing check, so a directory whose listing fails is
            // not tried again for later rows.
            folderPaths.add(folderPath);
            if (parentFile.list() == null) {
                continue;
            }
            String[] files = parentFile.list(imageFilter);
            // The count comes from file extensions on disk, not from media store rows, so a folder
            // with 5 rows but 8 matching files reports 8.
            int count = files.length;
            String folderName = parentFile.getName();
            ImageFolder imageFolder = new ImageFolder(folderPath, imagePath, folderName, count);
            folders.add(imageFolder);
        }
        } finally {
            cursor.close();
        }
    }

    private void showFolder(ImageFolder folder) {
        imagePaths.clear();
        // listFiles returns null for a missing or unreadable directory; that case becomes an empty
        // array, and the grid shows only the camera tile.
        File[] files = new File(folder.getDir()).listFiles(imageFilter);
        List<File> imageFiles = Arrays.asList(files != null ? files : new File[0]);
        // Newest first: a file modified at 1000 compared with one at 2000 gets 1, so the newer one
        // sorts ahead. Arrays.asList allows this in-place sort since it only sets elements.
        Collections.sort(imageFiles, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByModified((File) o1, (File) o2);
            }

            public int compareByModified(File lhs, File rhs) {
                if (lhs.lastModified() < rhs.lastModified()) {
                    return 1;
                } else if (lhs.lastModified() > rhs.lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        for (File file : imageFiles) {
            imagePaths.add(file.getAbsolutePath());
        }
        // Inserted after sorting so the camera tile stays at position 0 whatever the file dates.
        imagePaths.add(0, ""); //照相
        imageAdapter.notifyDataSetChanged();

        if (folder.getName().equalsIgnoreCase("camera")) {
            folderNameView.setText("相机");
        } else {
            folderNameView.setText(folder.getName());
        }

        // Shows the count from scan time, which may differ from the files just listed, e.g. "12张".
        folderCountView.setText(folder.getCount() + "张");
    }

    public void showFolderList(View view) {
        // Until the scan finishes, the folder list is incomplete, so taps are ignored.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Built once and reused; its adapter keeps the folders list, which no longer changes after
        // the scan.
        if (folderWindow == null) {
            folderWindow = new FolderListWindow(this, folders);
            folderWindow.setListener(new FolderListWindow.OnFolderSelectedListener() {
                @Override
                public void onFolderSelected(int position) {
                    // Popup rows follow the order of folders, so the position maps straight to a
                    // folder.
                    showFolder(folders.get(position));
                }
            });
            folderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    folderDropIcon.setSelected(false);
                }
            });
        }
        // The drop icon stays selected while the popup is open and is cleared by the dismiss
        // listener.
        folderDropIcon.setSelected(true);
        View folderBar = findViewById(R.id.image_picker_folder_layout);
        folderWindow.showAbove(folderBar);
    }

    private void launchCamera() {
        // A fresh name per shot, IMG_ plus the current millisecond count with a .jpg suffix,
        // inside the image cache directory.
        cameraImagePath = getImageCacheDir() + File.separator
                + "IMG_" + System.currentTimeMillis() + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageCaptureUri = PhoneValidator.getUriForFile(this, cameraImagePath);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT asks the camera app to write the full photo to this URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private String getCacheRoot() {
        // The internal cache is used only when external storage is not mounted and is removable;
        // otherwise the external cache is used, falling back to internal when it is unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            File cacheDir = getApplicationContext().getCacheDir();
            return cacheDir.getPath();
        } else {
            File cacheDir = getApplicationContext().getExternalCacheDir();
            return cacheDir != null ? cacheDir.getPath() : getApplicationContext().getCacheDir().getPath();
        }
    }

    private String getImageCacheDir() {
        String dir = getCacheRoot() + File.separator + "image";
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdir();
        }
        return dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture keeps the picker open on the grid.
        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {
            returnPickedImage(cameraImagePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", cameraImagePath);
    }

    private void returnPickedImage(String field) {
        Intent intent = new Intent();
        // Callers read the chosen path from this extra; it is either a gallery file or the camera
        // output path.
        intent.putExtra("select_picture_field", field);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // On denial the task is not started, so no folders load and the folder list never
            // opens.
            if (verifyPermissions(grantResults)) {
                loadTask.execute();
            }
        }
    }
}
