package br.com.lanlelin.jaya.vagas.domain.repository;

import br.com.lanlelin.jaya.vagas.datasource.model.JobRequest;
import br.com.lanlelin.jaya.vagas.datasource.model.JobsResults;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;

public interface JobsRepository {
    /**
     * areas and levels are both List<Long>, and three others are List<String>,
     * so swapping them still compiles.
     */
    Single<Response<JobsResults>> getJobs(String userToken, JobRequest jobRequest, List<String> benefits, List<Long> areas, List<Long> levels, List<String> locals, List<String> hiringTypes);
}
