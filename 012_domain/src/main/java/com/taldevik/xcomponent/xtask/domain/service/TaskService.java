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

    void removeTask(Long taskId, Long tenantId);

    SubTask createSubTask(Long taskId, SubTaskToCreate subTaskToCreate);

    void stopTask(Long taskId, Long tenantId);
    void stopTask(Task task);

    Task loadTask(Long taskId, Long tenantId);

    void startSubTask(Long subTaskId, Long tenantId);
    void startSubTask(Long subTaskId, Long tenantId, int retries);

    void startSubTask(SubTask subTask);
    void startSubTask(SubTask subTask, int retries);

    void successSubTask(Long subTaskId, Long tenantId);

    void successSubTask(SubTask subTask);

    void failSubTask(Long subTaskId, Long tenantId, String reason);

    void failSubTask(SubTask subTask, String reason);

    SubTask loadSubTask(Long subTaskId, Long tenantId);

    List<SubTask> loadSubTasks(Long taskId, Long tenantId);

    List<SubTask> loadSubTasks(Long taskId, String ownerId);

    void modifySubTask(SubTaskToModify subTask);

    void registerListener(@NonNull TaskEventListener listener, @NonNull ExecutorService executor);
}
