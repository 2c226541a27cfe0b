/*
 * Declares the message group's routes, each returning a RouterIntent built from its path under the
 * message prefix and any @RouteParam arguments. Most routes take no arguments. The rest pass model
 * objects, ints, or a title with an int array, and several keys recur across routes.
 */
package com.cyderia.common.api;

import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.router.RouteParam;
import com.soltevio.router.RoutePath;
import com.soltevio.router.RouterGroup;
import com.soltevio.router.RouterIntent;

/**
 * 消息模块的路由接口
 */
@RouterGroup(prefix = "://message")
public interface MessageApi {

    /**
     * publish and publishMt share where_field and publish_history_field. They differ only by path
     * and by the type_field int that publish adds.
     */
    @RoutePath(path = "/publish")
    RouterIntent publish(@RouteParam(key = "type_field") int type,
                         @RouteParam(key = "where_field") int where,
                         @RouteParam(key = "publish_history_field") PublishHistory history);

    @RoutePath(path = "/publish_mt")
    RouterIntent publishMt(@RouteParam(key = "where_field") int where,
                           @RouteParam(key = "publish_history_field") PublishHistory history);

    /**
     * Reuses publish_history_field alone, the same key under which publish and publishMt send
     * their PublishHistory.
     */
    @RoutePath(path = "/publish_visited")
    RouterIntent publishVisited(@RouteParam(key = "publish_history_field") PublishHistory history);

    @RoutePath(path = "/publish_list")
    RouterIntent publishList();

    @RoutePath(path = "/search_history")
    RouterIntent searchHistory(@RouteParam(key = "history_mode_field") int historyMode);

    /**
     * The SearchCondition travels under search_condition_field, while exMsgInfo below sends a
     * SearchItem under its own key.
     */
    @RoutePath(path = "/set_route")
    RouterIntent setRoute(@RouteParam(key = "search_condition_field") SearchCondition condition);

    @RoutePath(path = "/ex_msg_info")
    RouterIntent exMsgInfo(@RouteParam(key = "search_item_field") SearchItem item);

    /**
     * Sends a title string and an int array under two separate keys in one route.
     */
    @RoutePath(path = "/select_more_location")
    RouterIntent selectMoreLocation(@RouteParam(key = "title_field") String title,
                                    @RouteParam(key = "data_field") int[] data);

    @RoutePath(path = "/goods_manager")
    RouterIntent goodsManager();

    /**
     * Takes a single int under site_field, unlike searchAccurate, which takes no argument.
     */
    @RoutePath(path = "/search_fuzzy")
    RouterIntent searchFuzzy(@RouteParam(key = "site_field") int site);

    @RoutePath(path = "/browse_record")
    RouterIntent browseRecord();

    @RoutePath(path = "/subscribe")
    RouterIntent subscribe();

    @RoutePath(path = "/setting_car_state")
    RouterIntent settingCarState();

    @RoutePath(path = "/modify_car_info")
    RouterIntent modifyCarInfo();

    @RoutePath(path = "/site")
    RouterIntent site();

    @RoutePath(path = "/message")
    RouterIntent message();

    @RoutePath(path = "/search_accurate")
    RouterIntent searchAccurate();

    @RoutePath(path = "/nearby_car")
    RouterIntent nearbyCar();

    @RoutePath(path = "/nearby_site")
    RouterIntent nearbySite();
}
