/*
 * Record of one image directory found by ImagePickerActivity's scan: its absolute path, the path
 * of one image used as its cover, its display name, and the number of image files counted when the
 * scan ran.
 */
package com.cyderia.ydt.ui.imagepicker;

public class ImageFolder {

	private String dir;
	private String cover;
	private String name;
	private int count;
	
	public ImageFolder(String dir, String cover, String name, int count) {
		this.dir = dir;
		this.cover = cover;
		this.name = name;
		this.count = count;
	}

	public String getDir() {
		return dir;
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "ImageFolder [dir=" + dir + ", cover=" + cover + ", name="
				+ name + ", count=" + count + "]";
	}
}
