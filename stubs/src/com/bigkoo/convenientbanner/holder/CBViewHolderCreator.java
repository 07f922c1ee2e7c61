/*
 * Stand-in for ConvenientBanner 2.0's holder.CBViewHolderCreator, not served by Maven Central.
 * Own code written from the app's callers: makes a new Holder for each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
