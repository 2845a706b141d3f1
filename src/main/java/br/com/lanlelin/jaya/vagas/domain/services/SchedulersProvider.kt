package br.com.lanlelin.jaya.vagas.domain.services

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The schedulers requests run on: work on the IO pool, results on the main thread.
 */
open class SchedulersProvider {
    open fun getIOScheduler(): Scheduler = Schedulers.io()

    open fun getUIScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
