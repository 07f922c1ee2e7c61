/*
 * Event without data; only its class distinguishes it from other events.
 */
package com.lannofen.www.entity.event

class MeClickEvent
