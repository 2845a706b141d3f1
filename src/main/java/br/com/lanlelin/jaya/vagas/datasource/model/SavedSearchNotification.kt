package br.com.lanlelin.jaya.vagas.datasource.model

/** A saved-search notification: the saved search it is about and how many new jobs it found. */
data class SavedSearchNotification(
    val id: Int,
    val count: Int
)
