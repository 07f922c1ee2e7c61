/*
 * Error handler for the share request that prints the stack trace; unlike its sibling consumers,
 * its parameter type is non-null.
 */
package com.lannofen.www.bs.p

import io.reactivex.functions.Consumer

internal object ShareThqErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
