/*
 * Holds fixed Chinese label lists for cargo kinds, truck models, lengths, tonnages, units, remarks
 * and resend schedules, and picks among them by the value of AppLike.getKind(). getCargoTypes,
 * getTruckTypes and getVehicleTypes hand back these shared static arrays directly, so a caller
 * that edits an element changes it for every later caller. matchCargoName maps a typed cargo name
 * onto an entry of cargoTypesFull by comparing per-character pinyin with the tone dropped. It
 * falls back to the input when nothing matches.
 */
package com.cyderia.common.account;

import com.cyderia.common.tinker.AppLike;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.DataPrefs;

import java.util.regex.Pattern;

public class CargoCatalog
{

    /**
     * Default cargo list used by getCargoTypes when no goods selection has been saved.
     */
    public static final String cargoTypes[] ={
    		"重货", "普货", "设备", "整车","粮食","玉米","抛货","收割机","蔬菜","零担","小麦","树苗","配件",
    		"水果","煤炭","煤","土豆","化肥","理石","西瓜","化工","泡货","木板","木材","轻货","散粮","饲料",
    		"飘货","蜜蜂","水稻","铸件","大蒜","饮料","焦炭","石材","建材","废铁","冻品","装载机","轮胎",
    		"面粉","苹果","大豆","食品"};  
    
    /**
     * Only used as the match target list in matchCargoName. Entry order decides which entry wins
     * when several share the same toneless pinyin: 家具 comes before 家俱, so input 家俱 comes back as
     * 家具.
     */
    public static final String cargoTypesFull[] ={
		"重货", "普货", "设备", "整车","粮食","玉米","抛货","收割机","蔬菜","零担","小麦","树苗","配件",
		"水果","煤炭","煤","土豆","化肥","理石","西瓜","化工","泡货","木板","木材","轻货","散粮","饲料",
		"飘货","蜜蜂","水稻","铸件","大蒜","饮料","焦炭","石材","建材","废铁","冻品","装载机","轮胎",
		"面粉","苹果","大豆","食品", "散机", "废钢", "酒瓶", "洋葱", "铁粉", "托盘", "钢管", "螺纹", "挖机", "铲车", "大米", "钢板", "袋机", "牲畜", "叉车", "草块", "颗粒", "原木", "轿车", "铁板", "羊毛", "单板", "矿产", "木方", "圆木", "钢卷", "板皮", "袋装粮", "卷纸", "啤酒", "白菜", "萝卜", "大葱", "麸皮", "西红柿", "豆角", "家具", "沙子", "樱桃", "塑料管", "甜瓜", "圆葱", "黄瓜", "红砖", "木头", "蛋", "电器", "盘螺", "电动车", "粉丝", "危险品", "压块铁", "压块", "钙粉", "钢结构", "家俱", "模板", "瓷砖", "蜂蜜", "机械", "角钢", "冻肉", "矿粉", "山药", "石头", "铁管", "电缆", "空桶", "矿石", "耐火砖", "挖掘机", "白酒", "板方", "带钢", "稻壳", "豆粕", "散货", "石子", "铁件", "板材", "木杆", "书", "瓜子", "木片", "蒜苔", "药材", "服装", "黄豆", "架子管", "焦粒", "卷板", "摩托车", "熟料", "香蕉", "沥青", "裸包玻璃", "棉纱", "纱", "百货", "槽钢", "肥料", "卷铁", "农药", "树脂", "苇块", "羊粪", "氧化铝", "板纸", "钢坯", "钢丝", "钢铁", "麦子", "猪", "彩钢", "厨具", "袋货", "淀粉", "钢砂", "砂", "工字钢", "铝棒", "树皮", "种子", "白灰", "保温板", "保温棉", "地砖", "河沙", "快递", "矿泉水", "葵花", "铝材", "木条", "牧产品", "石油", "铁丝", "细木工板", "橡胶", "电机", "钢筋头", "钢筋", "硅铁", "锅炉", "海鲜", "锰铁", "棉花", "蘑菇", "牛奶", "盘条", "瓶盖", "轻工", "水渣", "塑料桶", "塑料", "陶瓷", "型材", "原石", "冰", "草砖", "砖", "瓷器", "灯杆", "地瓜", "钢渣", "瓜果", "空调", "木炭", "暖气片", "石料", "玩具", "大头菜", "菜", "袋装花生米", "地泵", "冬瓜", "罐体", "铝粉", "铝", "南瓜", "青椒", "生铁", "树木", "碳素块", "糖", "铁塔", "线材", "线", "医药", "仪器", "支架", "玻璃钢", "玻璃", "稻谷", "豆油", "钢球", "家电", "胶粉", "垃圾", "棉籽", "耐火料", "薯", "水泥管", "水泥", "碎石", "太阳能板", "炭黑", "天然气", "铁棒", "杏树", "油糠", "糠", "油漆", "渔产品", "皂", "自行车", "柴油", "纯碱", "电石", "纺织品", "工艺品", "管材", "罐头", "花草", "胶块", "空易拉罐", "绿豆", "毛驴", "苜蓿草", "松树", "铁粒", "烟叶", "岩棉", "增碳剂", "纸浆", "纸", "蚕", "茶叶", "橙", "灯具", "废品", "活性碳", "夹心板", "棉粕", "面食", "木块", "牛蒡", "农具", "盘圆钢材", "钢材", "皮革", "润滑油", "散件", "石膏矿", "羊皮", "珍珠盐", "布匹", "船板料", "袋装石米", "冻虾", "镀锌卷", "锌", "干豆腐", "钢格板", "钢抓", "工具箱", "剪切料", "碱粉", "扣件", "荔枝", "滤芯", "锰钢", "蜜瓜", "棉壳", "模具钢", "模具", "木船", "气泵", "散装料", "丝杠", "网具", "洗衣粉", "箱装原料", "原料", "药酒", "药", "轧铁块"
};;
    
    /**
     * Returned by getCargoTypes for kind 11.
     */
    public static final String[] equipmentTypes={
    		"设备", "重货", "大件", "混泥土大件", "发电设备", "变压器", "电气设备", "工程架", "大型钢架", 
    		"塔吊", "挖机", "压路机", "钻机", "收割机", "装载机", "机床", "特种大件", "大理石", "球磨机", "齿轮", "锅炉", "摊铺机",
    		"挖掘机", "翻斗车", "发电机", "配电柜", "风景石", "水泥管", "宽体车", "推土机", "长臂", "钻杆", "铲车", "行吊", "铲车", "钢卷",
    		"拖轮", "油罐", "履带吊", "打桩机", "刮平机", "风电设备", "搅拌罐", "罐车"
    };
    
    /**
     * Returned by getCargoTypes for kind 8.
     */
    public static final String[] produceTypes={
    		"蔬菜", "鲜花", "水果", "保鲜疫苗", "鲜活水产品", "冰淇淋", "排酸肉品", "豆制品", "速冻食品", "冻肉制品",
    		"速冻水鲜产品", "蛋糕", "黄瓜", "甜瓜", "西瓜", "南瓜", "丝瓜", "苦瓜", "冬瓜", "佛手瓜", "东西葫", "夏西葫", "绿番茄", "红番茄", "茄子",
    		"青椒", "绿甘蓝", "白甘蓝", "花椰菜", "芹菜", "莴笋", "菊苣", "菠菜", "冻结牛肉", "苹果", "冻蛋", "柑", "鲜肉", "白菜",
    		"猪油", "香蕉", "干鱼", "干果", "玉米", "汤圆", "虾", "鱼", "螃蟹", "牛奶", "奶制品"
    };
    
    /**
     * Returned by getCargoTypes for kind 10.
     */
    public static final String[] steelTypes={
    		"钢材","槽钢(槽钢头)", "钢模板", "钢结构", "废钢", "钢板料", "钢管", "圆钢",
			"钢渣","钢架","钢团","钢卷","钢丝","工字钢","螺纹钢","扁钢","钢坯(钢坯子)","钢板","钢片","C型钢",
			"角钢","钢砂", "钢筋压块","钢丝绳","钢圈","钢豆","钢板块","矽钢片","碎钢","钢丸","铁粉","铁块",
			"废铁","锰铁","硅铁","铁颗粒","铁管","铁饼","铁板","钢铁","铁粒子","铁丝","压块铁","铁架",
			"铁件","铁卷","铁桶","铁塔","铁屑","小铁球","生铁","卷铁","铁棒","铁灰","铁皮","热轧卷",
			"酸洗卷","冷轧卷","镀锌卷","马口铁(镀锡)","彩涂卷","电工钢(卷)","中板","热轧开平板","酸洗板",
			"冷轧板(盒板)","镀锌板","宽厚板","马口铁(板)","彩涂板","电工钢(板)","盘螺","线材","异型管",
			"板坯","方坯","圆坯","不锈钢黑卷皮","不锈钢白卷皮","不锈钢冷轧卷","不锈钢中板","不锈钢开平板",
			"不锈钢分条料","不锈钢冷轧板","热轧分条料","冷轧分条料","冷轧小横切板","铁矿石(散装)",
			"铁合金(吨袋散装)"
    };
    
    /**
     * Returned by getCargoTypes for kind 9.
     */
    public static final String[] coalTypes={
    		"煤炭", "电煤", "沫煤", "粉煤","大块煤","中块煤","块煤","原煤","型煤","精煤","二精煤","煨煤","气化煤",
    		"煤灰","港煤","水洗煤","混煤","煤矸","面煤","袋袋煤","煤块","煤球","煤泥","仔煤","物业煤","籽煤",
    		"环保煤","粒煤","散煤","碎煤","13块","3-8块","4-9块","8-15块","过筛中块","过筛2-5块","过筛25块",
    		"过筛3-8块","过筛36块","水洗面煤","水洗三六籽","水洗三八块","49块","52汽化煤大块","四九块","三六块",
    		"过筛二五块","八零块","混块","纯中煤","排干煤","大籽","1-3籽","过筛面煤","二五籽","水洗粉煤","筒仓混大块",
    		"混中块","干煤泥","机采面煤","烘干煤泥","脱硫粉煤","13籽","25籽","仓筒面煤","水洗13籽","炮面","排矸煤",
    		"籽煤","纯面煤","纯中煤1号","纯中煤2号","纯中煤3号","69块","80块","喷吹煤"
    };
    
    /**
     * Returned by getTruckTypes for every kind except 8 and 11.
     */
    public static final String[] truckTypes={
            "货车", "大货车", "小货车", "平板车", "敞车", "高栏车", "厢式车", "厢车", "罐车", "半挂车", "挂车", "集装箱车",
            "高低板车", "单桥车", "双桥车", "笼子车", "油罐车", "危险品车", "前四后八", "前四后四", "后八轮", "前四后六", "二拖三",
            "二拖四", "冷藏车", "保温车", "棉被车", "半封闭车", "全封闭车", "自卸车"
    };
    
    /**
     * Returned by both getTruckTypes and getVehicleTypes for kind 11.
     */
    public static final String[] specialTruckTypes={
            "高直板车", "凹板车", "液压板车", "低直板车", "伸缩板车", "仓栏式", "平板",
            "集装箱车", "高低板车", "挂车", "半挂车", "大六桥车", "小六桥车", "大五桥车", "小五桥车",
            "四桥车", "框架车", "超低板车", "异型板车", "吊车", "加长挂车"
    };

    /**
     * Returned by both getTruckTypes and getVehicleTypes for kind 8.
     */
    public static final String[] refrigeratedTruckTypes = {
            "冷冻车", "奶品运输车", "鲜货运输车", "疫苗运输车", "半挂冷藏车", "厢式冷藏车", "面包式冷藏车",
            "加冰冷藏车", "机械冷藏车", "冷冻板式冷藏车", "无冷源保温车", "液氮和干冰冷藏车", "冷藏集装箱",
            "冷藏车", "棉被车", "集装箱冷藏车"
    };

    
    /**
     * The truckTypes entries followed by length and tonnage labels. getVehicleTypes returns it for
     * every kind except 8 and 11.
     */
    public static final String[] truckTypesWithLength = {
            "货车", "大货车", "小货车", "平板车", "敞车", "高栏车", "厢式车", "厢车", "罐车", "半挂车", "挂车", "集装箱车",
            "高低板车", "单桥车", "双桥车", "笼子车", "油罐车", "危险品车", "前四后八", "前四后四", "后八轮", "前四后六",
            "二拖三", "二拖四", "冷藏车", "保温车", "棉被车", "半封闭车", "全封闭车", "自卸车","4.2米车","6.8米车","8.6米车",
            "9.6米车","12.5米车","13米车","17.5米车","5吨车","10吨车","15吨车","18吨车","20吨车","30吨车","40吨车"
    };
    
    
    
    
    /**
     * The last entry, 不限, is the "no limit" choice rather than a length.
     */
    public static final String[] truckLengths = {
            "3.5米", "3.6米", "3.7米", "3.8米", "3.9米", "4米", "4.1米", "4.2米", "4.5米", "4.8米",
            "5米", "5.2米", "5.8米", "5.9米", "6米", "6.1米", "6.2米", "6.5米", "6.8米", "7米",
            "7.2米", "7.6米", "7.7米", "7.8米", "8米", "8.6米", "9米", "9.6米", "10米", "11米",
            "11.5米","12米", "12.5米", "13米", "13.5米", "14米", "15米", "16米", "16.5米", "17米", "17.5米", "不限"
    	};
    
    /**
     * Ends with the same 不限 "no limit" choice as truckLengths.
     */
    public static final String[] truckTonnages = {
            "5吨", "10吨", "15吨", "18吨","20吨","30吨", "40吨", "不限"
    	};
    
    public static final String[] unitNames = {
            "吨", "方", "件", "车", "张", "台", "公斤", "节","个" 
    };
    
    /**
     * Has one extra leading entry (总运费, total freight), so unitSuffixes[i + 1] is "/" plus
     * unitNames[i]; for example, index 2 is /方 for unitNames[1].
     */
    public static final String[] unitSuffixes = {
            "总运费", "/吨", "/方", "/件", "/车", "/张", "/台", "/公斤", "/节", "/个"
    };
    
    public static final String[] freightRemarks = {
            "价高急走", "价格面议", "全价", "随车装", "马上装车", "不占空间", "请打手机",
            "货在本站", "货主在本站等", "货主跟车", "货主管饭", "今天定车", "明早装货",
            "晚上也可以装", "请勿打扰", "货到就卸，不压车", "装车付一半运费", "货到付清","总部测试,勿电"
    };
    
    /**
     * Parallel to rebroadcastDelays by index; both arrays must keep the same length and order.
     */
    public static final String[] rebroadcastIntervals = {
            "不自动重发", "3分钟发一次", "5分钟发一次", "8分钟发一次", "10分钟发一次",
            "20分钟发一次", "30分钟发一次"
    };
    
    /**
     * Delays in milliseconds, with 0 meaning no automatic resend. For example, index 3 is
     * 8*60*1000 = 480000 ms, matching the "every 8 minutes" label.
     */
    public static final int[] rebroadcastDelays = {
            0, 3*60*1000+0, 5*60*1000+0, 8*60*1000+0, 10*60*1000+0, 20*60*1000+0, 30*60*1000+0
    };
    
    /**
     * Parallel to quantityValues by index; for example, index 2 is labelled 10 messages and maps
     * to 10.
     */
    public static final String[] quantityLabels = {
            "只发1条", "一共发5条", "一共发10条" , "一共发15条", "一共发20条", "一共发30条", "一共发40条"
    };

    
    public static final int[] quantityValues = {
            1, 5, 10, 15, 20, 30, 40
    };
    
    public static String[] getCargoTypes()
    {
    	// Kinds 8 to 11 get a fixed specialized list; any other kind reads the comma-separated
    	// goods selection saved in DataPrefs.
    	switch(AppLike.getKind())
    	{
		case 9:
			return CargoCatalog.coalTypes;
		case 10:
			return CargoCatalog.steelTypes;
		case 8:
			return CargoCatalog.produceTypes;
		case 11:
			return CargoCatalog.equipmentTypes;
		default:
			// The custom entry (自定义) is joined to whichever list is chosen, so this branch always
			// offers a custom option.
			String[] str = new String[]{ "自定义"}; 
			String mGoods=DataPrefs.getSelectedGoods();
			String[] mGoodsArr = mGoods.split(",");
			// Splitting an empty string yields a single empty element rather than an empty array,
			// so an empty saved value is replaced with the default cargoTypes here. A value such
			// as "玉米,小麦" is used as its two names.
			if("".equals(mGoods)||mGoods==null||mGoods.length()<1)
			{
				mGoodsArr = cargoTypes;
			}
			return	PhoneValidator.concat(mGoodsArr, str);
		}
    }
    
    
    /**
     * 返回一个车型的数组列表
     * @return
     */
   public static final  String[] getTruckTypes(){
    	
	    // Only kinds 8 and 11 differ. Kinds 9, 10 and 0, and any kind not listed, all fall through
	    // to the plain truckTypes list.
	    switch (AppLike.getKind()) {
			
	    case 8:
	    	return CargoCatalog.refrigeratedTruckTypes;
			
		 case 11:
			return CargoCatalog.specialTruckTypes;
			
			
			
	    case 9:
	    	return CargoCatalog.truckTypes;
	    
		case 10:
			return CargoCatalog.truckTypes;
			
		case 0:

		default:
			return CargoCatalog.truckTypes;
			
		}
    	
    }
   
   /**
    * 返回一个车型的数组列表(通用车型含车长和吨位)
    * @return
    */
   public static  String[] getVehicleTypes(){
	    // Same selection as getTruckTypes, except that the general case returns the list extended
	    // with length and tonnage labels.
	    switch (AppLike.getKind()) {
		case 9:
			return CargoCatalog.truckTypesWithLength;
		case 11:
			return CargoCatalog.specialTruckTypes;
		case 10:
			return CargoCatalog.truckTypesWithLength;
		case 0:
			return CargoCatalog.truckTypesWithLength;
		case 8:
			return CargoCatalog.refrigeratedTruckTypes;
		default:
			return CargoCatalog.truckTypesWithLength;
		}
   }
   /* 按每个字的拼音(去掉声调)逐字与货物名称比较,字数相同且全部一样即匹配;
    * 匹配之后传回列表中的中文  如果没有找到返回原值 
    * */
   public static String matchCargoName(String cargName) {
	   // 如果包含数字返回原值
	   if(Pattern.compile(".*\\d+.*").matcher(cargName).matches()) 
		   return cargName;

	   // Computes the pinyin of the input once; characters without a reading are left as null.
	   String[] _temp = toPinyinFirstLetters(cargName);

	   // Linear scan that recomputes each entry's pinyin on every call, so the cost grows with the
	   // list size.
	   for (String full : cargoTypesFull) {
		   String[] _tempFull = toPinyinFirstLetters(full);

		   // Names of different character counts never match, so 煤 cannot turn into 煤炭.
		   if (_temp.length == _tempFull.length) {
			   boolean hit = true;
			   for (int i = 0; i < _temp.length; i++) {
				   // A null on either side, such as a Latin letter in the input, ends the
				   // comparison as a miss. Input like that is therefore returned unchanged.
				   if (_temp[i] != null && _tempFull[i] != null) {
					   // Strips the trailing tone digit that pinyin4j appends by default, so mei2
					   // becomes mei. Characters that differ only in tone then compare equal.
					   String x=_temp[i].substring(0,_temp[i].length()-1);
					   String y= _tempFull[i].substring(0,_tempFull[i].length()-1);
					   hit = x.equals(y);
					   if (hit==false)
						   break;
				   } else {
					   hit = false;
					   break;
				   }
			   }

			   if (hit) {
				   // The first entry in list order wins, and the scan stops there.
				   cargName = full;//替换它并跳出
				   break;
			   }
		   }
	   }
	   // Returns the original text when no entry matched, and the list's own spelling when one
	   // did.
	   return cargName; 

   }
   
   /**
    * 返回每个字的第一个带声调拼音,没有拼音的字为null
    * @param chines
    * @return
    */
    private static String[] toPinyinFirstLetters(String chines) {
        int length = chines.length();;
        // Slots stay null for characters that have no Hanyu pinyin.
        String[] regin = new String[length];
        for (int i = 0; i < length; i++) {
            // Polyphonic characters can return several readings, but only the first listed one is
            // kept. Two names that agree only through a later reading therefore do not match.
            String[] temp =net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chines.charAt(i));
            if (temp != null&&temp.length>0) {
            	regin[i] = temp[0];
            }
        }
        return regin;
    }
}
