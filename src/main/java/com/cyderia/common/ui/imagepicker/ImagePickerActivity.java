/*
 * Lets the user pick one image, either from device storage or by taking a new photo, and returns
 * its absolute path as a result extra. A background task scans MediaStore into folderList, then on
 * the UI thread opens the Camera folder or the first folder found. selectImageFolder refills
 * dataList from that folder on disk, newest first, behind a camera cell at index 0, and the folder
 * popup switches folders through the same method. A grid pick or a finished photo ends in
 * selectFinish.
 */
package com.cyderia.common.ui.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ImagePickerActivity extends Activity {

    /**
     * Result extra key; its value is the absolute path of the chosen or newly taken image.
     */
    public static final String FIELD_SELECTED_PICTURE = "select_picture_field";
    private static final int REQUEST_CODE_TAKE = 18;

    private GridView gridView;
    private ProgressBar waiting;

    private TextView folderNameView;
    private TextView folderCountView;
    private FolderListWindow folderListWindow;

    private ImagePickerAdapter adapter;

    // 扫描得到的所有图片文件夹列表
    private List<ImageFolder> folderList = new ArrayList<>();
    //当前文件夹图片列表
    private List<String> dataList = new ArrayList<>();

    /**
     * Path the camera is asked to write to; it is saved in onSaveInstanceState and restored in
     * onCreate, so the result still has a path if the activity is recreated while the camera is
     * open.
     */
    private String takePicturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            takePicturePath = savedInstanceState.getString("take_picture_path");
        }
        setContentView(R.layout.activity_image_picker);
        TextView titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText("选择图片");

        waiting = (ProgressBar) findViewById(R.id.image_picker_waiting);

        adapter = new ImagePickerAdapter(this, dataList);
        gridView = (GridView) findViewById(R.id.image_picker_grid_view);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Index 0 is the empty placeholder inserted by selectImageFolder, so grid
                // positions match dataList indexes and position 1 is the newest file.
                if (position == 0) {
                    openCamera();
                } else {
                    selectFinish(dataList.get(position));
                }
            }
        });

        folderNameView = (TextView) findViewById(R.id.image_picker_folder_name);
        folderCountView = (TextView) findViewById(R.id.image_picker_folder_count);
        // The task is a single field instance, and an AsyncTask can be executed only once, so the
        // scan runs once per activity instance.
        initImageTask.execute();
    }

    private void initImage() {
        HashSet<String> existPath = new HashSet<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = this.getContentResolver();

        // Only JPEG and PNG rows are returned, sorted by DATE_MODIFIED in ascending order, so the
        // first row seen for a directory, which becomes its cover, is its earliest modified entry.
        Cursor cursor = cr.query(mImageUri, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        // With no cursor, folderList stays empty and onPostExecute selects no folder, leaving the
        // grid empty.
        if (cursor == null) {
            return;
        }
        try {
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (path == null) {
                continue;
            }
            File file = new File(path);
            if (file == null || !file.exists()) {
                continue;
            }
            File parentFile = file.getParentFile();
            if (parentFile == null || !parentFile.exists()) {
                continue;
            }

            String dir = parentFile.getAbsolutePath();
            // Only the first row from each directory creates a folder; later rows from the same
            // directory are skipped, so each directory appears once.
            if (!existPath.contains(dir)) {
                existPath.add(dir);
            } else {
                continue;
            }
            // list() returns null when the directory cannot be listed, and the count below would
            // then throw on .length.
            if (parentFile.list() == null) {
                continue;
            }
            // The count comes from the directory on disk through filenameFilter, which also
            // accepts .jpeg, so it can differ from the number of MediaStore rows.
            int count = parentFile.list(filenameFilter).length;
            ImageFolder imageFolder = new ImageFolder(dir, path, parentFile.getName(), count);
            folderList.add(imageFolder);
        }
        } finally {
            cursor.close();
        }
    }

    /**
     * doInBackground fills folderList off the UI thread; onPostExecute runs on the UI thread, so
     * the views are touched only there.
     */
    private AsyncTask<Void, Void, Void> initImageTask = new AsyncTask<Void, Void, Void>() {
        @Override
        protected Void doInBackground(Void... voids) {
            initImage();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            waiting.setVisibility(View.GONE);
            ImageFolder initFolder = null;
            // The loop does not stop at a match, so when several folders are named camera in any
            // case, the last one wins; with none, the first scanned folder is used.
            for (ImageFolder folder : folderList) {
                if (folder.getName().equalsIgnoreCase("camera")) {
                    initFolder = folder;
                }
            }
            if (initFolder == null && folderList.size() > 0) {
                initFolder = folderList.get(0);
            }
            if (initFolder != null) {
                selectImageFolder(initFolder);
            }
        }
    };

    private FilenameFilter filenameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Case is ignored, so names ending in ".JPG" or ".PNG" match too.
            name = name.toLowerCase();
            return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
        }
    };

    private void selectImageFolder(ImageFolder folder) {
        dataList.clear();

        File imageDir = new File(folder.getDir());
        File[] files = imageDir.listFiles(filenameFilter);
        // A missing or unreadable directory lists as null and is treated as empty, which leaves
        // only the camera cell.
        if (files == null) {
            files = new File[0];
        }
        List<File> fileList = Arrays.asList(files);
        // 按修改时间倒序
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                // Compares the long times instead of subtracting them; an older file sorts later,
                // so modified times 100, 300 and 200 end up as 300, 200, 100.
                return file1.lastModified() < file2.lastModified() ? 1 : file1.lastModified() > file2.lastModified() ? -1 : 0;
            }
        });
        for (File file : fileList) {
            dataList.add(file.getAbsolutePath());
        }
        // The empty string fills index 0 as the camera cell, which both the adapter and the click
        // handler treat specially.
        dataList.add(0, "");
        adapter.notifyDataSetChanged();

        if (folder.getName().equalsIgnoreCase("camera")) {
            folderNameView.setText("相机");
        } else {
            folderNameView.setText(folder.getName());
        }
        folderCountView.setText(folder.getCount() + "张");
    }

    public void showFolderList(View view) {
        // Ignores clicks until the scan has finished, so folderList is not read while the
        // background thread is still adding to it.
        if (initImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (folderListWindow == null) {
            folderListWindow = new FolderListWindow(this, folderList);
            folderListWindow.setListener(new FolderListWindow.OnSelectedImageFolderListener() {

                @Override
                public void onSelectedImageFolder(int position) {
                    selectImageFolder(folderList.get(position));
                }
            });
        }
        folderListWindow.show(findViewById(R.id.image_picker_folder_layout));
    }

    private void openCamera() {
        // Each capture gets a new file name built from the current time in milliseconds, inside
        // the directory returned by FileUtils.GetImageCachePath.
        takePicturePath = FileUtils.GetImageCachePath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(takePicturePath));
        intentCamera.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentCamera, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the picker open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE) {
            selectFinish(takePicturePath);
        }
    }

    private void selectFinish(String selectPath) {
        Intent intent = new Intent();
        intent.putExtra(FIELD_SELECTED_PICTURE, selectPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_picture_path", takePicturePath);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
