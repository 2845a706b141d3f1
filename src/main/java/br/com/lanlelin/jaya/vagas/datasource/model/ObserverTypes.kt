package br.com.lanlelin.jaya.vagas.datasource.model

/**
 * Kinds of bus events. The data each one carries: JOB_APPLICATION_SUCCESS the applied job id,
 * SAVE_SEARCH_SUCCESS and DELETE_SEARCH_SUCCESS the SavedSearch, the others nothing.
 */
enum class ObserverTypes {
    UPDATE_USER,
    UPDATE_USER_PICTURE,
    LOGOUT,
    SAVE_SEARCH_SUCCESS,
    DELETE_SEARCH_SUCCESS,
    ROLE_SAVED_IN_DATABASE,
    JOB_APPLICATION_SUCCESS
}
