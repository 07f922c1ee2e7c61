/*
 * Declares an empty type with no fields or methods, so it holds no data.
 */
package com.lannofen.www.entity.resp;

public class OrderPayThqBean {
}
