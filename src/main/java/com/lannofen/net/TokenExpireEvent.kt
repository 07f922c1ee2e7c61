package com.lannofen.net

// 登录
class TokenExpireEvent
