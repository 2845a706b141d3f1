package androidx.activity;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.q0_2;
import androidx.room.u0_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.c_2$a;
import androidx.work.impl.utils.c_2$b;
import androidx.work.impl.w0_2;

import api.RecentSearchesMapper;

import br.com.lanlelin.jaya.vagas.datasource.database.recents.RecentSearch;
import br.com.lanlelin.jaya.vagas.datasource.model.MatchCard;
import br.com.lanlelin.jaya.vagas.datasource.remote.SessionRepositoryImpl;
import br.com.lanlelin.jaya.vagas.domain.services.CallbackDispatcher;
import br.com.lanlelin.jaya.vagas.domain.services.ServiceCallback;
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseScreen;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsViews;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RecentSearchesPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.RolesPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.SearchPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListAdapter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.list.HistoricListScreen;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.match.MatchCardsAdapter;
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.base.g0_2;
import com.google.common.collect.l1_2;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.UUID;

// Runs the call selected by a_5 with the stored target and argument.
public final class m_2 implements Runnable {
    /**
     * Set once at construction, so every instance always takes the same branch of run.
     */
    public final int a_5;
    public final Object b_5;
    public final Object c;

    /**
     * The index is stored without a check. A value with no matching case, including a negative
     * one, falls to the default branch rather than failing here.
     */
    public m_2(Object target, Object argument, int index) {
        a_5 = index;
        b_5 = target;
        c = argument;
    }

    @Override
    public final void run() {
        // Each branch casts b_5 and c to the types its call expects, so the pair given to the
        // constructor must match the index. A mismatch shows up only when run executes, as a
        // ClassCastException. Null fields pass every cast unchanged.
        switch (a_5) {
            case 0:
                i_2$i.a((i_2) b_5, (t_2) c);
                return;
            case 1:
                androidx.appcompat.app.l_2.c_2.a((androidx.appcompat.app.l_2.c_2) b_5, (Runnable) c);
                return;
            case 2:
                androidx.compose.ui.platform.v_2.l_2.a((androidx.compose.ui.platform.v_2) b_5, (LongSparseArray) c);
                return;
            case 3:
                androidx.constraintlayout.motion.widget.z_2.a((androidx.constraintlayout.motion.widget.z_2) b_5,
                        (View[]) c);
                return;
            case 4:
                androidx.core.content.res.i_2.f_2.a((androidx.core.content.res.i_2.f_2) b_5, (Typeface) c);
                return;
            case 5:
                androidx.fragment.app.g_2.h((androidx.fragment.app.g_2.c_2) b_5, (q0_2.c_2) c);
                return;
            case 6:
                androidx.lifecycle.i_2.a((androidx.lifecycle.i_2) b_5, (Runnable) c);
                return;
            case 7:
                // Arguments always go in field order, b_5 then c, whatever class owns the call.
                // Here the u0_2 instance sits in c, as the g_2, presenter and adapter instances do
                // in cases 9, 20, 22 and 23.
                u0_2.a((Runnable) b_5, (u0_2) c);
                return;
            case 8:
                androidx.work.impl.background.greedy.d_2.a((androidx.work.impl.background.greedy.d_2) b_5,
                        (androidx.work.impl.y_2) c);
                return;
            case 9:
                androidx.work.impl.constraints.trackers.g_2.a((List) b_5,
                        (androidx.work.impl.constraints.trackers.g_2) c);
                return;
            case 10:
                c_2$a.a((WorkDatabase) b_5, (w0_2) c);
                return;
            case 11:
                c_2$b.a((w0_2) b_5, (UUID) c);
                return;
            case 12:
                SessionRepositoryImpl.showToast((SessionRepositoryImpl) b_5, (String) c);
                return;
            case 13:
                // c is passed without a cast, so this branch accepts an argument of any type. Only
                // b_5 must be a ServiceCallback.
                CallbackDispatcher.deliverResult((ServiceCallback) b_5, c);
                return;
            case 14:
                BaseScreen.showErrorMessage((BaseScreen) b_5, (ErrorMessages) c);
                return;
            case 15:
                SearchDetailsViews.updateIcon((TextView) b_5, (ImageView) c);
                return;
            case 16:
                RecentSearchesPresenter.runSaveRecentSearch((RecentSearchesPresenter) b_5, (RecentSearch) c);
                return;
            case 17:
                RecentSearchesPresenter.runBuildRecentsListFromStore((RecentSearchesPresenter) b_5, (List) c);
                return;
            case 18:
                RecentSearchesPresenter.runStoreRecentsSearchs((RecentSearchesPresenter) b_5,
                        (RecentSearchesMapper) c);
                return;
            case 19:
                RolesPresenter.storeRolesAndNotify((RolesPresenter) b_5, (List) c);
                return;
            case 20:
                SearchPresenter.updateRoleListIfNotEmpty((List) b_5, (SearchPresenter) c);
                return;
            case 21:
                SearchPresenter.runSearchInDatabase((SearchPresenter) b_5, (String) c);
                return;
            case 22:
                HistoricListAdapter.updateList((HistoricListScreen) b_5, (HistoricListAdapter) c);
                return;
            case 23:
                MatchCardsAdapter.showCard((MatchCard) b_5, (MatchCardsAdapter) c);
                return;
            case 24:
                JobInfoSchedulerService.a((JobInfoSchedulerService) b_5, (JobParameters) c);
                return;
            case 25:
                com.google.android.material.datepicker.f_2.b((com.google.android.material.datepicker.f_2) b_5,
                        (String) c);
                return;
            case 26:
                com.google.common.util.concurrent.j_2.a((com.google.common.util.concurrent.j_2) b_5, (l1_2) c);
                return;
            case 27:
                com.google.common.util.concurrent.p_2.a((g0_2) b_5, (Runnable) c);
                return;
            // Catches index 28 and every other unmatched value, so an out-of-range index runs this
            // call instead of doing nothing. It then fails unless the fields hold a UserMetadata
            // and a List.
            default:
                UserMetadata.b((UserMetadata) b_5, (List) c);
                return;
        }
    }
}
