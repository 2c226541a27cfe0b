package com.soltevio.gxt.model;

/**
 * <p>
 * Title:MoneyTurnoverResult
 * </p>
 * <p>
 * Description: 充值或转账返回的数据实体
 * </p>
 */
public class MoneyTurnoverResult {

    /**
     * payType is a string here, unlike the int PayType in MoneyBody.
     */
    public String orderNumber;//订单号
    public String payType;
    public String qrCodeUrl;
}
