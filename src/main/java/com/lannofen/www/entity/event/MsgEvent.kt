/*
 * Event carrying one mutable Boolean flag, hasNewMsg, set at construction.
 */
package com.lannofen.www.entity.event

class MsgEvent(var hasNewMsg: Boolean)
