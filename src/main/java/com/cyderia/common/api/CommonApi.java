/*
 * Declares two parameterless routes under the common prefix. A caller obtains a RouterIntent from
 * each through Router.create and starts it.
 */
package com.cyderia.common.api;

import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

/**
 * 通用模块的路由接口
 */
@RouterGroup(prefix = "://common")
public interface CommonApi {

    @RoutePath(path = "/suggest")
    RouterIntent suggest();

    @RoutePath(path = "/image_picker")
    RouterIntent openImagePicker();
}
