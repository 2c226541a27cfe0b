/*
 * Declares navigation routes under the app prefix. A caller gets an implementation through
 * Router.create and starts the returned RouterIntent, as SessionManager does with UserApi. upgrade
 * carries a VersionInfo, openMain takes nothing, and selectAppStyle passes an int under
 * go_where_field.
 */
package com.cyderia.common.api;

import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.router.RouteParam;
import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

@RouterGroup(prefix = "://app")
public interface AppApi {

    @RoutePath(path = "/upgrade")
    RouterIntent upgrade(@RouteParam(key = "version_info_field")
                                 VersionInfo versionInfo);

    @RoutePath(path = "/main")
    RouterIntent openMain();

    @RoutePath(path = "/select_app_style")
    RouterIntent selectAppStyle(@RouteParam(key = "go_where_field")
                                        int AfterPassGoWhere);
}
