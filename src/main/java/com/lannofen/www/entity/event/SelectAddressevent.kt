/*
 * Event carrying one AddressBean in a var, so the held address can be replaced later.
 */
package com.lannofen.www.entity.event

import com.lannofen.www.entity.resp.AddressBean

class SelectAddressevent(var address: AddressBean)
