/*
 * Event carrying one OrderContract.Action value, read-only after construction.
 */
package com.lannofen.www.entity.event

import com.lannofen.www.bs.c.OrderContract

class OrderActionEvent(val action: OrderContract.Action)
