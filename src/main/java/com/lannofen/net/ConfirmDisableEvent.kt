package com.lannofen.net

// 订单已不能确认：服务器的说明
class ConfirmDisableEvent(val msg: String)
