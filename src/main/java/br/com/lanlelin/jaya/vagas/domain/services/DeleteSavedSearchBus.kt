package br.com.lanlelin.jaya.vagas.domain.services

import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The app-wide event bus (saved searches, applications, user updates, logout...). Koin keeps one
 * instance, so every presenter sees the events of the others. Events may be sent from any thread
 * and are delivered on the main thread.
 */
class DeleteSavedSearchBus(private val schedulers: SchedulersProvider) {

    private val subject: Subject<BusObserverData> = PublishSubject.create<BusObserverData>().toSerialized()

    fun send(data: BusObserverData) {
        subject.onNext(data)
    }

    /**
     * The events sent from now on, on the main thread.
     */
    fun toObservable(): Observable<BusObserverData> = subject.observeOn(schedulers.getUIScheduler())
}
