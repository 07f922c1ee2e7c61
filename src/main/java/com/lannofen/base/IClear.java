/*
 * Single-method contract for objects that can be told to clear themselves.
 */
package com.lannofen.base;

public interface IClear {
    void clear();
}
