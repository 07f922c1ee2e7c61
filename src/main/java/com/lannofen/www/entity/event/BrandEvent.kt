/*
 * Immutable wrapper that holds one BrandResp in its bean property.
 */
package com.lannofen.www.entity.event

import com.lannofen.www.entity.resp.BrandResp

class BrandEvent(val bean: BrandResp)
