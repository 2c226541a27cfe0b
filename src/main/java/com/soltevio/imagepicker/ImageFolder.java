/*
 * Immutable description of one image directory: its path, the path of its cover image, its display
 * name and an image count fixed at construction.
 */
package com.soltevio.imagepicker;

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
     * 文件夹中的图片数量
     */
    private int count;

    /**
     * The count is stored as given and never recomputed, so it reflects the directory only as it
     * was when the folder was built.
     */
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
        return "ImageFolder [dir=" + dir + ", cover=" + cover + ", name=" + name + ", count=" + count + "]";
    }
}
