/*
 * Stores one browsed car or goods listing as a serializable record. The two-argument constructor
 * copies the listing fields from a SearchItem and the contact fields from an ExMsgInfo, then sets
 * browseTime from the local clock through getNow. The no-argument constructor leaves every field
 * at its default, so browseTime stays null until it is set.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>
 * Title:BrowseRecord
 * </p>
 * <p>
 * Description: 浏览记录实体类
 * </p>
 */
public class BrowseRecord implements Serializable {
    public long id; // 货源/车源ID，无符号32位整型
    public int put; // 办法"0:回程车"
    public int cat; // 种类"1"车源，"2"货源
    public String time; // 发布时间"yyyyMMddhhmmss"
    public int from; // 出发地编码
    public int to; // 目的地编码
    public String toex;// 目的地扩展信息，车源为自由城市，货源为详细地址
    public String content; // 详细信息"1,,,,,,,,,,,,,,F"

    /**
     * （货源）发布时，用户身份是否已认证，用户无需处理，系统入库时标记， 1：已身份认证， 0：未身份认证 （车源）发布时，用户车辆是否已认证，用户无需处理，系统入库时标记，
     * 0：车辆未认证，1：仅车辆认证，2：车辆及身份认证。
     */
    public int usridchecked;
    public String tel; // 联系电话
    public String user;
    public String browseTime;

    public BrowseRecord() {
    }

    /**
     * Both arguments must be non-null, because fields are read from each of them without checks.
     */
    public BrowseRecord(SearchItem item, ExMsgInfo msgExt) {
        this.id = item.id;
        this.put = item.put;
        this.cat = item.cat;
        this.time = item.time;
        this.from = item.from;
        this.to = item.to;
        this.toex = item.toex;
        this.content = item.content;
        this.usridchecked = item.usridchecked;
        this.tel = msgExt.tel;
        this.user = msgExt.user;
        // browseTime records when this record was built, not when the listing was published; the
        // listing's own publish time is in time.
        this.browseTime = getNow();
    }

    // 获取当前时间 格式："%d-%02d-%02d %02d:%02d:%02d"
    private String getNow() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int mi = c.get(Calendar.MINUTE);
        int ss = c.get(Calendar.SECOND);
        int year = c.get(Calendar.YEAR);
        int mo = c.get(Calendar.MONTH);
        int dd = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so mo + 1 is needed; January comes back as 0 and prints as
        // 01.
        return String.format("%d-%02d-%02d %02d:%02d:%02d", year, mo + 1, dd, hour, mi, ss);
    }

    @Override
    public String toString() {
        // browseTime is not included in this string.
        return "BrowseRecord{" +
                "id=" + id +
                ", put=" + put +
                ", cat=" + cat +
                ", time='" + time + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", toex='" + toex + '\'' +
                ", content='" + content + '\'' +
                ", usridchecked=" + usridchecked +
                ", tel='" + tel + '\'' +
                ", user='" + user + '\'' +
                '}';
    }
}
