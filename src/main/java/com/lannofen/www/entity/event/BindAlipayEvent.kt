/*
 * Event wrapping one AuthResult, which can be reassigned after construction.
 */
package com.lannofen.www.entity.event

import com.lannofen.www.bs.alipay.AuthResult

class BindAlipayEvent(var authResult: AuthResult)
