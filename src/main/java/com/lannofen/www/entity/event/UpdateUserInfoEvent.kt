/*
 * Event class without payload, distinguished from other events purely by type.
 */
package com.lannofen.www.entity.event

class UpdateUserInfoEvent
