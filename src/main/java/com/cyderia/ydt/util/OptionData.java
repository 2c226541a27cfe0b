/*
 * Holds the fixed option lists for picker-style choices: goods names, quantity and freight units,
 * remarks, vehicle types, resend settings, vehicle lengths and loads. The one method builds the
 * goods list for the publish page, preferring the goods the user chose last (read from UserData)
 * over the built-in GOODS list. Several arrays are parallel (a label array paired with a value
 * array) or are supersets of another array, so edits must keep them in step.
 */
package com.cyderia.ydt.util;

import com.cyderia.ydt.data.UserData;

public class OptionData {
	public static final String[] GOODS = new String[] { "重货", "普货", "设备", "整车", "粮食", "玉米", "抛货", "收割机", "蔬菜", "零担", "小麦", "树苗", "配件", "水果", "煤炭", "煤", "土豆", "化肥", "理石","西瓜", "化工", "泡货", "木板", "木材", "轻货", "散粮", "饲料", "飘货", "蜜蜂", "水稻", "铸件", "大蒜", "饮料", "焦炭", "石材", "建材", "废铁", "冻品", "装载机","轮胎","面粉", "苹果","大豆", "食品"};
	
	/**
	 * Begins with every entry of GOODS in the same order, then adds many more goods names, so it
	 * offers a wider set of choices than the publish list.
	 */
	public static final String[] FILTER_GOODS = new String[] { "重货", "普货", "设备", "整车", "粮食", "玉米", "抛货", "收割机", "蔬菜", "零担", "小麦", "树苗", "配件", "水果", "煤炭", "煤", "土豆", "化肥", "理石","西瓜", "化工", "泡货", "木板", "木材", "轻货", "散粮", "饲料", "飘货", "蜜蜂", "水稻", "铸件", "大蒜", "饮料", "焦炭", "石材", "建材", "废铁", "冻品", "装载机","轮胎","面粉", "苹果","大豆", "食品", "散机","废钢","酒瓶", "洋葱", "铁粉", "托盘", "钢管", "螺纹", "挖机", "铲车", "大米", "钢板", "袋机", "牲畜", "叉车", "草块", "颗粒", "原木", "轿车", "铁板", "羊毛", "单板", "矿产", "木方", "圆木", "钢卷", "板皮", "袋装粮", "卷纸", "啤酒", "白菜", "萝卜", "大葱", "麸皮","西红柿", "豆角", "家具", "沙子", "樱桃", "塑料管", "甜瓜", "圆葱", "黄瓜", "红砖", "木头", "蛋", "电器", "盘螺", "电动车", "粉丝", "危险品", "压块铁", "压块", "钙粉", "钢结构", "家俱", "模板", "瓷砖", "蜂蜜", "机械", "角钢", "冻肉", "矿粉", "山药", "石头", "铁管", "电缆", "空桶", "矿石", "耐火砖", "挖掘机", "白酒", "板方", "带钢", "稻壳", "豆粕", "散货", "石子", "铁件", "板材", "木杆", "书", "瓜子", "木片", "蒜苔", "药材", "服装", "黄豆", "架子管", "焦粒", "卷板", "摩托车", "熟料", "香蕉", "沥青", "裸包玻璃", "棉纱", "纱", "百货", "槽钢", "肥料", "卷铁", "农药", "树脂", "苇块", "羊粪", "氧化铝", "板纸", "钢坯", "钢丝", "钢铁", "麦子", "猪", "彩钢", "厨具", "袋货", "淀粉", "钢砂", "砂", "工字钢", "铝棒", "树皮", "种子", "白灰", "保温板", "保温棉", "地砖", "河沙", "快递", "矿泉水", "葵花", "铝材", "木条", "牧产品", "石油", "铁丝", "细木工板", "橡胶", "电机", "钢筋头", "钢筋", "硅铁", "锅炉", "海鲜", "锰铁", "棉花", "蘑菇", "牛奶", "盘条", "瓶盖", "轻工", "水渣", "塑料桶", "塑料", "陶瓷", "型材", "原石","冰","草砖","砖","瓷器","灯杆","地瓜","钢渣","瓜果","空调","木炭","暖气片","石料","玩具","大头菜","菜","袋装花生米","地泵","冬瓜","罐体","铝粉","铝","南瓜","青椒","生铁","树木","碳素块","糖","铁塔","线材","线","医药","仪器","支架","玻璃钢","玻璃","稻谷","豆油","钢球","家电","胶粉","垃圾","棉籽","耐火料","薯","水泥管","水泥","碎石","太阳能板","炭黑","天然气","铁棒","杏树","油糠","糠","油漆","渔产品","皂","自行车","柴油","纯碱","电石","纺织品","工艺品","管材","罐头","花草","胶块","空易拉罐","绿豆","毛驴","苜蓿草","松树","铁粒","烟叶","岩棉","增碳剂","纸浆","纸","蚕","茶叶","橙","灯具","废品","活性碳","夹心板","棉粕","面食","木块","牛蒡","农具","盘圆钢材","钢材","皮革","润滑油","散件","石膏矿","羊皮","珍珠盐","布匹","船板料","袋装石米","冻虾","镀锌卷","锌","干豆腐","钢格板","钢抓","工具箱","剪切料","碱粉","扣件","荔枝","滤芯","锰钢","蜜瓜","棉壳","模具钢","模具","木船","气泵","散装料","丝杠","网具","洗衣粉","箱装原料","原料","药酒","药","轧铁块"};
	
	public static final String[] UNIT = new String[] { "吨","方","件","车","张","台","公斤"};
	
	/**
	 * The first entry is a whole-trip total, and each later entry is a UNIT entry with "/" in
	 * front, so UNIT index i lines up with FREIGHT_UNIT index i + 1.
	 */
	public static final String[] FREIGHT_UNIT = new String[] { "总运费","/吨","/方","/件","/车","/张","/台","/公斤"};
	
	public static final String[] REMARK = new String[] { "价高急走","价格面议","全价","随车装","马上装车","不占空间","请打手机","货在本站","货主在本站等","货主跟车","货主管饭","今天定车","明早装货","晚上也可以装","请勿打扰","货到就卸，不压车","装车付一半运费","货到付清","总部测试，勿电"};
	
	public static final String[] CARNAME = new String[] { "货车", "大货车", "小货车", "平板车", "敞车", "高栏车", "厢式车", "厢车", "罐车", "半挂车", "挂车", "集装箱车", "高低板车", "单桥车", "双桥车", "笼子车", "油罐车", "危险品车", "前四后八", "前四后四", "后八轮", "前四后六", "二拖三", "二拖四", "冷藏车", "保温车", "棉被车", "半封闭车", "全封闭车", "自卸车"};
	
	/**
	 * Repeats CARNAME, then adds vehicle entries built from the LEN and LOAD values with "车"
	 * appended, leaving out their "不限" entries.
	 */
	public static final String[] PUBLISH_SEARCH_CARNAME = new String[] { "货车", "大货车", "小货车", "平板车", "敞车", "高栏车", "厢式车", "厢车", "罐车", "半挂车", "挂车", "集装箱车", "高低板车", "单桥车", "双桥车", "笼子车", "油罐车", "危险品车", "前四后八", "前四后四", "后八轮", "前四后六", "二拖三", "二拖四", "冷藏车", "保温车", "棉被车", "半封闭车", "全封闭车", "自卸车","4.2米车","6.8米车","8.6米车","9.6米车","12.5米车","13米车","17.5米车","5吨车","10吨车","15吨车","18吨车","20吨车","30吨车","40吨车"};
	
	// =============================================关于发布页面===================================
	public static String[] getSelectedGoods() {
		// Appended as the last option of whichever goods list is returned, so the caller always
		// gets at least this one entry.
		String[] ext = new String[] { "自定义" };
		String lastGoodsSelect = UserData.getLastSelectedGoods();
		// The stored value is a comma-joined list, e.g. "玉米,小麦" splits into two goods.
		String[] originGoods = lastGoodsSelect.split(",");
		
		String[] goods = null;
		
		// An empty stored value is sent to the default GOODS list, because "".split(",") yields
		// one blank element and would otherwise give a list of just an empty entry plus the custom
		// option.
		if ("".equals(lastGoodsSelect) || lastGoodsSelect == null || lastGoodsSelect.length() < 1) {
			goods = GOODS;
			goods = Utils.CombinationStringArray(goods, ext);
		}else{
			// For "玉米,小麦" the result is {"玉米", "小麦", "自定义"}.
			goods = originGoods;
			goods = Utils.CombinationStringArray(goods, ext);
		}
		return goods;
	}
	
	public static final String[] PUBLISH_RESEND_TIME_INTERVAL = new String[] { "不自动重发", "3分钟发一次", "5分钟发一次", "8分钟发一次" ,"10分钟发一次", "20分钟发一次", "30分钟发一次"};
	/**
	 * Milliseconds paired by index with the labels above, e.g. index 1 is 3 * 60 * 1000 = 180000
	 * ms; 0 pairs with the no-auto-resend label, and both arrays must keep the same length and
	 * order.
	 */
	public static final int[] PUBLISH_RESEND_TIME_INTERVAL_VALUE = new int[] { 0, 3 * 60 * 1000, 5 * 60 * 1000 , 8 * 60 * 1000 , 10 * 60 * 1000 ,  20 * 60 * 1000, 30 * 60 * 1000};
	
	public static final String[] PUBLISH_RESEND_TIMES = new String[] { "只发1条", "一共发5条", "一共发10条", "一共发15条", "一共发20条", "一共发30条", "一共发40条"};
	/**
	 * Total message counts paired by index with PUBLISH_RESEND_TIMES, e.g. index 2 is 10; keep
	 * both arrays the same length.
	 */
	public static final int[] PUBLISH_RESEND_TIMES_VALUE = new int[] { 1, 5, 10, 15, 20, 30, 40 };
	// =============================================关于发布页面===================================
	public static final String[] LEN = new String[] { "4.2米","6.8米","8.6米","9.6米","12.5米","13米","17.5米","不限"};
	
	/**
	 * Like LEN, ends with a "不限" entry.
	 */
	public static final String[] LOAD = new String[] { "5吨","10吨","15吨","18吨","20吨","30吨","40吨","不限"};
	
}
