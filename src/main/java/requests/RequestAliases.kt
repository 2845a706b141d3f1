package requests

/*
 * The request DTOs live in package request; these are the names the presenters and a few use
 * cases import them under.
 */

typealias DeleteSearchRequest = request.DeleteSearchRequest
typealias GetJobsRequest = request.GetJobsRequest
typealias GetTipOfTheDayRequest = request.GetTipOfTheDayRequest
typealias GetUserPhotoRequest = request.GetUserPhotoRequest
typealias HistoricStatusRequest = request.HistoricStatusRequest
typealias JobApplicationRequest = request.JobApplicationRequest
typealias JobDetailsRequest = request.JobDetailsRequest
typealias RecommendationDetailsRequest = request.RecommendationDetailsRequest
typealias SaveSearchRequest2 = request.SaveSearchRequest2
