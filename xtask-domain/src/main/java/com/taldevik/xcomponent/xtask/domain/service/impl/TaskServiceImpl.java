/*
 * Manages main tasks and their sub-tasks through TaskRepository. Each sub-task change follows the
 * same order: lock or refresh the sub-task, get a transition object from the SubTask model, save
 * it, then recompute the parent task's status and progress from aggregate queries over all of its
 * sub-tasks. Mutating methods run in a transaction with a 30 second timeout. It rolls back on
 * exceptions other than TaskNoRollbackException, which stopTask throws so that the sub-tasks it
 * did stop stay committed. An optional listener and executor, set through registerListener,
 * receive a stop event asynchronously.
 */
package com.taldevik.xcomponent.xtask.domain.service.impl;

import com.taldevik.xcomponent.xtask.common.model.TaskIdGenerator;
import com.taldevik.xcomponent.xtask.domain.exception.TaskLimitExceededException;
import com.taldevik.xcomponent.xtask.domain.exception.TaskNoRollbackException;
import com.taldevik.xcomponent.xtask.domain.exception.TaskNotFoundException;
import com.taldevik.xcomponent.xtask.domain.exception.TaskStatusException;
import com.taldevik.xcomponent.xtask.domain.model.BaseModel;
import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToBatchStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToFail;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToSuccess;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.TaskToProgress;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStatus;
import com.taldevik.xcomponent.xtask.domain.model.event.TaskEvent;
import com.taldevik.xcomponent.xtask.domain.model.event.TaskEventListener;
import com.taldevik.xcomponent.xtask.domain.repository.TaskRepository;
import com.taldevik.xcomponent.xtask.domain.repository.model.StartedAtAndEndedAt;
import com.taldevik.xcomponent.xtask.domain.repository.model.SubTaskMatcher;
import com.taldevik.xcomponent.xtask.domain.service.TaskService;
import com.taldevik.xcomponent.xtask.domain.translator.TaskTranslator;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskServiceImpl implements TaskService {
    private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);
    private final TaskIdGenerator idGenerator;
    private final TaskTranslator taskTranslator;
    private final TaskRepository taskRepository;
    /**
     * Stays null until registerListener runs; stopTask publishes its event only when both this and
     * executorService are set.
     */
    private TaskEventListener eventListener;
    private ExecutorService executorService;

    /**
     * The event listener and executor are not constructor dependencies; a task service built here
     * publishes no events until registerListener is called.
     */
    public TaskServiceImpl(TaskRepository taskRepository, TaskTranslator taskTranslator, TaskIdGenerator idGenerator) {
        this.taskRepository = taskRepository;
        this.taskTranslator = taskTranslator;
        this.idGenerator = idGenerator;
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public Task createTask(TaskToCreate taskToCreate) {
        // 校验
        taskToCreate.verify();
        // verify() runs first, so a rejected request never takes the category lock or touches the
        // repository.
        final Long tenantId = taskToCreate.getTenantId();
        // 锁租户任务数量记录
        taskRepository.lockByCategory(tenantId, taskToCreate.getCategory());
        // 检查可创建租户任务数量范围
        Integer sizeOfCategory = taskRepository.countTaskCategory(tenantId, taskToCreate.getCategory());
        // The count is read after lockByCategory in the same transaction, so the check and the
        // save below happen under that lock. Since the test is >=, a limit of 5 with 5 existing
        // tasks throws, 4 existing lets this one through as the fifth, and a limit of 0 blocks
        // every creation.
        if (sizeOfCategory >= taskToCreate.getLimitOfCategory()) {
            throw TaskLimitExceededException.create(String.format("\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff1a\u5df2\u8fbe\u53ef\u521b\u5efa\u4efb\u52a1\u6570\u91cf\u4e0a\u9650[%s]", taskToCreate.getLimitOfCategory()));
        }
        Task task = taskTranslator.createFrom(taskToCreate, idGenerator);
        // 任务名为空时，使用任务ID作为任务名
        if (task.getName() == null || task.getName().isEmpty()) {
            // Null and empty names are both replaced; a task with id 1024 gets the name "1024".
            task.setName(String.valueOf(task.getId()));
        }
        // 存数据库
        taskRepository.saveTask(task);
        return task;
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void removeTask(Long tenantId, Long taskId) {
        // A missing task is reported with IllegalArgumentException here, while the stop and
        // sub-task paths use TaskNotFoundException.
        Task task = taskRepository.loadTask(tenantId, taskId, true);
        if (task == null) {
            throw new IllegalArgumentException(String.format("\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff1a\u67e5\u8be2\u4e0d\u5230\u4e3b\u4efb\u52a1\u6570\u636e[%d][%d]", tenantId, taskId));
        }
        // 删除任务数据
        taskRepository.removeTask(task);
        // Both deletes share one transaction, so a failure while removing the sub-tasks also rolls
        // back removal of the main task.
        taskRepository.removeSubTaskOfMainTask(task);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public SubTask createSubTask(Long taskId, SubTaskToCreate subTaskToCreate) {
        // 校验
        subTaskToCreate.verify();
        final Long tenantId = subTaskToCreate.getTenantId();
        // 检查主任务
        Task task = taskRepository.loadTask(tenantId, taskId, true);
        if (task == null) {
            throw new IllegalArgumentException(String.format("\u53c2\u6570\u6821\u9a8c\u5931\u8d25\uff1a\u67e5\u8be2\u4e0d\u5230\u4e3b\u4efb\u52a1\u6570\u636e[%d][%d]", tenantId, taskId));
        }
        // The parent is only checked for existence here; the new sub-task is linked by the taskId
        // argument.
        SubTask subTask = taskTranslator.createSubTaskFrom(subTaskToCreate, taskId, idGenerator);
        // 存数据库
        taskRepository.saveSubTask(subTask);
        // 顺带同步主任务数据
        syncTaskStatusAndProgress(subTask.getTenantId(), subTask.getTaskId());
        return subTask;
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void startSubTask(Long tenantId, Long subTaskId) {
        // A limitation of 0 skips the running-count check entirely, because that check only runs
        // when the value is greater than zero.
        startSubTask(tenantId, subTaskId, 0);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void startSubTask(Long tenantId, Long subTaskId, int concurrencyLimitation) {
        // 查询子任务
        SubTask subTask = taskRepository.loadSubTask(tenantId, subTaskId);
        if (subTask == null) {
            // The sub-task is loaded without the lock flag here; the lock is taken by syncSubTask
            // in the overload this delegates to.
            throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u5b50\u4efb\u52a1[\u79df\u6237ID=%d, \u5b50\u4efb\u52a1ID=%d]", tenantId, subTaskId));
        }
        startSubTask(subTask, concurrencyLimitation);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void startSubTask(SubTask subTask) {
        startSubTask(subTask, 0);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void startSubTask(SubTask subTask, int concurrencyLimitation) {
        // 锁子任务数据
        taskRepository.syncSubTask(subTask, true);
        // Stays null when no concurrency limit applies, which later selects the overload that
        // loads and locks the parent itself.
        Task task = null;
        // 对入参的任务启动，检查主任务运行实例并发上限
        if (concurrencyLimitation > 0) {
            // 锁定主任务，后续同步主任务数据时复用
            task = taskRepository.loadTask(subTask.getTenantId(), subTask.getTaskId(), true, true);
            if (task == null) {
                throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u6240\u5c5e\u4e3b\u4efb\u52a1[\u79df\u6237ID=%d, \u4e3b\u4efb\u52a1ID=%d]", subTask.getTenantId(), subTask.getTaskId()));
            }
            // 计算子任务状态分组统计
            Integer runningCount = Optional.ofNullable(taskRepository.groupStatusOfSubTasks(task.getTenantId(), task.getId()).get(TaskStatus.Running)).orElse(0);
            if (runningCount >= concurrencyLimitation) {
                throw TaskLimitExceededException.create("\u8fd0\u884c\u4e2d\u7684\u5b50\u4efb\u52a1\u5df2\u8d85\u8fc7\u8bbe\u5b9a\u7684\u4e0a\u9650");
            }
        }
        // Any rule on which states may be started lives in SubTask.start(); this method adds only
        // the concurrency check.
        SubTaskToStart subTaskToStart = subTask.start();
        // 存数据库
        taskRepository.saveSubTask(subTaskToStart);
        // 同步主任务数据
        if (task == null) {
            // No parent was loaded on the unlimited path, so the id-based overload loads it. When
            // a limit applied, the parent already fetched under the same lock flags is reused.
            syncTaskStatusAndProgress(subTask.getTenantId(), subTask.getTaskId());
        } else {
            syncTaskStatusAndProgress(task);
        }
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void stopTask(Long tenantId, Long taskId) {
        Task task = taskRepository.loadTask(tenantId, taskId, true);
        if (task == null) {
            throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u4e3b\u4efb\u52a1[\u79df\u6237ID=%d, \u4e3b\u4efb\u52a1ID=%d]", tenantId, taskId));
        }
        // A task already Stopped returns before any sub-task is read, so no stop event is sent.
        if (TaskStatus.Stopped == task.getStatus()) {
            return;
        }
        stopTask(task);
    }

    @Override
    @SneakyThrows
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void stopTask(Task task) {
        // Two separate queries split sub-tasks into Init ones, which can be stopped now, and
        // Running ones, which cannot.
        SubTaskMatcher matcher = SubTaskMatcher.builder().status(TaskStatus.Init).build();
        List<SubTask> subTasks = taskRepository.loadSubTasks(task.getTenantId(), task.getId(), true, matcher);
        matcher = SubTaskMatcher.builder().status(TaskStatus.Running).build();
        List<SubTask> runningSubTasks = taskRepository.loadSubTasks(task.getTenantId(), task.getId(), true, matcher);
        // Covers three outcomes. With no Init and no Running sub-tasks, nothing happens. With no
        // Init but some Running, TaskStatusException rolls back a transaction that changed
        // nothing. With Init sub-tasks present, they are stopped, and running ones are reported
        // after the commit-safe exception below.
        if (subTasks.isEmpty()) {
            if (runningSubTasks.isEmpty()) {
                // 不做任何处理
                return;
            }
            String reason = "\u5f53\u524d\u65e0\u6cd5\u7acb\u523b\u7ec8\u6b62\u4efb\u52a1\u3002\u56e0\u4e3a\u6b64\u4efb\u52a1\u4e2d\u6709[%d]\u4e2a\u5b50\u4efb\u52a1\u4ecd\u5728\u8fd0\u884c\u4e2d\u65e0\u6cd5\u88ab\u505c\u6b62\u3002\u4e0d\u7528\u62c5\u5fc3\uff0c\u4e00\u65e6\u6240\u6709\u5b50\u4efb\u52a1\u90fd\u8fd0\u884c\u5b8c\u6210\u540e\uff0c\u4e3b\u4efb\u52a1\u5c06\u4f1a\u81ea\u52a8\u7ed3\u675f\u3002";
            throw TaskStatusException
                    .create(String.format(reason, runningSubTasks.size()));
        }
        // 子任务将所有Init任务执行stop指令（批量指令）
        List<SubTaskToStop> subTaskToStopList = subTasks.stream().map(SubTask::stop).collect(Collectors.toList());
        // subTasks is non-empty at this point, so get(0) exists. The first stop command is passed
        // to toBatchStop together with the ids of every Init sub-task, so a single save covers the
        // whole batch.
        SubTaskToBatchStop batchStop = taskTranslator.toBatchStop(subTaskToStopList.get(0), subTasks.stream().map(BaseModel::getId).collect(Collectors.toList()));
        // 存数据库
        taskRepository.saveSubTasks(batchStop);
        // 同步主任务数据
        Task syncedTask = syncTaskStatusAndProgress(task.getTenantId(), task.getId());
        // 发送主任务STOP事件
        try {
            if (eventListener != null && executorService != null) {
                final TaskEvent event = TaskEvent.builder().task(syncedTask).subTasks(subTasks).build();
                // The listener runs on the executor thread, so it may run before this transaction
                // commits. Exceptions thrown inside the listener are not caught by this block.
                executorService.execute(() -> eventListener.postStop(event));
            }
        } catch (Throwable ex) {
            // Catches failures of building or submitting the event, such as the executor rejecting
            // it, so a publishing problem never rolls back the stops already saved.
            log.warn("\u4efb\u52a1postStop\u4e8b\u4ef6\u53d1\u5e03\u5f02\u5e38\uff01", ex);
        }
        if (!runningSubTasks.isEmpty()) {
            String reason = "\u5f53\u524d\u65e0\u6cd5\u7acb\u523b\u7ec8\u6b62\u4efb\u52a1\u3002\u56e0\u4e3a\u6b64\u4efb\u52a1\u4e2d\u6709[%d]\u4e2a\u5b50\u4efb\u52a1\u4ecd\u5728\u8fd0\u884c\u4e2d\u65e0\u6cd5\u88ab\u505c\u6b62\uff0c\u5c3d\u7ba1\u5176\u4ed6\u7684[%d]\u4e2a\u672a\u8fd0\u884c\u7684\u5b50\u4efb\u52a1\u5df2\u88ab\u6210\u529f\u505c\u6b62\u3002\u4e0d\u7528\u62c5\u5fc3\uff0c\u4e00\u65e6\u6240\u6709\u5b50\u4efb\u52a1\u90fd\u8fd0\u884c\u5b8c\u6210\u540e\uff0c\u4e3b\u4efb\u52a1\u5c06\u4f1a\u81ea\u52a8\u7ed3\u675f\u3002";
            // TaskNoRollbackException is excluded from rollback, so this reports the running
            // sub-tasks while keeping the Init ones stopped. For example, with 4 Init and 2
            // Running, the 4 are committed as stopped and the message is formatted with 2 and 4.
            throw TaskNoRollbackException
                    .create(String.format(reason, runningSubTasks.size(), subTasks.size()));
        }
    }

    @Override
    public Task loadTask(Long tenantId, Long taskId) {
        // Read-only pass-through with no transaction annotation; it uses the two-argument
        // repository overload.
        return taskRepository.loadTask(tenantId, taskId);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void successSubTask(Long tenantId, Long subTaskId) {
        // Loaded with the two-argument overload, unlike failSubTask, which passes true;
        // syncSubTask below takes the lock either way.
        SubTask subTask = taskRepository.loadSubTask(tenantId, subTaskId);
        if (subTask == null) {
            throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u5b50\u4efb\u52a1[\u79df\u6237ID=%d, \u5b50\u4efb\u52a1ID=%d]", tenantId, subTaskId));
        }
        successSubTask(subTask);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void successSubTask(SubTask subTask) {
        // 锁子任务数据
        taskRepository.syncSubTask(subTask, true);
        // A sub-task already Successful returns before any save or parent sync, so repeating the
        // call changes nothing.
        if (TaskStatus.Successful == subTask.getStatus()) {
            return;
        }
        SubTaskToSuccess subTaskToSuccess = subTask.success();
        // 存数据库
        taskRepository.saveSubTask(subTaskToSuccess);
        // 同步主任务数据
        syncTaskStatusAndProgress(subTask.getTenantId(), subTask.getTaskId());
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void failSubTask(Long tenantId, Long subTaskId, String reason) {
        // The result of this load is handed to the overload, which calls syncSubTask on it again
        // before changing it.
        SubTask subTask = taskRepository.loadSubTask(tenantId, subTaskId, true);
        if (subTask == null) {
            throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u5b50\u4efb\u52a1[\u79df\u6237ID=%d, \u5b50\u4efb\u52a1ID=%d]", tenantId, subTaskId));
        }
        failSubTask(subTask, reason);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void failSubTask(SubTask subTask, String reason) {
        // 锁子任务数据
        taskRepository.syncSubTask(subTask, true);
        // A sub-task already Failed returns early, so a second failure neither saves nor replaces
        // the first reason.
        if (TaskStatus.Failed == subTask.getStatus()) {
            return;
        }
        SubTaskToFail subTaskToFail = subTask.fail(reason);
        // 存数据库
        taskRepository.saveSubTask(subTaskToFail);
        // 同步主任务数据
        syncTaskStatusAndProgress(subTask.getTenantId(), subTask.getTaskId());
    }

    @Override
    public SubTask loadSubTask(Long tenantId, Long subTaskId) {
        return taskRepository.loadSubTask(tenantId, subTaskId);
    }

    @Override
    public List<SubTask> loadSubTasks(Long tenantId, Long taskId) {
        // Loads every sub-task of the main task with the flag false, while stopTask passes true
        // and a status matcher.
        return taskRepository.loadSubTasks(tenantId, taskId, false);
    }

    @Override
    public List<SubTask> loadSubTasks(Long tenantId, String externalId) {
        // Same lookup as the overload above, but keyed by externalId instead of the main task id.
        return taskRepository.loadSubTasks(tenantId, externalId, false);
    }

    @Override
    @Transactional(timeout = 30, rollbackFor = Exception.class, noRollbackFor = TaskNoRollbackException.class)
    public void modifySubTask(SubTaskToModify subTaskToModify) {
        // Id and tenant id are required because the save targets one existing sub-task; there is
        // no verify() call here as there is in the create paths.
        if(subTaskToModify.getId() == null){
            throw new IllegalArgumentException("\u5b50\u4efb\u52a1ID\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
        }
        if(subTaskToModify.getTenantId() == null){
            throw new IllegalArgumentException("\u79df\u6237ID\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
        }
        if(subTaskToModify.getUpdatedAt() == null){
            // Only fills a missing timestamp; a caller-supplied updatedAt is kept as given.
            subTaskToModify.setUpdatedAt(LocalDateTime.now());
        }
        // No parent sync follows, so any status or progress change made through this path is not
        // reflected on the main task until another sub-task transition triggers a sync.
        taskRepository.saveSubTask(subTaskToModify);
    }

    /**
     * 🔔 注册任务事件监听
     *
     * @param listener 实现任务事件监听器
     * @param executorService 为任务事件提供线程池
     */
    @Override
    public void registerListener(@NonNull TaskEventListener listener, @NonNull ExecutorService executorService) {
        // A second call replaces the previous pair; stopTask calls made after this one use the new
        // listener and executor.
        this.eventListener = listener;
        this.executorService = executorService;
    }

    /**
     * ⚠️ 当前已在事务内
     * 同步任务状态与进度
     */
    private void syncTaskStatusAndProgress(Task task) {
        // 计算任务目标状态
        final Map<TaskStatus, Integer> groupStatusOfSubTask = taskRepository.groupStatusOfSubTasks(task.getTenantId(), task.getId());
        // The status comes only from which sub-task statuses occur, while progress comes from a
        // separate repository calculation.
        final TaskStatus targetTaskStatus = calcTaskTargetStatus(groupStatusOfSubTask);
        // 计算进度
        final Integer targetProgress = taskRepository.calcProgressOfSubTasks(task.getTenantId(), task.getId());
        // When the status changes, start and end times are recomputed from the sub-tasks and saved
        // together with the progress. Otherwise only progress is written. A null progress from the
        // repository is saved as 0 on both paths.
        if (targetTaskStatus != task.getStatus()) {
            final StartedAtAndEndedAt startedAtAndEndedAt = taskRepository.calcStartedAtAndEndedAtOfSubTasks(task.getTenantId(), task.getId());
            // 任务状态变更
            final TaskToStatus taskToStatus = task.status(targetTaskStatus, startedAtAndEndedAt);
            final TaskToProgress taskToProgress = task.progress(targetProgress == null ? 0 : targetProgress);
            // 存数据库
            taskRepository.saveTask(taskToStatus, taskToProgress);
        } else {
            // 进度变更
            final TaskToProgress taskToProgress = task.progress(targetProgress == null ? 0 : targetProgress);
            // 存数据库
            taskRepository.saveTask(taskToProgress);
        }
    }

    /**
     * ⚠️ 当前已在事务内
     * 同步任务状态与进度
     */
    private Task syncTaskStatusAndProgress(Long tenantId, Long taskId) {
        // 查询任务
        Task task = taskRepository.loadTask(tenantId, taskId, true, true);
        // Loaded with the same two true flags used when startSubTask locks the parent, so every
        // sync works on a parent fetched that way.
        if (task == null) {
            throw TaskNotFoundException.create(String.format("\u672a\u67e5\u8be2\u5230\u6240\u5c5e\u4e3b\u4efb\u52a1[\u79df\u6237ID=%d, \u4e3b\u4efb\u52a1ID=%d]", tenantId, taskId));
        }
        syncTaskStatusAndProgress(task);
        return task;
    }

    /**
     * 计算任务目标状态
     */
    private TaskStatus calcTaskTargetStatus(Map<TaskStatus, Integer> groupStatusOfSubTask) {
        // 计算任务目标状态
        final Set<TaskStatus> statusOfSubTasks = groupStatusOfSubTask.keySet();
        // Only the presence of a status as a key counts, not its number. The priority order is
        // Running, then Init, then Stopped, then Failed, then Successful.
        if (statusOfSubTasks.contains(TaskStatus.Running)) {
            return TaskStatus.Running;
        }
        if (statusOfSubTasks.contains(TaskStatus.Init)) {
            // Init alone, such as {Init:3}, keeps the parent Init. Init mixed with any finished
            // status, such as {Init:2, Successful:1}, means work has begun, so the parent is
            // Running.
            if (statusOfSubTasks.size() == 1) {
                return TaskStatus.Init;
            }
            return TaskStatus.Running;
        }
        // Once nothing is pending, any Stopped sub-task wins. {Stopped:1, Failed:2} gives Stopped,
        // and {Successful:3, Failed:1} falls through to Failed.
        if (statusOfSubTasks.contains(TaskStatus.Stopped)) {
            return TaskStatus.Stopped;
        }
        if (statusOfSubTasks.contains(TaskStatus.Failed)) {
            return TaskStatus.Failed;
        }
        if (statusOfSubTasks.contains(TaskStatus.Successful)) {
            return TaskStatus.Successful;
        }
        // Reached when the map is empty, for example when a task with no sub-tasks is synced by
        // stopTask, or when it holds only statuses not handled above. The exception fails the
        // whole surrounding transaction.
        throw TaskStatusException.create(String.format("\u65e0\u6cd5\u5904\u7406\u7684\u4efb\u52a1\u72b6\u6001[%s]", statusOfSubTasks));
    }
}
