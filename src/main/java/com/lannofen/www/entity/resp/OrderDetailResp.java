/*
 * Declares an empty response type with no fields or methods, so it carries no data.
 */
package com.lannofen.www.entity.resp;

public class OrderDetailResp {
}
