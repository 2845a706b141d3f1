package br.com.lanlelin.jaya.vagas.domain.services

import android.os.Handler
import android.os.HandlerThread

/**
 * A background thread with its own queue, for database work: start it, post tasks, quit it when
 * the screen goes away.
 */
class DbWorkerThread(threadName: String) : HandlerThread(threadName) {

    private var workerHandler: Handler? = null

    /**
     * Queues task on this thread. The thread must have been started.
     */
    @Synchronized
    fun postTask(task: Runnable) {
        val handler = workerHandler ?: Handler(looper).also { workerHandler = it }
        handler.post(task)
    }
}
