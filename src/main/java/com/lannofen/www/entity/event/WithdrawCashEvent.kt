/*
 * Empty event class, so the type itself is the only information it carries.
 */
package com.lannofen.www.entity.event

class WithdrawCashEvent
