/*
 * Holds one scanned image folder: its directory, a cover image path, a display name and an image
 * count, all fixed at construction and read through getters; toString joins them into one string.
 */
package com.cyderia.common.ui.imagepicker;

public class ImageFolder {
	/**
	 * 图片的文件夹路径
	 */
	private String dir;

	/**
	 * 第一张图片的路径
	 */
	private String cover;

	/**
	 * 文件夹的名称
	 */
	private String name;

	/**
	 * 图片的数量
	 */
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
