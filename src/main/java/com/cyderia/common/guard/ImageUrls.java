/*
 * Builds image download URLs from an identity, an OS string and a size type. The host comes from
 * the cyderia.server system property, or a built-in default when it is unset.
 */
package com.cyderia.common.guard;

public class ImageUrls {

    /**
     * 拼接用户图片的下载地址
     */
    public static String buildImageUrl(String identity, String os, int imageType) {
        return "http://" + System.getProperty("cyderia.server", "media.logistics.example:9527") + "/pp/get.php?fuserid=" + identity + "&fsize=" + imageType + "&fos=" + os;
    }

    /**
     * Same URL as buildImageUrl, with fhash=0 appended.
     */
    public static String buildImageUrlWithHash(String identity, String os, int imageType) {
        return "http://" + System.getProperty("cyderia.server", "media.logistics.example:9527") + "/pp/get.php?fuserid=" + identity + "&fsize=" + imageType + "&fos=" + os + "&fhash=0";
    }
}
