/*
 * Event with no fields, so its class alone is the whole message.
 */
package com.lannofen.www.entity.event

class AddressManageEvent
