package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import api.TipOfTheDayResponse

/**
 * Property form of TipOfTheDayResponse.isValid(), as the tip presenter reads it: a tip is shown
 * only with a photo, a title and a description.
 */
internal val TipOfTheDayResponse.isValid: Boolean
    get() = isValid()
