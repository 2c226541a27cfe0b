/*
 * Describes a bound bank card list. ret and message carry the outcome, and data wraps one page of
 * CardBankItem rows together with a total count.
 */
package com.soltevio.gxt.model;

import java.util.List;

/**
 * <p>
 * Title:CardBankResult
 * </p>
 * <p>
 * Description: 绑定银行卡列表
 * </p>
 */
public class CardBankResult {
    public String cityList;
    public String price;
    public String message;
    public int ret;
    public CardBankData data;

    public static class CardBankData {
        public List<CardBankItem> rows;
        public int total;
    }

    public static class CardBankItem {
        public int accounttype;
        public String bank;
        public String bankaccount;
        public String hbankname;
        public int bankcardtype;
        public String hbankcode;
        public String bankcode;

    }

    @Override
    public String toString() {
        // cityList and price are not printed, and data prints with Object's default toString
        // because CardBankData does not override it.
        return "CardBankResult [message=" + message + ", ret=" + ret + ", data=" + data + "]";
    }

}
