/*
 * Public-field form of a car or goods publish entry; TYPE_CAR and TYPE_GOODS are the values for
 * type. Most string fields start as empty strings, but time and content start as null. formatTo
 * splits the comma-separated destination string in to into an int array through Utils.
 */
package com.cyderia.ydt.model;

import com.cyderia.ydt.util.Utils;

public class PublishData {

	public static final int TYPE_CAR = 1;
	public static final int TYPE_GOODS = 2;
	public long id;// 缓存ID
	
	public String phone = "";

	public int type;// 1.车找货 2.货找车
	public int first;// 1.发布 2.推荐
	public int put;
	
	// 发货地
	public int from;
	public String fromEx = "";
	
	// 收货地
	public String to = "";
	public String toEx = "";

	// 清单信息
	public float goodsSizeHeight;
	public float goodsSizeWidth;
	public float goodsSizeLength;
	public float goodsFreight;// 运费
	public String goodsFreightUint = "";// 币种
	public float goodsNumber;
	public float goodsNumberTo;
	public String goodsUint = "";
	public String goodsName = "";
	
	// 车辆信息
	public float carLength;
	public float carLengthTo;
	public float carLoad;
	public float carLoadTo;
	public int carNumber;
	public String carName = "";
	
	// 每天发布时间
	public String time;
	// 发布短信内容
	public String content;
	// 数据备注
	public String remark = "";
	//发布频率
	public int reSendTimes;
	//发布间隔
	public int reSendTimeInterval;

	/**格式化收货地*/
	public int[] formatTo(){
		// The result depends on to holding numbers separated by commas, the separator passed here.
		return Utils.StringToIntArray(to, ",");
	}
}
