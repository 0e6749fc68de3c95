/*
 * Persists and reads tasks and their sub-tasks through jOOQ, mostly filtering rows by tenant id
 * together with a task or sub-task id. Domain objects are converted by TaskTranslator into
 * generated T_TASK, T_SUB_TASK and T_TASK_CATEGORY records, and loaded records are converted back.
 * Plain models become INSERTs, while the typed transition objects (start, stop, status, progress,
 * success, fail, modify, batch stop) become UPDATEs. Loads can take SELECT ... FOR UPDATE row
 * locks, and the category upsert also writes a row, so both only have effect inside a transaction
 * the caller holds. Aggregate queries derive a parent task's progress, status counts and time span
 * from its sub-task rows.
 */
package com.taldevik.xcomponent.xtask.domain.repository;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.Tables;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TTaskCategory;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TSubTaskRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskCategoryRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskRecord;
import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToBatchStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToFail;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToSuccess;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToProgress;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStop;
import com.taldevik.xcomponent.xtask.domain.repository.model.StartedAtAndEndedAt;
import com.taldevik.xcomponent.xtask.domain.repository.model.SubTaskMatcher;
import com.taldevik.xcomponent.xtask.domain.translator.TaskTranslator;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.InsertValuesStepN;
import org.jooq.impl.DSL;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

/**
 * Spring bean with no state beyond its two injected collaborators; it opens no transactions
 * itself, so transaction scope comes from the caller.
 */
@Component
public class TaskRepository {

    /**
     * Converts domain models and transition objects to generated records, and converts loaded
     * records back to domain models.
     */
    private final TaskTranslator taskTranslator;

    /**
     * Executes every statement in this class.
     */
    private final DSLContext dslContext;

    public TaskRepository(TaskTranslator taskTranslator, DSLContext dslContext) {
        this.taskTranslator = taskTranslator;
        this.dslContext = dslContext;
    }

    /**
     * Inserts the parent row first, then all sub-tasks in one multi-row INSERT; a null sub-task
     * list stores only the parent row.
     */
    public void saveTask(Task task) {
        // 父任务
        TTaskRecord tTaskRecord = taskTranslator.toTaskRecord(task);
        dslContext
                .insertInto(Tables.T_TASK)
                .set(tTaskRecord)
                .execute();
        // 子任务
        List<SubTask> subTasks = task.getSubTasks();
        if (subTasks == null) {
            return;
        }
        List<TSubTaskRecord> subRecords = taskTranslator.toSubTaskRecords(subTasks);
        // Columns are listed in the table's field order, and each record's intoList() yields
        // values in that same order, so every value row lines up with the column list.
        InsertValuesStepN<TSubTaskRecord> insertStep = dslContext
                .insertInto(Tables.T_SUB_TASK)
                .columns(Tables.T_SUB_TASK.fields());
        for (TSubTaskRecord subRecord : subRecords) {
            insertStep.values(subRecord.intoList());
        }
        insertStep.execute();
    }

    /**
     * With no condition, jOOQ builds the WHERE from the record's primary key and puts only the
     * record's changed fields into SET, so the translator must fill the key fields.
     */
    public void saveTask(TaskToStart taskToStart) {
        TTaskRecord tTaskRecord = taskTranslator.toTaskRecord(taskToStart);
        dslContext
                .executeUpdate(tTaskRecord);
    }

    public void saveTask(TaskToStop taskToStop) {
        TTaskRecord tTaskRecord = taskTranslator.toTaskRecord(taskToStop);
        dslContext
                .executeUpdate(tTaskRecord);
    }

    /**
     * Status and progress are merged into one record so both change in a single UPDATE.
     */
    public void saveTask(TaskToStatus taskToStatus, TaskToProgress taskToProgress) {
        TTaskRecord tTaskRecord = taskTranslator.toTaskRecord(taskToStatus, taskToProgress);
        dslContext
                .executeUpdate(tTaskRecord);
    }

    public void saveTask(TaskToProgress taskToProgress) {
        TTaskRecord tTaskRecord = taskTranslator.toTaskRecord(taskToProgress);
        dslContext
                .executeUpdate(tTaskRecord);
    }

    /**
     * This statement touches only T_TASK; sub-task rows are removed by removeSubTaskOfMainTask.
     */
    public void removeTask(Task task) {
        dslContext
                .deleteFrom(Tables.T_TASK)
                .where(
                        Tables.T_TASK.ID.eq(task.getId())
                                .and(Tables.T_TASK.TENANT_ID.eq(task.getTenantId()))
                )
                .execute();
    }

    public void removeSubTaskOfMainTask(Task task) {
        dslContext
                .deleteFrom(Tables.T_SUB_TASK)
                .where(
                        Tables.T_SUB_TASK.TASK_ID.eq(task.getId())
                                .and(Tables.T_SUB_TASK.TENANT_ID.eq(task.getTenantId()))
                )
                .execute();
    }

    /**
     * Single-row insert, unlike the multi-row path in saveTask.
     */
    public void saveSubTask(SubTask subTask) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTask);
        dslContext
                .insertInto(Tables.T_SUB_TASK)
                .set(tSubTaskRecord)
                .execute();
    }

    public void saveSubTask(SubTaskToStart subTaskToStart) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTaskToStart);
        dslContext
                .executeUpdate(tSubTaskRecord);
    }

    public void saveSubTask(SubTaskToSuccess subTaskToSuccess) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTaskToSuccess);
        dslContext
                .executeUpdate(tSubTaskRecord);
    }

    public void saveSubTask(SubTaskToFail subTaskToFail) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTaskToFail);
        dslContext
                .executeUpdate(tSubTaskRecord);
    }

    public void saveSubTask(SubTaskToModify subTaskToModify) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTaskToModify);
        dslContext
                .executeUpdate(tSubTaskRecord);
    }

    /**
     * Applies one set of changes to many sub-tasks in a single UPDATE instead of one statement per
     * row.
     */
    public void saveSubTasks(SubTaskToBatchStop subTaskToBatchStop) {
        TSubTaskRecord tSubTaskRecord = taskTranslator.toSubTaskRecord(subTaskToBatchStop);
        // reset() clears the changed flag of ID and TENANT_ID, so they are left out of SET; the
        // target rows come from the explicit condition instead of the record's key.
        tSubTaskRecord.reset(Tables.T_SUB_TASK.ID);
        tSubTaskRecord.reset(Tables.T_SUB_TASK.TENANT_ID);
        // Example: idList [5, 9] with tenant 3 gives WHERE ID IN (5, 9) AND TENANT_ID = 3.
        Condition whereCondition =
                Tables.T_SUB_TASK.ID.in(subTaskToBatchStop.getIdList())
                        .and(Tables.T_SUB_TASK.TENANT_ID.eq(subTaskToBatchStop.getTenantId()));
        dslContext.executeUpdate(tSubTaskRecord, whereCondition);
    }

    @Nullable
    public Task loadTask(Long tenantId, Long taskId) {
        return loadTask(tenantId, taskId, false);
    }

    @Nullable
    public Task loadTask(Long tenantId, Long taskId, boolean onlyMain) {
        return loadTask(tenantId, taskId, onlyMain, false);
    }

    @Nullable
    public Task loadTask(Long tenantId, Long taskId, boolean onlyMain, boolean lock) {
        Condition cond = Tables.T_TASK.ID.eq(taskId)
                .and(Tables.T_TASK.TENANT_ID.eq(tenantId));

        TTaskRecord tTaskRecord;
        if (lock) {
            tTaskRecord = dslContext
                    .selectFrom(Tables.T_TASK)
                    .where(cond)
                    .forUpdate()
                    .fetchOne();
        } else {
            tTaskRecord = dslContext
                    .fetchOne(Tables.T_TASK, cond);
        }
        if (tTaskRecord == null) {
            return null;
        }
        // onlyMain skips the sub-task query, and the Task is built from the main row alone.
        if (onlyMain) {
            return taskTranslator.fromTaskRecord(tTaskRecord);
        } else {
            List<SubTask> subTasks = loadSubTasks(tenantId, taskId, lock);
            return taskTranslator.fromTaskRecord(tTaskRecord, subTasks);
        }
    }

    @Nullable
    public void syncTask(Task task, boolean lock) {
        Task loadedTask = loadTask(task.getTenantId(), task.getId(), task.getSubTasks() == null, lock);
        taskTranslator.updateTask(task, loadedTask);
    }

    @Nullable
    public SubTask loadSubTask(Long tenantId, Long subTaskId) {
        return loadSubTask(tenantId, subTaskId, false);
    }

    @Nullable
    public SubTask loadSubTask(Long tenantId, Long subTaskId, boolean lock) {
        Condition cond = Tables.T_SUB_TASK.ID.eq(subTaskId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));

        TSubTaskRecord tSubTaskRecord;
        if (lock) {
            tSubTaskRecord = dslContext
                    .selectFrom(Tables.T_SUB_TASK)
                    .where(cond)
                    .forUpdate()
                    .fetchOne();
        } else {
            tSubTaskRecord = dslContext
                    .fetchOne(Tables.T_SUB_TASK, cond);
        }
        return taskTranslator.fromSubTaskRecord(tSubTaskRecord);
    }

    @Nullable
    public void syncSubTask(SubTask subTask, boolean lock) {
        SubTask loadedSubTask = loadSubTask(subTask.getTenantId(), subTask.getId(), lock);
        taskTranslator.updateSubTask(subTask, loadedSubTask);
    }

    public List<SubTask> loadSubTasks(Long tenantId, Long taskId, boolean lock) {
        return loadSubTasks(tenantId, taskId, lock, null);
    }

    /**
     * Looks up sub-tasks by external id within a tenant. Several rows may share the id; they are
     * returned in ascending ID order and are locked when lock is true.
     */
    public List<SubTask> loadSubTasks(Long tenantId, String externalId, boolean lock) {
        Condition cond = Tables.T_SUB_TASK.EXTERNAL_ID.eq(externalId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));

        List<TSubTaskRecord> tSubTaskRecords;
        if (lock) {
            tSubTaskRecords = dslContext
                    .selectFrom(Tables.T_SUB_TASK)
                    .where(cond)
                    .orderBy(Tables.T_SUB_TASK.ID)
                    .forUpdate()
                    .fetchInto(TSubTaskRecord.class);
        } else {
            tSubTaskRecords = dslContext
                    .selectFrom(Tables.T_SUB_TASK)
                    .where(cond)
                    .orderBy(Tables.T_SUB_TASK.ID)
                    .fetchInto(TSubTaskRecord.class);
        }
        return taskTranslator.fromSubTaskRecords(tSubTaskRecords);
    }

    /**
     * Optional filter: a null matcher, or one without a status, returns all of the task's
     * sub-tasks. Otherwise STATUS is compared with the enum's name() string, the same form
     * groupStatusOfSubTasks parses back with valueOf.
     */
    public List<SubTask> loadSubTasks(Long tenantId, Long taskId, boolean lock, SubTaskMatcher subTaskMatcher) {
        Condition cond = Tables.T_SUB_TASK.TASK_ID.eq(taskId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));
        if (subTaskMatcher != null && subTaskMatcher.getStatus() != null) {
            cond = cond.and(Tables.T_SUB_TASK.STATUS.eq(subTaskMatcher.getStatus().name()));
        }

        List<TSubTaskRecord> tSubTaskRecords;
        if (lock) {
            tSubTaskRecords = dslContext
                    .selectFrom(Tables.T_SUB_TASK)
                    .where(cond)
                    .orderBy(Tables.T_SUB_TASK.ID)
                    .forUpdate()
                    .fetchInto(TSubTaskRecord.class);
        } else {
            tSubTaskRecords = dslContext
                    .selectFrom(Tables.T_SUB_TASK)
                    .where(cond)
                    .orderBy(Tables.T_SUB_TASK.ID)
                    .fetchInto(TSubTaskRecord.class);
        }
        return taskTranslator.fromSubTaskRecords(tSubTaskRecords);
    }

    public void lockByCategory(Long tenantId, String category) {
        // 若数据不存在则插入，若已存在则更新
        // 以此来锁住该行，不允许其他并发操作
        TTaskCategoryRecord tTaskCategoryRecord = taskTranslator.createCategoryRecordFrom(tenantId, category);
        // Upsert: a new key inserts the category record, while an existing key only sets
        // UPDATED_AT to now, truncated to whole seconds. Either write holds the row lock until the
        // caller's transaction ends, so a second caller with the same tenant and category waits
        // here.
        dslContext
                .insertInto(TTaskCategory.T_TASK_CATEGORY)
                .set(tTaskCategoryRecord)
                .onDuplicateKeyUpdate()
                .set(
                        TTaskCategory.T_TASK_CATEGORY.UPDATED_AT,
                        Timestamp.valueOf(LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)))
                .execute();
    }

    /**
     * Counts the tenant's tasks in the category whose status is one of
     * TaskStatus.notEndedStatusSets.
     */
    public Integer countTaskCategory(Long tenantId, String category) {
        Condition condition = Tables.T_TASK.CATEGORY.eq(category)
                .and(Tables.T_TASK.TENANT_ID.eq(tenantId))
                .and(Tables.T_TASK.STATUS.in(TaskStatus.notEndedStatusSets));
        return dslContext.fetchCount(Tables.T_TASK, condition);
    }

    @Nullable
    public Integer calcProgressOfSubTasks(Long tenantId, Long taskId) {
        Condition cond = Tables.T_SUB_TASK.TASK_ID.eq(taskId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));

        return dslContext
                .select(DSL.sum(Tables.T_SUB_TASK.PROGRESS).divide(DSL.count()))
                .from(Tables.T_SUB_TASK)
                .where(cond)
                .fetchOneInto(Integer.class);
    }

    /**
     * Counts sub-tasks per STATUS string and converts each key with TaskStatus.valueOf; for
     * example, three rows of one status and one of another yield two entries with counts 3 and 1.
     * Statuses with no sub-tasks are absent rather than 0, and a stored string that is not an enum
     * name makes valueOf throw IllegalArgumentException.
     */
    public Map<TaskStatus, Integer> groupStatusOfSubTasks(Long tenantId, Long taskId) {
        Condition cond = Tables.T_SUB_TASK.TASK_ID.eq(taskId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));
        return dslContext
                .select(Tables.T_SUB_TASK.STATUS, DSL.count())
                .from(Tables.T_SUB_TASK)
                .where(cond)
                .groupBy(Tables.T_SUB_TASK.STATUS)
                .fetchMap(Tables.T_SUB_TASK.STATUS, DSL.count())
                .entrySet()
                .stream()
                .collect(Collectors.toMap(e -> TaskStatus.valueOf(e.getKey()), Map.Entry::getValue));
    }

    /**
     * Takes the earliest STARTED_AT and latest ENDED_AT across the task's sub-tasks, aliased to
     * the names of the StartedAtAndEndedAt fields they map into. MIN and MAX skip NULLs, so rows
     * without an end time do not affect endedAt as long as another row has one, and with no
     * sub-tasks both values come back null.
     */
    public StartedAtAndEndedAt calcStartedAtAndEndedAtOfSubTasks(Long tenantId, Long taskId) {
        Condition cond = Tables.T_SUB_TASK.TASK_ID.eq(taskId)
                .and(Tables.T_SUB_TASK.TENANT_ID.eq(tenantId));
        return dslContext
                .select(
                        DSL.min(Tables.T_SUB_TASK.STARTED_AT).as("startedAt"),
                        DSL.max(Tables.T_SUB_TASK.ENDED_AT).as("endedAt")
                )
                .from(Tables.T_SUB_TASK)
                .where(cond)
                .fetchOneInto(StartedAtAndEndedAt.class);
    }
}
