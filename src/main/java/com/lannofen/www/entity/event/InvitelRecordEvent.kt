/*
 * Event holding a mutable count, kept as a String rather than a number.
 */
package com.lannofen.www.entity.event

class InvitelRecordEvent(var count:String)
