package com.lannofen.www.entity.event

// 微信银行卡，支付宝解绑成功
class UnbindSuccessEvent
