/*
 * Declares the job-details data source, which fetches one job for a user token (closed jobs too,
 * on request) and sends a job application, each as a Single of the raw Retrofit Response.
 */
package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplication;
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationBody;
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

public interface JobDetailsRepository {
    /**
     * isJobClosed asks for the job even when it is expired or suspended.
     */
    Single<Response<JobDetails>> getJobDetails(String userToken, int jobId, boolean isJobClosed);

    /**
     * Because the answer is wrapped in Response, a refused application with a non-2xx status
     * arrives as a success value, not as an error.
     */
    Single<Response<JobApplication>> jobApplication(String userToken, JobApplicationBody jobApplicationBody);
}
