package com.lannofen.base;

/**
 * 仅供 参考，作为request元素基类
 */
public interface Request {
}
