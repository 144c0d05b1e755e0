package com.brarofen.group.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** A repeating tick on the main thread (interval), until cancelled; one at a time. */
class RxTimerUtil {
    fun interface IRxNext {
        fun doNext(number: Long)
    }

    private var disposable: Disposable? = null

    fun interval(milliseconds: Long, next: IRxNext) {
        cancel()
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { next.doNext(it) }
    }

    fun cancel() {
        disposable?.dispose()
        disposable = null
    }
}
