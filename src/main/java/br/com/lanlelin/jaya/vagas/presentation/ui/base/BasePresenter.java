package br.com.lanlelin.jaya.vagas.presentation.ui.base;

import android.content.Context;

import app.remote.JobsApi;
import app.session.FirebaseAnalyticsManager;
import app.session.Persistence;
import app.session.SessionManager;
import br.com.lanlelin.jaya.vagas.domain.services.SchedulersProvider;
import br.com.lanlelin.jaya.vagas.presentation.utils.NetConnection;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import static org.koin.java.KoinJavaComponent.inject;

/**
 * Base presenter: holds the injected services every presenter uses and the requests it has
 * started.
 *
 * <p>Each service is resolved lazily from the global Koin context on first access, so Koin must
 * be started before one is read.
 */
public class BasePresenter implements Presenter {

    private final Lazy<Context> context = inject(Context.class);
    private final Lazy<SessionManager> sessionManager = inject(SessionManager.class);
    private final Lazy<Persistence> persistence = inject(Persistence.class);
    private final Lazy<JobsApi> networkApi = inject(JobsApi.class);
    private final Lazy<NetConnection> netConnection = inject(NetConnection.class);
    private final Lazy<FirebaseAnalyticsManager> firebaseAnalyticsManager =
            inject(FirebaseAnalyticsManager.class);
    private final Lazy<SchedulersProvider> schedulers = inject(SchedulersProvider.class);

    /**
     * The requests in flight. detachView clears it, so no answer reaches a screen that is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public Context getContext() {
        return context.getValue();
    }

    public SessionManager getSessionManager() {
        return sessionManager.getValue();
    }

    public Persistence getPersistence() {
        return persistence.getValue();
    }

    public JobsApi getNetworkApi() {
        return networkApi.getValue();
    }

    public NetConnection getNetConnection() {
        return netConnection.getValue();
    }

    public FirebaseAnalyticsManager getFirebaseAnalyticsManager() {
        return firebaseAnalyticsManager.getValue();
    }

    @Override
    public void onTakeView(BaseView view) {
        // Nothing to keep here: each subclass keeps its own typed view.
    }

    /**
     * Cancels every request still running. The presenter can start new ones after the next
     * onTakeView.
     */
    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * Runs single on the IO scheduler and hands its result to the observer that the supplier
     * returns, on the main thread.
     *
     * <p>The observer is not subscribed itself; a relay is. So one observer can serve several
     * requests: presenters keep an observer and send the same request again on retry. Disposing
     * the observer (usually in detachView) stops it from receiving anything; an observer that is
     * already disposed when the request starts is not called at all.
     */
    public <T> void addSingleDisposable(
            Single<T> single,
            Function0<? extends DisposableSingleObserver<T>> observer
    ) {
        subscribe(single, observer.invoke(), false);
    }

    /**
     * Like addSingleDisposable, for a subscriber that serves this one request: it is disposed once
     * it has received the answer or the error, so the presenter's next request (a retry too) gets
     * a new subscriber.
     */
    public <T> void addNewSingleDisposable(
            Single<T> single,
            Function0<? extends DisposableSingleObserver<T>> observer
    ) {
        subscribe(single, observer.invoke(), true);
    }

    private <T> void subscribe(
            Single<T> single,
            final DisposableSingleObserver<T> target,
            final boolean disposeWhenDone
    ) {
        if (target == null || target.isDisposed()) {
            return;
        }
        SchedulersProvider provider = schedulers.getValue();
        disposables.add(
                single.subscribeOn(provider.getIOScheduler())
                        .observeOn(provider.getUIScheduler())
                        .subscribeWith(new DisposableSingleObserver<T>() {
                            @Override
                            public void onSuccess(T value) {
                                disposables.delete(this);
                                if (!target.isDisposed()) {
                                    try {
                                        target.onSuccess(value);
                                    } finally {
                                        if (disposeWhenDone) {
                                            target.dispose();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposables.delete(this);
                                if (!target.isDisposed()) {
                                    try {
                                        target.onError(e);
                                    } finally {
                                        if (disposeWhenDone) {
                                            target.dispose();
                                        }
                                    }
                                }
                            }
                        })
        );
    }
}
