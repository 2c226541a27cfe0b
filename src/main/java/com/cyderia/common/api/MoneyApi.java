/*
 * Declares the wallet group's routes under the money prefix. Money amounts such as drawableMoney
 * and price travel as String values. State and transfer type travel as ints.
 */
package com.cyderia.common.api;

import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.router.RouteParam;
import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

/**
 * 钱包模块的路由接口
 */
@RouterGroup(prefix = "://money")
public interface MoneyApi {

    @RoutePath(path = "/draw")
    RouterIntent draw(@RouteParam(key = "drawable_money_field") String drawableMoney);

    @RoutePath(path = "/money")
    RouterIntent money();

    /**
     * All three arguments are Strings under identity_field, username_field and price_field. A
     * swapped order still compiles, so callers must keep the declared order.
     */
    @RoutePath(path = "/renew")
    RouterIntent renew(@RouteParam(key = "identity_field") String identityId,
                       @RouteParam(key = "username_field") String username,
                       @RouteParam(key = "price_field") String price);

    /**
     * record and transactionRecord both send their int under the same state_field key.
     */
    @RoutePath(path = "/record")
    RouterIntent record(@RouteParam(key = "state_field") int state);

    @RoutePath(path = "/recharge")
    RouterIntent recharge();

    /**
     * Pairs an int type under transfer_type_field with a PayMsgInfo under pay_msg_field.
     */
    @RoutePath(path = "/transfer")
    RouterIntent transfer(@RouteParam(key = "transfer_type_field") int type,
                          @RouteParam(key = "pay_msg_field") PayMsgInfo payMsg);

    /**
     * The same /authenticate path also appears in UserApi, under a different group prefix.
     */
    @RoutePath(path = "/authenticate")
    RouterIntent authenticate();

    @RoutePath(path = "/check_identity")
    RouterIntent checkIdentity();

    @RoutePath(path = "/transaction_record")
    RouterIntent transactionRecord(@RouteParam(key = "state_field") int state);

    @RoutePath(path = "/service_turnover")
    RouterIntent serviceTurnover();

    @RoutePath(path = "/bind_card")
    RouterIntent bindCard();

    @RoutePath(path = "/set_password")
    RouterIntent setPassword();
}
