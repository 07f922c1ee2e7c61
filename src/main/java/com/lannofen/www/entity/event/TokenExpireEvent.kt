package com.lannofen.www.entity.event

// 登录
class TokenExpireEvent
