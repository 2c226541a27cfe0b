/*
 * Holds everything entered to publish a goods or car listing in one mutable object. type is
 * TYPE_GOODS or TYPE_CAR, and the goods fields and car fields sit side by side in the same class.
 * Every string field except content and time starts as an empty string rather than null. formatTo
 * turns the comma-separated destination list into an int array through MoneyFormatter, and
 * toString prints every field.
 */
package com.soltevio.gxt.model;

import com.soltevio.common.util.MoneyFormatter;

/**
 * <p>
 * Title:PublishData
 * </p>
 * <p>
 * Description: 发布货源/车源的所有数据
 * </p>
 */
public class PublishData {


    /**
     * These are the values for type; car is 1 and goods is 2, which are the same numbers
     * SearchItem uses for cat.
     */
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_CAR = 1;
    public long id; // 货源/车源ID， 发布货源/车源的ID，可用于修改和删除 >=0
    public int put; // 办法"0:回程车"
    public int from; // 出发地编码
    /**
     * Stored as text so that it can hold several codes; formatTo turns it into numbers.
     */
    public String to = "" ;// 目的地编码(以 , 分隔，如 110000, 120000, 440100)
    public String fromEx = "" ;// 出发地扩展信息，货源为详细地址，车源为自由城市
    public String toEx = "" ;// 目的地扩展信息，货源为详细地址，车源为自由城市
    public String goodsName = "" ;// 货物名称,货源时有效，最多20个中文字符，车源时为空字符串
    public float goodsNumber; // 货物数量,货源时有效，不限时为0，车源时为0
    public float goodsNumberTo; // 货物数量(至)
    public String goodsUint = "" ;// 货物单位吨/方/件,货源时有效，不限时为空字符串,车源时为空字符串
    public float goodsSizeLength; // 货物尺寸(长)单位米, 精确到0.1米，  >=0
    public float goodsSizeWidth; // 货物尺寸(宽)单位米, 精确到0.1米， >=0
    public float goodsSizeHeight; // 货物尺寸(高)单位米, 精确到0.1米， >=0
    public float goodsFreight; // 货物运费, 货源时有效，不限时为0，车源时为0 >=0
    public String goodsFreightUint = "" ;// 货物运费单位元/吨，元/方，元/件， 元/车,货源时有效，不限时为空字符串,车源时为空字符串
    public float carLength; // 车长
    public float carLengthTo; // 车长(至)
    public String carLengthString = "" ;// 车长（手动输入）
    public float carLoad; // 载重 ，单位吨,精确到小数点后两位 >=0
    public float carLoadTo; // 载重 ，单位吨,精确到小数点后两位 >=0
    public String carName = "" ;// 车型（手动输入）
    public int carNumber; // 车辆数 >=0
    public String remark = "" ;// 其他信息,手动输入
    public String phone = "" ;// 联系号码，车辆信息时必须填写
    public int first;
    public int type; // 类型 TYPE_GOODS = 2;TYPE_CAR = 1;
    public int hash;
    public String content; // content-edittext 输入的
    public String time; // 当前发布时间
    /**
     * Used together with reSendTimes and timeMillis; this class only stores these values and does
     * not read them.
     */
    public int reSendTimeInterval;//重发时间间隔
    public int reSendTimes;
    public long timeMillis;
    public boolean isSimple;//是否为简易发货

    /**
     * The string is passed as it is, spaces included, so any trimming or handling of an empty
     * value is left to MoneyFormatter.splitToIntArray.
     */
    public int[] formatTo() {
        return MoneyFormatter.splitToIntArray(to, ",");
    }

    @Override
    public String toString() {
        // Prints every field in declaration order.
        return "PublishData{" +
                "id=" + id +
                ", put=" + put +
                ", from=" + from +
                ", to='" + to + '\'' +
                ", fromEx='" + fromEx + '\'' +
                ", toEx='" + toEx + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsNumber=" + goodsNumber +
                ", goodsNumberTo=" + goodsNumberTo +
                ", goodsUint='" + goodsUint + '\'' +
                ", goodsSizeLength=" + goodsSizeLength +
                ", goodsSizeWidth=" + goodsSizeWidth +
                ", goodsSizeHeight=" + goodsSizeHeight +
                ", goodsFreight=" + goodsFreight +
                ", goodsFreightUint='" + goodsFreightUint + '\'' +
                ", carLength=" + carLength +
                ", carLengthTo=" + carLengthTo +
                ", carLengthString='" + carLengthString + '\'' +
                ", carLoad=" + carLoad +
                ", carLoadTo=" + carLoadTo +
                ", carName='" + carName + '\'' +
                ", carNumber=" + carNumber +
                ", remark='" + remark + '\'' +
                ", phone='" + phone + '\'' +
                ", first=" + first +
                ", type=" + type +
                ", hash=" + hash +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", reSendTimeInterval=" + reSendTimeInterval +
                ", reSendTimes=" + reSendTimes +
                ", timeMillis=" + timeMillis +
                ", isSimple=" + isSimple +
                '}';
    }
}
