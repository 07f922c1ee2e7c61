/*
 * Declares no fields or methods; instances carry no data.
 */
package com.lannofen.www.entity.resp;

public class THQListBean {
}
