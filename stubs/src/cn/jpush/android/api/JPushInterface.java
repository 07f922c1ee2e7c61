/*
 * Stand-in for JPush's JPushInterface, not served by Maven Central. Plain stand-in written from
 * the app's callers: there is no push service. Setting an alias records it (getAlias, for tests)
 * and answers the callback with code 0 at once.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** Broadcast sent when the user taps a push notification; its extras carry EXTRA_EXTRA. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's custom extras, as a JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String alias;
    private static volatile Set<String> tags;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** null tags leave the tags as they are. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            callback.gotResult(0, alias, JPushInterface.tags);
        }
    }

    /** For tests: the alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
