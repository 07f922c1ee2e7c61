package com.lannofen.www.entity.event

/**
 * 找回密码成功
 */
class FindPswEvent
