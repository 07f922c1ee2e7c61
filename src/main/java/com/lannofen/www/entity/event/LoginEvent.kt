/*
 * Event built with no arguments; bindYft starts as an empty string and is assigned afterwards.
 */
package com.lannofen.www.entity.event

class LoginEvent() {

    var bindYft = ""

}
