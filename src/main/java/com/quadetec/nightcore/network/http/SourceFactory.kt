/*
 * Creates one RetrofitSource on first use and returns that same instance, typed as ISource, from
 * every later create() call.
 */
package com.quadetec.nightcore.network.http

object SourceFactory {
    private var source: ISource? = null

    fun create(): ISource {
        if (source == null) {
            synchronized(SourceFactory::class.java) {
                if (source == null) {
                    source = RetrofitSource()
                }
            }
        }
        return source!!
    }
}
