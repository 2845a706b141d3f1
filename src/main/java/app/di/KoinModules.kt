/*
 * Builds the app's Koin dependency graph as ten modules and loads them through injectFeature. Each
 * module is filled by a private register function. Those functions declare singles for utilities,
 * analytics, repositories, Room DAOs, network and Firebase; factories for presenters and use
 * cases; viewModel entries for view models; and one scoped SplashPresenter tied to SplashActivity.
 * Provider functions are Scope extensions that resolve constructor arguments by type with get().
 * Koin runs these lambdas only when a definition is requested, not when modules load. The Moshi
 * instance and JobsApi live as file-level values, so every Koin consumer receives those same
 * objects.
 */
package app.di

import analytics.AnalyticsTracker
import analytics.JobApplicationAnalyticsEvents
import analytics.SearchDetailsAnalyticsEvents
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.preference.PreferenceManager
import androidx.room.Room
import br.com.lanlelin.jaya.network.api.createNetworkClient
import br.com.lanlelin.jaya.network.converters.NullToEmptyStringAdapter
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.DeviceTokenRegistrar
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.MyFirebaseMessagingService
import br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector.DeviceDetectorPresenter
import br.com.lanlelin.jaya.vagas.data.services.security.tappingJack.TappingJackDetector
import br.com.lanlelin.jaya.vagas.datasource.database.AppDatabase
import br.com.lanlelin.jaya.vagas.datasource.database.Role.RoleDao
import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearchDao
import br.com.lanlelin.jaya.vagas.datasource.remote.DashboardRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.FeedRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.HistoricListRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.HistoricRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.JobDetailsRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.JobsRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.LocalRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.RecentSearchRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.RecommendationDetailsRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.RecommendationsRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.RolesRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.SavedSearchRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.SessionRepositoryImpl
import br.com.lanlelin.jaya.vagas.datasource.remote.TipOfTheDayRepositoryImpl
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.repository.DashboardRepository
import br.com.lanlelin.jaya.vagas.domain.repository.FeedRepository
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricListRepository
import br.com.lanlelin.jaya.vagas.domain.repository.HistoricRepository
import br.com.lanlelin.jaya.vagas.domain.repository.JobDetailsRepository
import br.com.lanlelin.jaya.vagas.domain.repository.JobsRepository
import br.com.lanlelin.jaya.vagas.domain.repository.LocalRepository
import br.com.lanlelin.jaya.vagas.domain.repository.RecentSearchRepository
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationDetailsRepository
import br.com.lanlelin.jaya.vagas.domain.repository.RecommendationsRepository
import br.com.lanlelin.jaya.vagas.domain.repository.RolesRepository
import br.com.lanlelin.jaya.vagas.domain.repository.SavedSearchRepository
import br.com.lanlelin.jaya.vagas.domain.repository.TipOfTheDayRepository
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.domain.services.SchedulersProvider
import br.com.lanlelin.jaya.vagas.domain.usingcases.DeleteSearchUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricListUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricStatusUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobApplyUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobDetailsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobsListUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.LocalsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.MatchCardUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.RecentsSearchsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.RecommendationDetailsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.RoleUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.SaveSearchUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.SavedSearchsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.TipOfTheDayUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.UserPhotoUploadUseCase
import br.com.lanlelin.jaya.vagas.presentation.components.conventional.ConventionalComponent
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter2
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.LinksPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.filter.HiringTypesFilterPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationViewModel
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.results.SearchResultsPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RecentSearchesPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RolesPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalSearchPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local.LocalViewModel
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.IdiomsViewModel
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister.NewRegisterPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register.RegisterPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial.TutorialPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.AccountDeletionPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.configuration.accountManagement.deleteAccount.DeleteAccountPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.DashboardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.card.HistoricCardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status.HistoricStatusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match.MatchCardPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip.TipOfTheDayPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations.RecommendationsPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.DrawableUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.FileResolver
import br.com.lanlelin.jaya.vagas.presentation.utils.NetConnection
import br.com.lanlelin.jaya.vagas.presentation.utils.WebUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import events.AnalyticsEventsBus
import events.AnalyticsEventsCollector
import events.AnalyticsEventsDispatcher
import events.AnalyticsEventsPresenter
import events.AnalyticsLogger
import events.AnalyticsNotifications
import events.AnalyticsRecorder
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import register.RegisterViewModel
import app.remote.JobsApi
import retrofit2.Retrofit
import app.session.FirebaseAnalyticsManager
import app.session.Persistence
import app.session.SessionManager
import app.settings.SettingsPresenter
import tools.DeviceDetectorTools
import tracking.AnalyticsTools

/**
 * Read once, at file initialisation, from the running device; on a device whose release is 13 the
 * header ends in "(Android; 13)". It must be declared above jobsApi, because jobsApi is built
 * during the same top-level initialisation and reads this value through the retrofit getter.
 */
private val USER_AGENT: String = "Job Board/14.2.0 (Android; ${Build.VERSION.RELEASE})"
/**
 * A const, so it is inlined where used and does not depend on top-level initialisation order.
 */
private const val BASE_URL: String = "https://api.jobboard.example"

/**
 * One adapter-equipped Moshi shared by the network client and by provideMoshi. Code that gets
 * Moshi from Koin therefore parses with the same registered adapter as the Retrofit layer. It is
 * declared above jobsApi because the retrofit getter reads it; if it came later, it would still be
 * null when jobsApi is initialised.
 */
private val moshi = Moshi.Builder()
    .add(NullToEmptyStringAdapter)
    .build()

// Builds a new client on every access.
private val retrofit: Retrofit
    get() = createNetworkClient(BASE_URL, false, USER_AGENT, moshi)

// Loads all modules into Koin once, on first access.
private val loadFeature by lazy {
    // The list order does not need to follow dependencies, because Koin resolves each get() at
    // request time, not at load time. The lambda runs after all top-level vals in this file are
    // initialised, so none of these module references is still null here. Loading requires Koin to
    // be started already; androidContext() calls inside the definitions also need the Android
    // context set at startup.
    loadKoinModules(
        listOf(
            utilsModule,
            daoModule,
            networkModule,
            useCaseModule,
            analyticsEventsModule,
            presenterModule,
            repositoryModule,
            firebaseModule,
            appModule,
            schedulersModule
        )
    )
}

/**
 * Holds no plain definitions, only the SplashActivity scope declaration.
 */
val appModule = module { registerAppScope(this) }

/**
 * Shared helpers, session storage, preferences and Firebase analytics, each created once on first
 * request.
 */
val utilsModule = module { registerUtils(this) }

/**
 * Presenters, the device token registrar, and view models.
 */
val presenterModule = module { registerPresenters(this) }

/**
 * One factory per use case, each with a single injected dependency.
 */
val useCaseModule = module { registerUseCases(this) }

/**
 * Repository implementations exposed only under their domain interfaces.
 */
val repositoryModule = module { registerRepositories(this) }

/**
 * The Room database and the two DAOs taken from it.
 */
val daoModule = module { registerDaos(this) }

/**
 * Exposes the file-level JobsApi and Moshi instances to the graph.
 */
val networkModule = module { registerNetwork(this) }

/**
 * A single SchedulersProvider instance shared by every consumer.
 */
val schedulersModule = module { registerSchedulers(this) }

/**
 * A Koin-created instance of the messaging service class.
 */
val firebaseModule = module { registerFirebase(this) }

/**
 * Declared var, but reassigning it after the first injectFeature call changes nothing. The list
 * passed to loadKoinModules was built once and is not re-read.
 */
var analyticsEventsModule = module { registerAnalytics(this) }

/**
 * Built once during file initialisation. Because the retrofit getter creates a fresh client on
 * every access, this one call decides the single client behind every JobsApi the graph hands out.
 */
private val jobsApi = retrofit.create(JobsApi::class.java)

/**
 * Returns the lazy value, which is Unit. The first call loads all modules; later calls return the
 * cached result without loading them again.
 */
fun injectFeature() = loadFeature

/**
 * The receiver and the parameter are the same ScopeDSL, and apply returns it. The scoped
 * definition gives one SplashPresenter per open SplashActivity scope, released when that scope
 * closes.
 */
private fun ScopeDSL.registerSplashScope(registeredScope: ScopeDSL) = registeredScope.apply {
    scoped { provideSplashPresenter(this) }
}

/**
 * Uses the SplashActivity type as the scope qualifier, so only a scope created for that activity
 * type can resolve the splash presenter.
 */
private fun Module.registerAppScope(registeredModule: Module) = registeredModule.apply {
    scope<SplashActivity> { registerSplashScope(this) }
}

/**
 * The provider ignores its scope, so no other definition is needed to build this.
 */
private fun Module.registerSchedulers(registeredModule: Module) = registeredModule.apply {
    single { provideSchedulers(this) }
}

/**
 * None of these is marked to be created at start, so each is built on its first get(). Constructor
 * arguments must be resolvable from the loaded modules when that happens, otherwise the lookup
 * fails then, not at load time.
 */
private fun Module.registerUtils(registeredModule: Module) = registeredModule.apply {
    single { providePersistence(this) }
    single { provideSessionManager(this) }
    single { provideFirebaseAnalytics(this) }
    single { provideFirebaseAnalyticsManager(this) }
    single { provideDeleteSavedSearchBus(this) }
    // Registered under the SharedPreferences type, so any get<SharedPreferences>() in the graph
    // receives the default preferences for the app context.
    single { provideSharedPreferences(this) }
    single { provideWebUtils(this) }
    single { provideNetConnection(this) }
    single { provideDrawableUtils(this) }
    single { provideErrorUtils(this) }
    single { provideDeviceDetectorTools(this) }
    single { provideTappingJackDetector(this) }
    single { provideConventionalComponent(this) }
    // Built inline rather than through a provider, and it needs the Android context set when Koin
    // started.
    single { FileResolver(androidContext()) }
}

/**
 * Nine definitions go through provider functions. The last two call their constructors directly,
 * each resolving one argument by type.
 */
private fun Module.registerAnalytics(registeredModule: Module) = registeredModule.apply {
    single { provideAnalyticsTools(this) }
    single { provideAnalyticsTracker(this) }
    single { provideAnalyticsEventsPresenter(this) }
    single { provideAnalyticsLogger(this) }
    single { provideAnalyticsNotifications(this) }
    single { provideAnalyticsEventsBus(this) }
    single { provideAnalyticsRecorder(this) }
    single { provideAnalyticsEventsCollector(this) }
    single { provideAnalyticsEventsDispatcher(this) }
    single { JobApplicationAnalyticsEvents(get()) }
    single { SearchDetailsAnalyticsEvents(get()) }
}

/**
 * Each factory returns a new instance per request, so presenters hold no state between screens.
 * viewModel entries are instead kept by the requesting owner's ViewModelStore and survive
 * configuration changes. The number of get() calls matches each constructor's parameter count, and
 * each is filled by type from the other modules.
 */
private fun Module.registerPresenters(registeredModule: Module) = registeredModule.apply {
    factory { OffSessionPresenter(get()) }
    // Registered as a factory, so every request builds a new registrar instead of sharing one.
    factory { provideDeviceTokenRegistrar(this) }
    factory { RegisterPresenter(get(), get()) }
    factory { LoginPresenter(get(), get()) }
    viewModel { IdiomsViewModel() }
    factory { NewRegisterPresenter(get(), get(), get()) }
    viewModel { RegisterViewModel() }
    viewModel { LocalViewModel() }
    viewModel { JobApplicationViewModel() }
    factory { TutorialPresenter() }
    factory { SearchPresenter(get(), get()) }
    factory { RolesPresenter(get(), get(), get()) }
    factory { RecentSearchesPresenter(get(), get()) }
    factory { LocalSearchPresenter(get(), get()) }
    factory { SavedSearchPresenter(get(), get(), get()) }
    factory { SearchResultsPresenter(get(), get(), get(), get()) }
    factory { HiringTypesFilterPresenter() }
    factory { SearchDetailsPresenter(get(), get(), get(), get()) }
    factory { MenuPresenter() }
    factory { LinksPresenter(get()) }
    factory { DashboardPresenter(get(), get(), get(), get(), get()) }
    factory { TipOfTheDayPresenter(get()) }
    factory { MatchCardPresenter(get(), get()) }
    factory { HistoricStatusPresenter(get()) }
    factory { HistoricListPresenter(get()) }
    factory { HistoricCardPresenter(get()) }
    factory { SettingsPresenter() }
    factory { DeleteAccountPresenter() }
    factory { AccountDeletionPresenter() }
    factory { BasePresenter2() }
    factory { BasePresenter() }
    factory { RxBusPresenter(get()) }
    factory { SessionPresenter() }
    factory { LinksHelper() }
    factory { DeviceDetectorPresenter() }
    factory { RecommendationsPresenter(get()) }
}

/**
 * Use cases are recreated on each request. The repositories they receive are singles, so any state
 * a repository keeps is shared across all use case instances.
 */
private fun Module.registerUseCases(registeredModule: Module) = registeredModule.apply {
    factory { RoleUseCase(get()) }
    factory { LocalsUseCase(get()) }
    factory { SavedSearchsUseCase(get()) }
    factory { DeleteSearchUseCase(get()) }
    factory { SaveSearchUseCase(get()) }
    factory { JobDetailsUseCase(get()) }
    factory { JobApplyUseCase(get()) }
    factory { UserPhotoUploadUseCase(get()) }
    factory { TipOfTheDayUseCase(get()) }
    factory { MatchCardUseCase(get()) }
    factory { HistoricStatusUseCase(get()) }
    factory { HistoricListUseCase(get()) }
    factory { HistoricUseCase(get()) }
    factory { JobsListUseCase(get()) }
    factory { RecommendationDetailsUseCase(get()) }
    factory { RecentsSearchsUseCase(get()) }
}

/**
 * single<Interface> binds each implementation only under the interface type. A get() asking for
 * the concrete Impl class finds no definition. Each repository exists once for the life of the
 * Koin context.
 */
private fun Module.registerRepositories(registeredModule: Module) = registeredModule.apply {
    single<JobDetailsRepository> { JobDetailsRepositoryImpl(get()) }
    single<DashboardRepository> { DashboardRepositoryImpl(get()) }
    single<RecommendationsRepository> { RecommendationsRepositoryImpl(get()) }
    single<RecommendationDetailsRepository> { RecommendationDetailsRepositoryImpl(get()) }
    single<HistoricListRepository> { HistoricListRepositoryImpl(get()) }
    single<FeedRepository> { FeedRepositoryImpl(get()) }
    single<TipOfTheDayRepository> { TipOfTheDayRepositoryImpl(get()) }
    single<HistoricRepository> { HistoricRepositoryImpl(get()) }
    single<JobsRepository> { JobsRepositoryImpl(get()) }
    single<SavedSearchRepository> { SavedSearchRepositoryImpl(get()) }
    // The only repository that also takes the Android context directly, plus four dependencies
    // resolved by type. It is registered as AuthRepository, not under the name of its class.
    single<AuthRepository> { SessionRepositoryImpl(androidContext(), get(), get(), get(), get()) }
    single<LocalRepository> { LocalRepositoryImpl(get()) }
    single<RolesRepository> { RolesRepositoryImpl(get(), get()) }
    single<RecentSearchRepository> { RecentSearchRepositoryImpl(get(), get()) }
}

/**
 * Both DAOs come from the one AppDatabase single, so they share a single Room database instance.
 */
private fun Module.registerDaos(registeredModule: Module) = registeredModule.apply {
    // Room builds the database object here, but it does not open the file until the first query.
    single { provideAppDatabase(this) }
    single { provideRecentSearchDao(this) }
    single { provideRoleDao(this) }
}

/**
 * Both definitions wrap file-level values, so Koin creates no new object for them; it only exposes
 * them.
 */
private fun Module.registerNetwork(registeredModule: Module) = registeredModule.apply {
    single { provideApiService(this) }
    single { provideMoshi(this) }
}

/**
 * Koin builds this instance itself when it is requested.
 */
private fun Module.registerFirebase(registeredModule: Module) = registeredModule.apply {
    single { provideFirebaseMessagingService(this) }
}

/**
 * In these provider functions the parameter scope is the same Scope passed in as this. Each
 * scope.get() is typed by the constructor parameter it fills.
 */
private fun Scope.provideSplashPresenter(scope: Scope) = SplashPresenter(scope.get())

/**
 * Takes no dependencies; the scope parameter is unused.
 */
private fun Scope.provideSchedulers(scope: Scope) = SchedulersProvider()

/**
 * The single constructor argument is resolved by type from the graph.
 */
private fun Scope.provideDeleteSavedSearchBus(scope: Scope) = DeleteSavedSearchBus(scope.get())

/**
 * Reads the default preferences file for the application context held by Koin.
 */
private fun Scope.provideSharedPreferences(scope: Scope): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(scope.androidContext())

/**
 * Both arguments are resolved by the types of the constructor parameters. The Firebase analytics
 * single in the same module is the one available source of FirebaseAnalytics.
 */
private fun Scope.provideFirebaseAnalyticsManager(scope: Scope) =
    FirebaseAnalyticsManager(scope.get(), scope.get())

/**
 * The SDK returns its own shared instance, so the single caches that same object rather than
 * making a new one.
 */
private fun Scope.provideFirebaseAnalytics(scope: Scope) =
    FirebaseAnalytics.getInstance(scope.androidContext())

/**
 * Receives the Android context registered when Koin started.
 */
private fun Scope.providePersistence(scope: Scope) =
    Persistence(scope.androidContext())

/**
 * Its one argument is resolved by type, and it is created on its first request.
 */
private fun Scope.provideSessionManager(scope: Scope) =
    SessionManager(scope.get())

/**
 * Passes the context and that same context's ContentResolver as two separate arguments.
 */
private fun Scope.provideWebUtils(scope: Scope) =
    WebUtils(scope.androidContext(), scope.androidContext().contentResolver)

/**
 * Built from the Android context held by Koin.
 */
private fun Scope.provideNetConnection(scope: Scope) =
    NetConnection(scope.androidContext())

private fun Scope.provideDrawableUtils(scope: Scope) =
    DrawableUtils()

/**
 * Its one argument is resolved by type from the graph.
 */
private fun Scope.provideErrorUtils(scope: Scope) =
    ErrorUtils(scope.get())

private fun Scope.provideDeviceDetectorTools(scope: Scope) =
    DeviceDetectorTools()

private fun Scope.provideTappingJackDetector(scope: Scope) =
    TappingJackDetector()

private fun Scope.provideConventionalComponent(scope: Scope) =
    ConventionalComponent()

/**
 * The only analytics provider here that takes the Android context directly.
 */
private fun Scope.provideAnalyticsTools(scope: Scope) =
    AnalyticsTools(scope.androidContext())

/**
 * Resolves two arguments by type from the graph.
 */
private fun Scope.provideAnalyticsTracker(scope: Scope) =
    AnalyticsTracker(scope.get(), scope.get())

private fun Scope.provideAnalyticsEventsPresenter(scope: Scope) =
    AnalyticsEventsPresenter(scope.get())

private fun Scope.provideAnalyticsLogger(scope: Scope) =
    AnalyticsLogger(scope.get())

private fun Scope.provideAnalyticsNotifications(scope: Scope) =
    AnalyticsNotifications(scope.get())

/**
 * Like the neighbouring analytics providers, it resolves one argument by type; any cycle among
 * these singles would fail only when one of them is first requested.
 */
private fun Scope.provideAnalyticsEventsBus(scope: Scope) =
    AnalyticsEventsBus(scope.get())

private fun Scope.provideAnalyticsRecorder(scope: Scope) =
    AnalyticsRecorder(scope.get())

private fun Scope.provideAnalyticsEventsCollector(scope: Scope) =
    AnalyticsEventsCollector(scope.get())

private fun Scope.provideAnalyticsEventsDispatcher(scope: Scope) =
    AnalyticsEventsDispatcher(scope.get())

private fun Scope.provideDeviceTokenRegistrar(scope: Scope) =
    DeviceTokenRegistrar()

/**
 * Gets the Context registered by androidContext at Koin startup and names the database file
 * "vagas-db". As a single, the builder runs once per Koin context.
 */
private fun Scope.provideAppDatabase(scope: Scope): AppDatabase {
    return Room.databaseBuilder(scope.get<Context>(), AppDatabase::class.java, "vagas-db")
        .fallbackToDestructiveMigration(false)
        .build()
}

/**
 * Asking for the DAO triggers creation of the AppDatabase single if it does not exist yet.
 */
private fun Scope.provideRecentSearchDao(scope: Scope): RecentSearchDao = scope.get<AppDatabase>().recentSearchDataDao()

/**
 * Comes from the same AppDatabase instance as the recent-search DAO.
 */
private fun Scope.provideRoleDao(scope: Scope): RoleDao = scope.get<AppDatabase>().roleDataDao()

/**
 * Always returns the jobsApi built at file initialisation, ignoring the scope.
 */
private fun Scope.provideApiService(scope: Scope): JobsApi = jobsApi

/**
 * Returns the same Moshi used to build the network client.
 */
private fun Scope.provideMoshi(scope: Scope): Moshi = moshi

/**
 * Takes no dependencies from the graph.
 */
private fun Scope.provideFirebaseMessagingService(scope: Scope) =
    MyFirebaseMessagingService()
