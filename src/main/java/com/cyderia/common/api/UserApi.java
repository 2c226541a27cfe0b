/*
 * Declares the user group's parameterless routes. SessionManager.clearSessionData builds the login
 * route with Router.create(UserApi.class).login() and starts it on the given Activity.
 */
package com.cyderia.common.api;

import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

/**
 * 用户模块的路由接口
 */
@RouterGroup(prefix = "://user")
public interface UserApi {

    @RoutePath(path = "/login")
    RouterIntent login();

    @RoutePath(path = "/register")
    RouterIntent register();

    @RoutePath(path = "/reset_password")
    RouterIntent resetPassword();

    /**
     * Shares the /authenticate path with MoneyApi, under a different prefix.
     */
    @RoutePath(path = "/authenticate")
    RouterIntent authenticate();

    @RoutePath(path = "/invitation")
    RouterIntent invitation();

    @RoutePath(path = "/person_info")
    RouterIntent personInfo();

    @RoutePath(path = "/bind_mobile")
    RouterIntent bindMobile();
}
