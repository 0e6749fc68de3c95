/*
 * Declares the mapping between the task contract types and the domain query types, exposed as a
 * Spring bean. The abstract methods describe field mappings whose bodies live in the implementing
 * class, while the default methods carry the conversions those bodies call: day strings to
 * start-of-day timestamps, pagination to a row window, timestamps to text and task status to
 * allowed actions. A query request flows in through the parameter mapping, and the repository
 * result flows out through the response mapping, which needs the request again for pagination.
 */
package com.taldevik.xcomponent.xtask.application.translator;

import com.taldevik.xcomponent.xtask.contract.model.Pagination;
import com.taldevik.xcomponent.xtask.contract.model.QueryTasksContract;
import com.taldevik.xcomponent.xtask.contract.model.TaskDto;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;
import com.taldevik.xcomponent.xtask.domain.repository.model.Limit;
import com.taldevik.xcomponent.xtask.domain.repository.model.QueryTasks;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface TaskAppTranslator {
	
	@Mappings({
		// Both created bounds are parsed as whole days, so each bound becomes midnight at the
		// start of its day.
		@Mapping(target = "createdFrom", expression = "java( toLocalDateTime8(request.getCreatedFrom()) )"),
		@Mapping(target = "createdTo", expression = "java( toLocalDateTime8(request.getCreatedTo()) )"),
		@Mapping(target = "limit", source = "request.pagination")
	})
	QueryTasks.In toQueryTasksParam(QueryTasksContract.Request request);
	
	@Mapping(target = "result", expression = "java( toQueryTasksResponseResult(out, request) )")
	QueryTasksContract.Response toQueryTasksResponse(QueryTasks.Out out, QueryTasksContract.Request request);
	
	@Mapping(target = "operations", expression = "java( toOperations(task.getStatus()) )")
	TaskDto toTaskDto(Task task);
	List<TaskDto> toTaskDtoList(List<Task> taskList);
	
	/**
	 * Returns a fresh list; only Init and Running tasks offer the Stop action, and a null or any
	 * other status yields an empty list.
	 */
	default List<String> toOperations(TaskStatus status) {
		List<String> result = new ArrayList<String>();
		
		if (status == null) {
			return result;
		}
		
		if (status == TaskStatus.Init
		|| status == TaskStatus.Running) {
			result.add(TaskStatus.Action.Stop.name());
		}
		
		return result;
	}
	
	
	default String toDateStr(LocalDateTime localDateTime) {
		if (localDateTime == null) {
			return null;
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		return localDateTime.format(formatter);
	}
	
	
	/**
	 * A null page request is replaced by a default Pagination.In, so Pagination.Out.from never
	 * receives null.
	 */
	default Pagination.Out toPaginationOut(Pagination.In paginationIn, int total) {
		return Pagination.Out.from(paginationIn==null ? new Pagination.In() : paginationIn, total);
	}
	
	default QueryTasksContract.Response.Result toQueryTasksResponseResult(QueryTasks.Out out, QueryTasksContract.Request request) {
		
		QueryTasksContract.Response.Result result = new QueryTasksContract.Response.Result();
		result.setTasks(toTaskDtoList(out.getTasks()));
		result.setPagination(toPaginationOut(request.getPagination(), out.getTotal()));
		return result;
	}
	
	default Limit toLimit(Pagination.In pagination) {
		// Without pagination, fall back to the first 20 rows
		if (pagination == null) {
			return Limit.builder().offset(0).count(20).build();
		}
		
		// Pages are numbered from 1: page 3 with page size 10 gives offset 20 and count 10.
		return Limit.builder().offset((pagination.getPageNo()-1)*pagination.getPageSize())
							  .count(pagination.getPageSize()).build();
	}
	
	/**
	 * Expects exactly the yyyyMMdd form; null or empty means no bound, and other text makes
	 * LocalDate.parse throw DateTimeParseException.
	 */
	default LocalDateTime toLocalDateTime8(String dateStr) {
		if (dateStr==null || dateStr.isEmpty()) {
			return null;
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		LocalDate date = LocalDate.parse(dateStr, formatter);
		return date.atStartOfDay();
	}

}
