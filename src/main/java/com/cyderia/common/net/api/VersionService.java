/*
 * Five GET endpoints, one per download folder (ydt, djb, gct, mtt, llb), each fetching an
 * android_version_info page with a no-cache header and converting it into VersionInfo. They differ
 * only in that folder, so callers choose by method rather than by parameter.
 */
package com.cyderia.common.net.api;

import com.soltevio.gxt.model.VersionInfo;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import rx.Observable;

public interface VersionService {
    @GET("http://files.example/wlapp/download/ydt/android_version_info.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<VersionInfo> getYdtVersion();
    @GET("http://files.example/wlapp/download/djb/android_version_info.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<VersionInfo> getDjbVersion();

    @GET("http://files.example/wlapp/download/gct/android_version_info.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<VersionInfo> getGctVersion();

    @GET("http://files.example/wlapp/download/mtt/android_version_info.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<VersionInfo> getMttVersion();

    @GET("http://files.example/wlapp/download/llb/android_version_info.htm")
    @Headers({"Cache-Control:no-cache"})
    Observable<VersionInfo> getLlbVersion();
}
