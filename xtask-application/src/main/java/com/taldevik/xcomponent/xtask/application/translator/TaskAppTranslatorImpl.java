/*
 * Implements the mapping interface with explicit field-by-field copies, registered as a Spring
 * component. Each method returns null for null input, and the custom conversions come from the
 * interface's default methods: toLimit and toLocalDateTime8 when building query parameters,
 * toDateStr and toOperations when turning each task into its transfer object.
 */
package com.taldevik.xcomponent.xtask.application.translator;

import com.taldevik.xcomponent.xtask.contract.model.QueryTasksContract;
import com.taldevik.xcomponent.xtask.contract.model.TaskDto;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.repository.model.QueryTasks;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TaskAppTranslatorImpl implements TaskAppTranslator {

    @Override
    public QueryTasks.In toQueryTasksParam(QueryTasksContract.Request request) {
        if ( request == null ) {
            return null;
        }

        QueryTasks.In.InBuilder in = QueryTasks.In.builder();

        // A missing pagination still yields a limit, the default window of the first 20 rows.
        in.limit( toLimit( request.getPagination() ) );
        in.taskId( request.getTaskId() );
        in.tenantId( request.getTenantId() );
        in.type( request.getType() );
        in.ownerName( request.getOwnerName() );

        in.createdFrom( toLocalDateTime8( request.getCreatedFrom() ) );
        in.createdTo( toLocalDateTime8( request.getCreatedTo() ) );

        return in.build();
    }

    @Override
    public QueryTasksContract.Response toQueryTasksResponse(QueryTasks.Out out, QueryTasksContract.Request request) {
        // Returns null only when both arguments are null; otherwise a response wrapper is created
        // around the assembled result.
        if ( out == null && request == null ) {
            return null;
        }

        QueryTasksContract.Response response = new QueryTasksContract.Response();

        response.setResult( toQueryTasksResponseResult( out, request ) );

        return response;
    }

    @Override
    public TaskDto toTaskDto(Task task) {
        if ( task == null ) {
            return null;
        }

        TaskDto taskDto = new TaskDto();

        taskDto.setId( task.getId() );
        taskDto.setCreatedAt( toDateStr( task.getCreatedAt() ) );
        taskDto.setUpdatedAt( toDateStr( task.getUpdatedAt() ) );
        taskDto.setTenantId( task.getTenantId() );
        taskDto.setName( task.getName() );
        taskDto.setCategory( task.getCategory() );
        taskDto.setType( task.getType() );
        taskDto.setProgress( task.getProgress() );
        // Status is exposed as the enum constant's name; a null status leaves the field unset.
        if ( task.getStatus() != null ) {
            taskDto.setStatus( task.getStatus().name() );
        }
        taskDto.setOwnerId( task.getOwnerId() );
        taskDto.setOwnerName( task.getOwnerName() );
        taskDto.setStartedAt( toDateStr( task.getStartedAt() ) );
        taskDto.setEndedAt( toDateStr( task.getEndedAt() ) );
        taskDto.setMessage( task.getMessage() );

        // Operations are derived from the same status, so a null status gives an empty list rather
        // than null.
        taskDto.setOperations( toOperations( task.getStatus() ) );

        return taskDto;
    }

    @Override
    public List<TaskDto> toTaskDtoList(List<Task> taskList) {
        if ( taskList == null ) {
            return null;
        }

        // Sized to the input and filled in order, so each DTO sits at the same index as its task;
        // null tasks become null entries.
        List<TaskDto> list = new ArrayList<TaskDto>( taskList.size() );
        for ( Task task : taskList ) {
            list.add( toTaskDto( task ) );
        }

        return list;
    }
}
