package br.com.lanlelin.jaya.vagas.datasource.remote;

import app.remote.JobsApi;
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplication;
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationBody;
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails;
import br.com.lanlelin.jaya.vagas.domain.repository.JobDetailsRepository;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Response;

/**
 * Job details and applications. Written in Java because the two details endpoints differ only in
 * the nullability Kotlin gives their body type, which Java does not see.
 */
public class JobDetailsRepositoryImpl implements JobDetailsRepository {

    private final JobsApi networkApi;

    public JobDetailsRepositoryImpl(JobsApi networkApi) {
        this.networkApi = networkApi;
    }

    /**
     * A closed job (expired or suspended) is only found through getJobClosed, which asks the
     * server to include such jobs; an open one through getJob.
     */
    @Override
    public Single<Response<JobDetails>> getJobDetails(String userToken, int jobId, boolean isJobClosed) {
        return isJobClosed
                ? networkApi.getJobClosed(userToken, jobId, true)
                : networkApi.getJob(userToken, jobId);
    }

    @Override
    public Single<Response<JobApplication>> jobApplication(String userToken, JobApplicationBody jobApplicationBody) {
        return networkApi.jobApplication(userToken, jobApplicationBody);
    }
}
