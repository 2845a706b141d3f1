package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.recommendations

import android.content.Context
import api.ErrorResponse
import api.match.MatchCardResponse
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.domain.subscribers.RecommendationsSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.MatchCardUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter

/**
 * Builds a RecommendationsSubscriber with the argument names the recommendations screen uses:
 * onSuccess, onErrorBody (the server answered with an error) and onError (the request failed).
 * No menu fragment is given, so the menu badge is left to the dashboard's match card.
 */
internal fun RecommendationsSubscriber(
    matchUseCase: MatchCardUseCase,
    view: BaseView,
    context: Context,
    presenter: SessionPresenter,
    sessionManager: SessionManager,
    onErrorBody: (ErrorResponse) -> Unit,
    onError: (Throwable) -> Unit,
    onSuccess: (MatchCardResponse) -> Unit
): RecommendationsSubscriber = RecommendationsSubscriber(
    view, context, null, presenter, sessionManager, matchUseCase, onSuccess, onErrorBody, onError
)
