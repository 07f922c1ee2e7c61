package com.lannofen.www.entity.event

/**
 * 云付通 authorisation outcome: result is the user JSON AuthenticationService hands back (loginName,
 * nickName, headPic), isSuccess whether the user authorised. Same order as
 * AuthorConfig.AuthorCallback.authorResultCallback(data, isSuccess).
 */
class YunFuTongAuthEvent(val result: String, val isSuccess: Boolean)
