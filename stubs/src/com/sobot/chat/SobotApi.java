/*
 * Stand-in for Sobot's SobotApi (customer-service chat, old 2.x API), not served by Maven Central.
 * Plain stand-in written from the app's callers: there is no chat service; starting a chat
 * records the Information given (getLastInformation, for tests) and does nothing else.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static volatile Information lastInformation;

    private SobotApi() {
    }

    public static void startSobotChat(Context context, Information information) {
        lastInformation = information;
    }

    /** For tests: the Information of the last chat started, or null. */
    public static Information getLastInformation() {
        return lastInformation;
    }
}
