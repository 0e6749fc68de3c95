/*
 * Answers a task query in three steps: the translator turns the contract request into repository
 * query parameters, the repository runs the query, and the translator builds the response from the
 * result.
 */
package com.taldevik.xcomponent.xtask.application.service;

import com.taldevik.xcomponent.xtask.application.translator.TaskAppTranslator;
import com.taldevik.xcomponent.xtask.contract.model.QueryTasksContract;
import com.taldevik.xcomponent.xtask.domain.repository.TaskQueryRepository;
import com.taldevik.xcomponent.xtask.domain.repository.model.QueryTasks;

import org.springframework.stereotype.Service;

@Service
public class QueryTasksService {
	private final TaskQueryRepository taskQueryRepository;
	private final TaskAppTranslator taskAppTranslator;
	
	public QueryTasksService(TaskQueryRepository taskQueryRepository, TaskAppTranslator taskAppTranslator) {
		this.taskQueryRepository = taskQueryRepository;
		this.taskAppTranslator = taskAppTranslator;
	}
	
	public QueryTasksContract.Response queryTasks(QueryTasksContract.Request request) {
		
		QueryTasks.In param = taskAppTranslator.toQueryTasksParam(request);
		
		QueryTasks.Out result = taskQueryRepository.queryTasks(param);
		
		// The original request is passed back in so its pagination can be echoed into the response
		// next to the total reported by the repository.
		return taskAppTranslator.toQueryTasksResponse(result, request);
	}
	
}
