/*
 * Event carrying one GoodsCategoryResp in a field named index, read-only once built.
 */
package com.lannofen.www.entity.event

import com.lannofen.www.entity.resp.GoodsCategoryResp

class CategoryEvent(val index: GoodsCategoryResp)
