/*
 * Declares task lifecycle operations: create, load, stop and remove tasks, add subtasks, move
 * subtasks through start, success or failure, and register event listeners. Stop, start, success
 * and fail each accept either tenant and id or an already loaded object.
 */
package com.taldevik.xcomponent.xtask.domain.service;

import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.event.TaskEventListener;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.springframework.lang.NonNull;

public interface TaskService {
    Task createTask(TaskToCreate taskToCreate);

    void removeTask(Long tenantId, Long taskId);

    /**
     * Takes the parent task id with no tenant id, unlike the other id-based calls.
     */
    SubTask createSubTask(Long taskId, SubTaskToCreate subTaskToCreate);

    void stopTask(Long tenantId, Long taskId);
    void stopTask(Task task);

    Task loadTask(Long tenantId, Long taskId);

    void startSubTask(Long tenantId, Long subTaskId);
    void startSubTask(Long tenantId, Long subTaskId, int concurrencyLimitation);

    void startSubTask(SubTask subTask);
    void startSubTask(SubTask subTask, int concurrencyLimitation);

    void successSubTask(Long tenantId, Long subTaskId);

    void successSubTask(SubTask subTask);

    void failSubTask(Long tenantId, Long subTaskId, String reason);

    void failSubTask(SubTask subTask, String reason);

    SubTask loadSubTask(Long tenantId, Long subTaskId);

    List<SubTask> loadSubTasks(Long tenantId, Long taskId);

    /**
     * Chosen over the taskId overload by the String argument; looks subtasks up by external id.
     */
    List<SubTask> loadSubTasks(Long tenantId, String externalId);

    void modifySubTask(SubTaskToModify subTask);

    /**
     * Each listener is registered together with an executor; both parameters are marked non-null.
     */
    void registerListener(@NonNull TaskEventListener listener, @NonNull ExecutorService executor);
}
