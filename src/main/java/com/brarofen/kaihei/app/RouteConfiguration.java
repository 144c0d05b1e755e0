/*
 * Builds an ordered path table, splits it into groups by the first path segment and loads each
 * group into ARouter, then adds the router's own group and reruns its post-start step through
 * reflection. The work is hooked to Application.onCreate through the app lifecycle this module
 * injects. Priority 2 sorts the module after those with lower numbers, so their onCreate runs
 * first. No activity callbacks are injected.
 */
package com.brarofen.kaihei.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.brarofen.android.base.delegate.AppLifecycles;
import com.brarofen.android.ui.base.ConfigModule;
import com.brarofen.chatroom.componentservice.ChatRoomServiceImpl;
import com.brarofen.game.ui.GameWebActivity;
import com.brarofen.commonlist.service.CommonListServiceImpl;
import com.brarofen.group.service.GroupServiceImpl;
import com.brarofen.kaihei.service.HomeExportInterImpl;
import com.brarofen.kaihei.service.TxcUserCenterExportInterImpl;
import com.brarofen.kaihei.service.YueWanServiceImpl;
import com.brarofen.kaihei.service.YuewanExportInterImpl;
import com.brarofen.kaihei.ui.activity.ItemVideoDetailsActivity;
import com.brarofen.kaihei.ui.activitykotlin.HomeActivity;
import com.brarofen.kaihei.ui.activitykotlin.OppoHomeActivity;
import com.brarofen.kaihei.ui.activity.AmendActivity;
import com.brarofen.kaihei.ui.activitykotlin.SplashActivity;
import com.brarofen.nim.service.ImExportInterImpl;
import com.brarofen.usercenter.service.UserCenterServiceImpl;
import com.brarofen.login.activity.EditVerificationCodeActivity;
import com.brarofen.login.activity.LoginActivity;
import com.brarofen.login.activity.PhoneLoginActivity;
import com.brarofen.login.service.LoginExportInterImpl;
import com.brarofen.publish.router.login.ModelLoginPath;
import com.brarofen.publish.router.yuewan.ModelYuePath;
import com.brarofen.rn.router.RnExportInterImpl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The router's table: each path of the *Path classes and of the provider look-ups, with the
 * screen or service it leads to. No class carries an @Route, so the program registers them
 * itself once ARouter is set up (publish module, priority 1).
 */
public class RouteConfiguration implements ConfigModule {

    /**
     * A LinkedHashMap keeps insertion order; a path put twice would keep its first position but
     * the last class given.
     */
    static Map<String, RouteMeta> routes() {
        Map<String, RouteMeta> routes = new LinkedHashMap<>();
        activity(routes, ModelYuePath.PATH_YUEWAN_SPLASH, SplashActivity.class);
        provider(routes, "/common_chat_room/ChatRoomServiceImpl", ChatRoomServiceImpl.class);
        activity(routes, "/common_chat_room/game_web_activity", GameWebActivity.class);
        activity(routes, ModelYuePath.PATH_YUEWAN_HOME, HomeActivity.class);
        activity(routes, ModelYuePath.PATH_YUEWAN_OPPO_HOME, OppoHomeActivity.class);
        activity(routes, ModelYuePath.PATH_YUEWAN_ITEM_VIDEO_DETAILS, ItemVideoDetailsActivity.class);
        provider(routes, "/txc_yuewan/YuewanServiceImpl", YuewanExportInterImpl.class);
        provider(routes, "/txc_home/HomeServiceImpl", HomeExportInterImpl.class);
        provider(routes, "/txc_usercenter/UserCenterServiceImpl", TxcUserCenterExportInterImpl.class);
        provider(routes, ModelYuePath.PATH_YUEWAN_COMMON_SERVICE, YueWanServiceImpl.class);
        provider(routes, "/common_rn/CommonRnServiceImpl", RnExportInterImpl.class);
        provider(routes, "/common_im/ImServiceImpl", ImExportInterImpl.class);
        provider(routes, "/common_list/CommonListServiceImpl", CommonListServiceImpl.class);
        provider(routes, "/common_group/GroupServiceImpl", GroupServiceImpl.class);
        provider(routes, "/user_center/UserCenterServiceImpl", UserCenterServiceImpl.class);
        activity(routes, ModelYuePath.PATH_YUEWAN_AMEND, AmendActivity.class);
        activity(routes, ModelLoginPath.PATH_LOGIN_PHONE, PhoneLoginActivity.class);
        activity(routes, ModelLoginPath.PATH_LOGIN_LOGIN, LoginActivity.class);
        activity(routes, ModelLoginPath.PATH_LOGIN_EDIT_VERIFICATIONCODE, EditVerificationCodeActivity.class);
        provider(routes, "/txc_login/LoginServiceImpl", LoginExportInterImpl.class);
        return routes;
    }

    private static void activity(Map<String, RouteMeta> routes, String path, Class<?> activity) {
        // Activities and providers differ only in RouteType; both use priority -1 and the extra
        // value Integer.MIN_VALUE.
        routes.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, group(path), -1, Integer.MIN_VALUE));
    }

    private static void provider(Map<String, RouteMeta> routes, String path, Class<?> provider) {
        routes.put(path, RouteMeta.build(RouteType.PROVIDER, provider, path, group(path), -1, Integer.MIN_VALUE));
    }

    private static String group(String path) {
        // The group is the text between the leading character and the next slash, e.g.
        // /txc_login/LoginServiceImpl gives txc_login; a path with no second slash makes indexOf
        // return -1 and substring throw.
        return path.substring(1, path.indexOf('/', 1));
    }

    /** registers the table, one route group at a time as the router asks */
    static void register() {
        // Group order in a HashMap is unspecified, but within a group the routes keep table order.
        Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
        for (Map.Entry<String, RouteMeta> route : routes().entrySet()) {
            groups.computeIfAbsent(route.getValue().getGroup(), g -> new LinkedHashMap<>()).put(route.getKey(), route.getValue());
        }
        for (Map<String, RouteMeta> group : groups.values()) {
            // Each lambda captures its own group's map and copies it into the atlas the router
            // passes in.
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(group));
        }
        // the router's own services (the interceptor service every activity route goes through)
        // are found by the same scan; the router looks them up once it started, so again now
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        try {
            // _ARouter is not public, so its static afterInit is reached by name and made
            // accessible; any reflective failure is rethrown unchecked and ends onCreate.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Only onCreate does work; the other two hooks are empty.
        lifecycles.add(new AppLifecycles() {
            @Override
            public void attachBaseContext(Context base) {
            }

            @Override
            public void onCreate(Application application) {
                // Runs in each process the app starts, since Application.onCreate does.
                register();
            }

            @Override
            public void onTerminate(Application application) {
            }
        });
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public int moduleInitPriority() {
        // Sorted after modules returning 0 or 1.
        return 2;
    }
}
