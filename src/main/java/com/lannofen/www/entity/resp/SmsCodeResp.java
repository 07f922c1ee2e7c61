package com.lannofen.www.entity.resp;

/**
 * Data of the send-SMS reply; the code itself is never sent to the app, so nothing is read.
 */
public class SmsCodeResp {
}
