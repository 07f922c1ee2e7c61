/*
 * Empty marker interface, implemented by response types such as the generic response envelope.
 */
package com.lannofen.base;

public interface Response {
}
