/*
 * Payload-free event that can be told apart from others only by its class.
 */
package com.lannofen.www.entity.event

class LogoutEvent
