/*
 * Declares the service group's routes. findCar passes two ints, fromCity under from_field and
 * toCity under to_field. parkDetail sends one String. The remaining routes take no arguments.
 */
package com.cyderia.common.api;

import com.soltevio.router.RouteParam;
import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

/**
 * 服务模块的路由接口
 */
@RouterGroup(prefix = "://service")
public interface ServiceApi {

    @RoutePath(path = "/check_user")
    RouterIntent checkUser();

    @RoutePath(path = "/find_car")
    RouterIntent findCar(@RouteParam(key = "from_field") int fromCity, @RouteParam(key = "to_field") int toCity);

    @RoutePath(path = "/park")
    RouterIntent park();

    /**
     * The argument is named carrierId but travels under park_id_field.
     */
    @RoutePath(path = "/park_detail")
    RouterIntent parkDetail(@RouteParam(key = "park_id_field") String carrierId);

    @RoutePath(path = "/check_km")
    RouterIntent checkKm();

    @RoutePath(path = "/check_id")
    RouterIntent checkId();

    @RoutePath(path = "/check_route")
    RouterIntent checkRoute();

    @RoutePath(path = "/tools")
    RouterIntent tools();
}
