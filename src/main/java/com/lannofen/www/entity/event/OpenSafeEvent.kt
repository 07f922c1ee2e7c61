package com.lannofen.www.entity.event

// 开启安全密码成功
class OpenSafeEvent
