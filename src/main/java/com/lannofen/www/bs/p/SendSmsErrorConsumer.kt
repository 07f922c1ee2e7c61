/*
 * Error handler for the SMS request that only prints the stack trace and ignores a null throwable.
 */
package com.lannofen.www.bs.p

import io.reactivex.functions.Consumer

internal object SendSmsErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()

    }
}
