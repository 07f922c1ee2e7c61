/*
 * Empty concrete base that implements the Request marker, for request types to extend.
 */
package com.lannofen.base;

public class BaseRequest implements Request {
}
