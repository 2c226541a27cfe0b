/*
 * Lets the user pick one image or take a new photo, and returns the chosen path to the caller
 * under FIELD_SELECTED_PICTURE. On create, a background task scans MediaStore for JPEG and PNG
 * entries to build folderList, then shows a folder named camera if there is one, otherwise the
 * first folder. selectImageFolder fills dataList with that directory's images, newest first,
 * behind an empty placeholder for the camera cell. showFolderList switches folders through a
 * popup, but only after the scan finishes, because folderList is built off the main thread.
 */
package com.cyderia.ydt.ui.imagepicker;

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

import com.cyderia.ydt.R;
import com.cyderia.ydt.util.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePickerActivity extends Activity {

	/**
	 * Matched in onActivityResult to recognize the camera's result.
	 */
	private static final int REQUEST_CODE_TAKE = 18;

	public static final String FIELD_SELECTED_PICTURE = "select_picture_field";

	private GridView gridView;
	private ImagePickerAdapter adapter;
	private FolderListWindow folderListWindow;
	private TextView folderNameView;
	private TextView folderCountView;
	private ProgressBar waiting;

	private List<ImageFolder> folderList = new ArrayList<ImageFolder>();
	private List<String> dataList = new ArrayList<String>();
	/**
	 * Target file for the camera; it is kept in saved state because the activity may be recreated
	 * while the camera app is in front.
	 */
	private String takePicturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			takePicturePath = savedInstanceState.getString("take_picture_path");
		}

		setContentView(R.layout.activity_image_picker);

		((TextView) findViewById(R.id.title_title)).setText("选择图片");

		waiting = (ProgressBar) findViewById(R.id.image_picker_waiting);

		adapter = new ImagePickerAdapter(this, dataList);

		gridView = (GridView) findViewById(R.id.image_picker_grid_view);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// first cell is the "take picture" entry
				if (position == 0) {
					openCamera();
				} else {
					// The grid position equals the dataList index because selectImageFolder puts
					// the placeholder at index 0.
					selectFinish(dataList.get(position));
				}
			}
		});

		folderNameView = (TextView) findViewById(R.id.image_picker_folder_name);
		folderCountView = (TextView) findViewById(R.id.image_picker_folder_count);

		initImageTask.execute();
	}

	private AsyncTask<Void, Void, Void> initImageTask = new AsyncTask<Void, Void, Void>() {

		@Override
		protected Void doInBackground(Void... params) {
			initImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			waiting.setVisibility(View.GONE);
			ImageFolder firstFolder = null;
			// The loop has no break, so if several folders are named camera (ignoring case), the
			// last one wins.
			for (ImageFolder folder : folderList) {
				if (folder.getName().equalsIgnoreCase("camera")) {
					firstFolder = folder;
				}
			}

			if (firstFolder == null && folderList.size() > 0) {
				firstFolder = folderList.get(0);
			}

			// With no folders found nothing is selected and the grid stays empty.
			if (firstFolder != null) {
				selectImageFolder(firstFolder);
			}
		}

	};

	private FilenameFilter filenameFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String name) {
			// The suffix match ignores case, so names like "IMG.JPG" are counted and listed.
			name = name.toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".png")
					|| name.endsWith(".jpeg");
		}
	};

	private void initImage() {
		// The cursor yields one row per image, so this set makes sure each directory is counted
		// and added only once.
		Set<String> existPath = new HashSet<String>();

		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = getContentResolver();
		// The rows come in ascending DATE_MODIFIED order, so each folder's cover is its first row
		// in that order whose file still exists.
		Cursor cursor = contentResolver.query(imageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		if (cursor == null) {
			return;
		}

		try {
		while (cursor.moveToNext()) {

			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			if (path == null) {
				continue;
			}
			File file = new File(path);
			// Rows whose file is no longer on disk are skipped.
			if (file != null && file.exists()) {
				File parentFile = file.getParentFile();
				if (parentFile != null && parentFile.exists()) {
					String dirPath = parentFile.getAbsolutePath();

					if (!existPath.contains(dirPath)) {
						existPath.add(dirPath);
						// list() returns null when the directory cannot be read, and such folders
						// are left out.
						if (parentFile.list() != null) {
							// The count comes from filenameFilter's suffix match on the directory
							// itself, not from the MediaStore rows.
							int count = parentFile.list(filenameFilter).length;
							ImageFolder imageFolder = new ImageFolder(dirPath,
									path, parentFile.getName(), count);
							folderList.add(imageFolder);
						}
					}
				}
			}
		}
		} finally {
			cursor.close();
		}
	}

	private void selectImageFolder(ImageFolder imageFolder) {

		dataList.clear();

		File imageDir = new File(imageFolder.getDir());
		// listFiles returns null on an unreadable directory; an empty array instead leaves only
		// the camera cell.
		File[] imageList = imageDir.listFiles(filenameFilter);
		if (imageList == null) {
			imageList = new File[0];
		}

		// The list is backed by the array, so the sort reorders it in place.
		List<File> imageFileList = Arrays.asList(imageList);
		// newest first
		Collections.sort(imageFileList, new Comparator<File>() {

			@Override
			public int compare(File fileLeft, File fileRight) {
				// Returning 1 when the left file is older puts newer files first; files modified
				// at 200 and 100 come out as 200, 100, and equal times compare as 0.
				return fileLeft.lastModified() < fileRight.lastModified() ? 1
						: (fileLeft.lastModified() == fileRight.lastModified() ? 0
								: -1);
			}
		});

		for (File image : imageFileList) {
			dataList.add(image.getAbsolutePath());
		}

		// Empty placeholder at index 0 for the take-picture cell.
		dataList.add(0, "");

		adapter.notifyDataSetChanged();

		if (imageFolder.getName().equalsIgnoreCase("camera")) {
			folderNameView.setText("相机");
		} else {
			folderNameView.setText(imageFolder.getName());
		}

		// Shows the count from the scan rather than the size of dataList.
		folderCountView.setText(imageFolder.getCount() + "张");
	}

	public void showFolderList(View view) {
		if (initImageTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}

		// The window is built once and keeps a reference to folderList, so the positions it
		// reports index that same list.
		if (folderListWindow == null) {
			folderListWindow = new FolderListWindow(this, folderList);
			folderListWindow
					.setListener(new FolderListWindow.OnSelectedImageFolderListener() {

						@Override
						public void onSelectedImageFolder(int position) {
							selectImageFolder(folderList.get(position));
						}

					});
		}

		folderListWindow.show(findViewById(R.id.image_picker_folder_layout));
	}

	private void openCamera() {

		// Produces a path like <image cache dir>/IMG_<current millis>.jpg.
		takePicturePath = FileUtils.GetImageCachePath() + File.separator
				+ "IMG_" + System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(new File(takePicturePath));

		intent.putExtra("orientation", 0);
		// EXTRA_OUTPUT asks the camera app to write the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intent, REQUEST_CODE_TAKE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture or any other request is ignored, and the picker stays open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE) {
			selectFinish(takePicturePath);
		}
	}

	/**
	 * Returns the path with RESULT_OK and closes the picker.
	 */
	private void selectFinish(String picture) {

		Intent data = new Intent();
		data.putExtra(FIELD_SELECTED_PICTURE, picture);
		setResult(RESULT_OK, data);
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
