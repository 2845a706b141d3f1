package api.request

/*
 * The request DTOs live in package request; these are the names SavedSearchPresenter imports
 * them under.
 */

typealias DeleteSearchRequest = request.DeleteSearchRequest
typealias SavedSearchesRequest = request.SavedSearchesRequest
