/*
 * Holds an order number, a pay type and a QR-code URL string.
 */
package com.cyderia.ydt.model;

public class MoneyTurnoverResult {

	public String orderNumber;
	public String payType;
	public String qrCodeUrl;
}
