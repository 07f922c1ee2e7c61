/*
 * Marker event class with no fields or behaviour of its own.
 */
package com.lannofen.www.entity.event

class ModifyPersonInfoEvent
