/*
 * Converts between task and sub-task domain objects, request models and database records, as a
 * MapStruct interface whose implementation is generated and exposed as a Spring bean. Creating a
 * task fills in server-side fields (ids from the supplied generator, second-truncated timestamps,
 * zero progress, status Init) and builds its sub-tasks with the parent's id. The other methods
 * copy properties by name between domain objects and records, or update an existing object in
 * place. The default methods supply the clock values and the value conversions that the mapping
 * expressions use.
 */
package com.taldevik.xcomponent.xtask.domain.translator;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TSubTaskRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskCategoryRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskRecord;
import com.taldevik.xcomponent.xtask.common.model.TaskIdGenerator;
import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToBatchStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToFail;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToSuccess;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.TaskToProgress;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStop;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface TaskTranslator {

    /**
     * The subTasks expression reads the id from the task being built, so the parent id has to be
     * set on it before the sub-tasks are mapped, or each sub-task gets a null taskId.
     */
    @Mappings({
            @Mapping(target = "createdAt", expression = "java( localDateTimeNow() )"),
            @Mapping(target = "updatedAt", expression = "java( localDateTimeNow() )"),
            @Mapping(target = "id", expression = "java( idGenerator.nextId() )"),
            @Mapping(target = "progress", constant = "0"),
            @Mapping(target = "status", constant = "Init"),
            @Mapping(target = "subTasks", expression = "java( createSubTasksFrom(source.getSubTasks(), task.getId(), idGenerator) )")
    })
    Task createFrom(TaskToCreate source, TaskIdGenerator idGenerator);

    /**
     * The taskId parameter is written straight to the sub-task, and every call takes a fresh id
     * from the generator.
     */
    @Mappings({
            @Mapping(target = "createdAt", expression = "java( localDateTimeNow() )"),
            @Mapping(target = "updatedAt", expression = "java( localDateTimeNow() )"),
            @Mapping(target = "id", expression = "java( idGenerator.nextId() )"),
            @Mapping(target = "taskId", source = "taskId"),
            @Mapping(target = "progress", constant = "0"),
            @Mapping(target = "status", constant = "Init")
    })
    SubTask createSubTaskFrom(SubTaskToCreate source, Long taskId, TaskIdGenerator idGenerator);

    /**
     * Null input gives null rather than an empty list, and an empty list gives an empty list.
     * Order is kept, and each element draws its own id, so three inputs use three nextId calls.
     */
    default List<SubTask> createSubTasksFrom(List<SubTaskToCreate> tasks, Long taskId, TaskIdGenerator idGenerator) {
        if (tasks == null) {
            return null;
        }

        return tasks.stream()
                .map(subTaskToCreate -> createSubTaskFrom(subTaskToCreate, taskId, idGenerator))
                .collect(Collectors.toList());
    }

    /**
     * The idList comes from the separate parameter, and all other fields are copied by name from
     * the stop request.
     */
    @Mapping(target = "idList", source = "subTaskIdList")
    SubTaskToBatchStop toBatchStop(SubTaskToStop source, List<Long> subTaskIdList);

    /**
     * Writes the source's properties into the existing task rather than returning a new object.
     */
    void updateTask(@MappingTarget Task task, Task source);

    List<Task> fromTaskRecords(List<TTaskRecord> taskRecords);

    Task fromTaskRecord(TTaskRecord taskRecord);

    @Mapping(target = "subTasks", source = "subTasks")
    Task fromTaskRecord(TTaskRecord taskRecord, List<SubTask> subTasks);

    List<TSubTaskRecord> toSubTaskRecords(List<SubTask> source);

    SubTask fromSubTaskRecord(TSubTaskRecord taskRecord);

    void updateSubTask(@MappingTarget SubTask subTask, SubTask source);

    List<SubTask> fromSubTaskRecords(List<TSubTaskRecord> taskRecords);

    TTaskRecord toTaskRecord(Task source);

    TTaskRecord toTaskRecord(TaskToStart source);

    TTaskRecord toTaskRecord(TaskToStop source);

    /**
     * Two sources feed one record, so these properties are each tied to a single source. Identity,
     * tenant and start/end times come from the status side, and updatedAt comes from the progress
     * side.
     */
    @Mappings({
            @Mapping(target = "id", source = "taskToStatus.id"),
            @Mapping(target = "tenantId", source = "taskToStatus.tenantId"),
            @Mapping(target = "updatedAt", source = "taskToProgress.updatedAt"),
            @Mapping(target = "startedAt", source = "taskToStatus.startedAt"),
            @Mapping(target = "endedAt", source = "taskToStatus.endedAt")
    })
    TTaskRecord toTaskRecord(TaskToStatus taskToStatus, TaskToProgress taskToProgress);

    TTaskRecord toTaskRecord(TaskToProgress source);

    TSubTaskRecord toSubTaskRecord(SubTask source);

    TSubTaskRecord toSubTaskRecord(SubTaskToStart source);

    TSubTaskRecord toSubTaskRecord(SubTaskToSuccess source);

    /**
     * Failure messages are cut to 1000 characters before storage. A 1500-character message keeps
     * its first 1000, and null stays null.
     */
    @Mapping(target = "message", expression = "java( truncateStringLength(subTaskToFail.getMessage(), 1000) )")
    TSubTaskRecord toSubTaskRecord(SubTaskToFail subTaskToFail);

    TSubTaskRecord toSubTaskRecord(SubTaskToModify source);

    TSubTaskRecord toSubTaskRecord(SubTaskToBatchStop source);

    /**
     * Both timestamps come from timestampNow, so they are second-precision Timestamps rather than
     * LocalDateTime.
     */
    @Mappings({
            @Mapping(target = "tenantId", source = "tenantId"),
            @Mapping(target = "category", source = "category"),
            @Mapping(target = "createdAt", expression = "java( timestampNow() )"),
            @Mapping(target = "updatedAt", expression = "java( timestampNow() )")
    })
    TTaskCategoryRecord createCategoryRecordFrom(Long tenantId, String category);

    /**
     * Drops fractions of a second, so 10:15:30.789 becomes 10:15:30, using the system clock and
     * default zone.
     */
    default LocalDateTime localDateTimeNow() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    default Timestamp timestampNow() {
        return Timestamp.valueOf(localDateTimeNow());
    }

    /**
     * Null-safe conversion that MapStruct can pick for any LocalDateTime property mapped to a
     * Timestamp.
     */
    default Timestamp localDateTimeToTimestamp(LocalDateTime localDateTime) {
        return localDateTime == null ? null : Timestamp.valueOf(localDateTime);
    }

    /**
     * Returns the string unchanged when it already fits. A length of 3 turns "abcdef" into "abc".
     */
    default String truncateStringLength(String raw, int length) {
        if (raw == null) {
            return null;
        }
        if (raw.length() > length) {
            return raw.substring(0, length);
        }
        return raw;
    }
}
