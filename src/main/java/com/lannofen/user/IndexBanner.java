package com.lannofen.user;

/**
 * banner图
 * @ClassName:IndexBanner
 */
public class IndexBanner {

}
