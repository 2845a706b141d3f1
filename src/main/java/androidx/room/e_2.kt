package androidx.room

import android.net.Uri
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.FilterType
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter.HiringTypesFilterPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardFragment
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card.HistoricCardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchPresenter
import db.Database
import functions.Callback
import functions.Mapper
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.j1_2
import kotlin.sequences.`t_2$i`
import kotlin.sequences.`t_2$j`
import kotlin.sequences.`t_2$k`
import kotlin.text.`r_2$b`
import reflect.TypeProjection
import sqlite.Connection
import sqlite.Statement

// Shared callback whose [selector] picks which lambda body runs on [target].
class e_2(@JvmField val target: Any?, @JvmField val selector: Int) : Callback {
    /**
     * The selector does not check the casts. A target or param of the wrong type for the chosen
     * branch throws ClassCastException. Null passes every cast, since all cast types are nullable,
     * and reaches the called function as null.
     */
    override fun invoke(param: Any?): Any? {
        // Selector values 0 to 28 each pick a fixed branch. Any other value, including negatives,
        // falls to the CompletableFuture branch, so a new branch needs its own number placed
        // before else.
        val result: Any? = when (selector) {
            0 -> f_2.a_2.a(target as Callable<*>?, param as Connection?)
            1 -> a0_2.a(target as a0_2?, param as Database?)
            2 -> q0_2.a(target as q0_2?, param as Statement?)
            3 -> androidx.room.support.i_2.a_2.d(target as Locale?, param as Database?)
            4 -> SearchDetailsPresenter.observeJobApplicationEvent(target as SearchDetailsPresenter?, param as BusObserverData?)
            5 -> HiringTypesFilterPresenter.sameFilterType(target as FilterType?, param as FilterType?)
            6 -> SearchResultsPresenter.handleBusObserverData(target as SearchResultsPresenter?, param as BusObserverData?)
            7 -> NewRegisterActivity.onFragmentEvent(target as NewRegisterActivity?, param as androidx.fragment.app.t_2?)
            8 -> NewRegisterPresenter.DocumentsAndCountriesObserver.showTokenFailure(target as NewRegisterPresenter?, param as Throwable?)
            9 -> TutorialPresenter.onBusDataReceived(target as TutorialPresenter?, param as BusObserverData?)
            10 -> DashboardFragment.handleUri(target as DashboardFragment?, param as Uri?)
            11 -> DashboardPresenter.onUserBusEvent(target as DashboardPresenter?, param as BusObserverData?)
            12 -> HistoricCardPresenter.onBusEvent(target as HistoricCardPresenter?, param as BusObserverData?)
            13 -> HistoricListPresenter.onBusEvent(target as HistoricListPresenter?, param as BusObserverData?)
            14 -> HistoricStatusPresenter.onJobBusEvent(target as HistoricStatusPresenter?, param as BusObserverData?)
            15 -> SavedSearchPresenter.onSavedSearchBusEvent(target as SavedSearchPresenter?, param as BusObserverData?)
            16 -> VagasApplication.onKoinReady(target as VagasApplication?, param as org.koin.core.b_2?)
            // Branches 17, 20, 21 and 23 to 25 pass param through uncast, so any type reaches
            // those calls.
            17 -> kotlin.collections.a_2.a(target as kotlin.collections.a_2?, param)
            18 -> kotlin.collections.d_2.a(target as kotlin.collections.d_2?, param as Map.Entry<*, *>?)
            19 -> j1_2.a(target as j1_2?, param as TypeProjection?)
            20 -> kotlin.sequences.s_2.f(target as Class<*>?, param)
            21 -> kotlin.sequences.t_2.g(target as kotlin.sequences.m_2?, param)
            22 -> kotlin.sequences.t_2.k(target as Mapper?, param as kotlin.collections.q0_2?)
            // target must be an Array<Any?> here. Arrays keep their element type at runtime, so an
            // array of another element type fails this cast.
            23 -> `t_2$i`.a(target as Array<Any?>?, param)
            24 -> `t_2$j`.a(target as Collection<*>?, param)
            25 -> `t_2$k`.a(target as List<*>?, param)
            26 -> `r_2$b`.b(target as `r_2$b`?, param as Int?)
            27 -> kotlinx.coroutines.channels.s_2.b(target as kotlinx.coroutines.channels.b0_2?, param as Throwable?)
            28 -> kotlinx.coroutines.channels.s_2.a(target as Array<kotlinx.coroutines.channels.b0_2>?, param as Throwable?)
            else -> kotlinx.coroutines.future.f_2.a(target as CompletableFuture<*>?, param as Throwable?)
        }
        // Whatever the selected call returns, including null or Unit, is handed back unchanged.
        return result
    }
}
