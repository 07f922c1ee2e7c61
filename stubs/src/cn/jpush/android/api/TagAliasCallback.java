/*
 * Stand-in for JPush's TagAliasCallback (pre-3.0.7 alias API), not served by Maven Central. Own
 * code written from the app's callers: code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
