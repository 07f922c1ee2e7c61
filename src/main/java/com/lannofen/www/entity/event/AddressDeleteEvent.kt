/*
 * Immutable event whose only payload is a string id, fixed at construction.
 */
package com.lannofen.www.entity.event

class AddressDeleteEvent(val id: String)
