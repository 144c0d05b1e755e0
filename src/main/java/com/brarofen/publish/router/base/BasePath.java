/*
 * Holds the first-level route prefixes that the module path classes join with a suffix to form
 * full routes; BASE_PATH_GRAGMENT_GROUP nests a second level, giving "/fragment/group".
 */
package com.brarofen.publish.router.base;

public class BasePath {

    public static final String BASE_PATH_GROUP = "/group";
    public static final String BASE_PATH_LOGIN = "/login";
    public static final String BASE_PATH_YUEWAN = "/yuewan";
    public static final String BASE_PATH_APP = "/app";
    public static final String BASE_PATH_IM = "/im";
    public static final String BASE_PATH_SHARE = "/share";
    public static final String BASE_PATH_FRAGMENT = "/fragment";

    //group Fragment
    public static final String BASE_PATH_GRAGMENT_GROUP = BASE_PATH_FRAGMENT + "/group";
}
