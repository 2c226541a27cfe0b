/*
 * Update information for the app. parseVersion turns the version strings into comparable ints for
 * ver and minver, compare orders two version strings, and hasPatch checks for a positive patch
 * version.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    public int patchver;
    public String patch;
    public String minver;
    public String minbuild;
    public String ver;
    public String build;
    public long size;
    public String prompt;
    public String url;
    public String md5;
    public boolean out;

    public VersionInfo() {
    }

    public boolean hasPatch() {
        return patchver > 0;
    }

    /**
     * Compares two versions by their codes from parseVersion; only the sign counts. An empty
     * version counts as the oldest.
     */
    public static int compare(String a, String b) {
        // An empty a returns -1 without parsing b, so two empty strings also give -1. Otherwise
        // both strings go through parseVersion and must each have three numeric parts.
        return "".equals(a) ? -1 : Integer.compare(parseVersion(a), parseVersion(b));
    }

    public int getMinVersionCode() {
        return parseVersion(minver);
    }

    public int getVersionCode() {
        return parseVersion(ver);
    }

    /**
     * format xx.xx.xx -> int
     *
     * @param versionStr xx.xx.xx
     * @return int
     */
    private static int parseVersion(String versionStr) {
        // Takes the first three dot-separated parts as base-100 digits and ignores any extra
        // parts; for example, "2.3.15" gives 2*10000 + 3*100 + 15 = 20315. Fewer than three parts
        // throw ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException. The middle and last parts must stay within 0 to 99 for the codes
        // to order correctly: "1.0.100" and "1.1.0" both give 10100.
        String[] vers = versionStr.split("\\.");
        int v1 = Integer.parseInt(vers[0]) * 10000 + Integer.parseInt(vers[1]) * 100 + Integer.parseInt(vers[2]);
        return v1;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "patchver=" + patchver +
                ", patch='" + patch + '\'' +
                ", minver='" + minver + '\'' +
                ", minbuild='" + minbuild + '\'' +
                ", ver='" + ver + '\'' +
                ", build='" + build + '\'' +
                ", size=" + size +
                ", prompt='" + prompt + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", out=" + out +
                '}';
    }
}
