/*
 * Integration tests running TaskService against real stores through a Spring Boot context with
 * auto-configuration. Each test takes its own tenant id, so category and concurrency limits count
 * only that test's rows. The create helper always makes an "import" task with two sub-tasks. Tests
 * push those sub-tasks through start, success, fail and stop, then check the derived parent
 * status, progress and times, listener events, and rows read directly with DSLContext.
 */
package com.taldevik.xcomponent.xtask.domain.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.fastjson.JSONObject;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Tables;
import com.taldevik.xcomponent.xtask.domain.exception.TaskLimitExceededException;
import com.taldevik.xcomponent.xtask.domain.exception.TaskNoRollbackException;
import com.taldevik.xcomponent.xtask.domain.exception.TaskStatusException;
import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.event.TaskEvent;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jooq.DSLContext;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * 通过 TaskAutoConfiguration 在 MariaDB 与 Redis 上运行任务生命周期
 */
@SpringBootTest(classes = TaskServiceTest.App.class)
class TaskServiceTest {

    /**
     * Seeded from the clock when the class loads, so runs sharing a database use different
     * tenants. incrementAndGet gives each test a fresh one; a seed of 1000 gives 1001, then 1002.
     */
    private static final AtomicLong TENANT = new AtomicLong(System.currentTimeMillis());

    /**
     * Minimal configuration; the injected TaskService and DSLContext both come from
     * auto-configuration.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    TaskService taskService;

    @Autowired
    DSLContext dsl;

    /**
     * No name is set, so the stored name is whatever the service fills in; the first test shows it
     * equals the task id.
     */
    private Task create(long tenantId, int limit) {
        TaskToCreate toCreate = new TaskToCreate();
        toCreate.setTenantId(tenantId);
        toCreate.setCategory("import");
        toCreate.setLimitOfCategory(limit);
        toCreate.setSubTasks(List.of(subTask(tenantId), subTask(tenantId)));
        return taskService.createTask(toCreate);
    }

    /**
     * No externalId; ext {"k":"v"} lets tests check that JSON survives the round trip through
     * storage.
     */
    private static SubTaskToCreate subTask(long tenantId) {
        SubTaskToCreate sub = new SubTaskToCreate();
        sub.setTenantId(tenantId);
        sub.setExt(new JSONObject().fluentPut("k", "v"));
        return sub;
    }

    /**
     * Order follows loadSubTasks. Tests index ids[0] and ids[1] because create always adds exactly
     * two.
     */
    private long[] subTaskIds(Task task) {
        return taskService.loadSubTasks(task.getTenantId(), task.getId()).stream().mapToLong(SubTask::getId).toArray();
    }

    @Test
    void createTaskAndSubTaskStoreRowsAndRespectCategoryLimit() {
        long tenantId = TENANT.incrementAndGet();
        Task task = create(tenantId, 2);

        // Reads the row through jOOQ instead of the service to check the stored values; status is
        // the text "Init".
        var row = dsl.fetchOne(Tables.T_TASK, Tables.T_TASK.ID.eq(task.getId()));
        assertThat(row.getStatus()).isEqualTo("Init");
        assertThat(row.getName()).isEqualTo(String.valueOf(task.getId()));
        assertThat(dsl.fetch(Tables.T_SUB_TASK, Tables.T_SUB_TASK.TASK_ID.eq(task.getId())))
                .hasSize(2).allSatisfy(r -> assertThat(r.getStatus()).isEqualTo("Init"));
        // loadTask also loads the sub-tasks, with ext parsed back into JSON.
        assertThat(taskService.loadTask(tenantId, task.getId()).getSubTasks()).hasSize(2)
                .allSatisfy(s -> assertThat(s.getExt().getString("k")).isEqualTo("v"));

        SubTaskToCreate toAdd = subTask(tenantId);
        toAdd.setExternalId("file-" + tenantId);
        // The parent id is passed separately from the create input; the new sub-task is then found
        // by its externalId.
        SubTask added = taskService.createSubTask(task.getId(), toAdd);
        assertThat(taskService.loadSubTasks(tenantId, "file-" + tenantId))
                .extracting(SubTask::getId, SubTask::getTaskId, SubTask::getStatus)
                .containsExactly(tuple(added.getId(), task.getId(), TaskStatus.Init));
        // A parent id of 0 is rejected with IllegalArgumentException.
        assertThatThrownBy(() -> taskService.createSubTask(0L, toAdd)).isInstanceOf(IllegalArgumentException.class);

        // With limit 2, the task from above plus this one make two unfinished "import" tasks for
        // this tenant, so a third create must fail.
        create(tenantId, 2);
        assertThatThrownBy(() -> create(tenantId, 2)).isInstanceOf(TaskLimitExceededException.class);
    }

    @Test
    void subTasksDriveTaskStatusAndProgress() {
        long tenantId = TENANT.incrementAndGet();
        // A limit of 10 leaves room for both tasks this test creates.
        Task ok = create(tenantId, 10);
        long[] ids = subTaskIds(ok);
        taskService.startSubTask(tenantId, ids[0]);
        // Starting one sub-task is enough to move the parent from Init to Running.
        assertThat(taskService.loadTask(tenantId, ok.getId()).getStatus()).isEqualTo(TaskStatus.Running);
        taskService.successSubTask(tenantId, ids[0]);
        taskService.successSubTask(tenantId, ids[1]);
        Task done = taskService.loadTask(tenantId, ok.getId());
        // Only once both sub-tasks succeed does the parent become Successful with progress 100 and
        // both times set.
        assertThat(done.getStatus()).isEqualTo(TaskStatus.Successful);
        assertThat(done.getProgress()).isEqualTo(100);
        assertThat(done.getStartedAt()).isNotNull();
        assertThat(done.getEndedAt()).isNotNull();

        Task bad = create(tenantId, 10);
        ids = subTaskIds(bad);
        taskService.failSubTask(tenantId, ids[0], "boom");
        taskService.successSubTask(tenantId, ids[1]);
        // One failed sub-task decides the aggregate even though the other succeeded; the reason is
        // kept on the failed one.
        assertThat(taskService.loadTask(tenantId, bad.getId()).getStatus()).isEqualTo(TaskStatus.Failed);
        assertThat(taskService.loadSubTask(tenantId, ids[0]).getMessage()).isEqualTo("boom");
    }

    @Test
    void startSubTaskRespectsConcurrencyLimitAndForbiddenChanges() {
        long tenantId = TENANT.incrementAndGet();
        long[] ids = subTaskIds(create(tenantId, 10));
        // The third argument caps running sub-tasks at 1. With ids[0] running, starting ids[1]
        // exceeds it, and the refused start leaves ids[1] at Init.
        taskService.startSubTask(tenantId, ids[0], 1);
        assertThatThrownBy(() -> taskService.startSubTask(tenantId, ids[1], 1))
                .isInstanceOf(TaskLimitExceededException.class);
        assertThat(taskService.loadSubTask(tenantId, ids[1]).getStatus()).isEqualTo(TaskStatus.Init);

        taskService.successSubTask(tenantId, ids[0]);
        // A Successful sub-task cannot be started again; the refusal surfaces as
        // TaskStatusException.
        assertThatThrownBy(() -> taskService.startSubTask(tenantId, ids[0]))
                .isInstanceOf(TaskStatusException.class);
    }

    @Test
    void stopRunningTaskStopsInitSubTasksAndNotifiesListener() throws Exception {
        long tenantId = TENANT.incrementAndGet();
        CompletableFuture<TaskEvent> stopped = new CompletableFuture<>();
        // Registered before the task exists and run on its own thread. complete keeps only the
        // first event, so the assertions see the first one delivered; get waits up to 10 seconds.
        taskService.registerListener(stopped::complete, Executors.newSingleThreadExecutor());
        Task task = create(tenantId, 10);
        long[] ids = subTaskIds(task);
        taskService.successSubTask(tenantId, ids[0]);
        // One Successful and one Init sub-task leave the parent Running.
        assertThat(taskService.loadTask(tenantId, task.getId()).getStatus()).isEqualTo(TaskStatus.Running);
        taskService.stopTask(tenantId, task.getId());

        assertThat(taskService.loadTask(tenantId, task.getId()).getStatus()).isEqualTo(TaskStatus.Stopped);
        assertThat(taskService.loadSubTask(tenantId, ids[1]).getStatus()).isEqualTo(TaskStatus.Stopped);
        TaskEvent event = stopped.get(10, TimeUnit.SECONDS);
        assertThat(event.getTask().getStatus()).isEqualTo(TaskStatus.Stopped);
        // The event lists only the sub-task this stop changed, not the one that had already
        // succeeded.
        assertThat(event.getSubTasks()).extracting(SubTask::getId).containsExactly(ids[1]);
    }

    @Test
    void stopTaskWithRunningSubTaskStopsTheOthersAndReportsTheRunningOne() {
        long tenantId = TENANT.incrementAndGet();
        Task task = create(tenantId, 10);
        long[] ids = subTaskIds(task);
        // ids[0] is now Running, which stopTask cannot stop.
        taskService.startSubTask(tenantId, ids[0]);

        // 受检的 TaskNoRollbackException 经 Spring 代理抛出时被包装
        assertThatThrownBy(() -> taskService.stopTask(tenantId, task.getId())).rootCause()
                .isInstanceOf(TaskNoRollbackException.class)
                .hasMessageContaining("[1]个子任务仍在运行中").hasMessageContaining("其他的[1]个");
        // 未运行的子任务已停止且未回滚
        assertThat(taskService.loadSubTask(tenantId, ids[1]).getStatus()).isEqualTo(TaskStatus.Stopped);
        // On the second attempt the Init sub-task is already stopped, so only the running one
        // blocks, and TaskStatusException arrives unwrapped.
        assertThatThrownBy(() -> taskService.stopTask(tenantId, task.getId()))
                .isInstanceOf(TaskStatusException.class).hasMessageContaining("[1]个子任务仍在运行中");
        // 运行中的子任务完成后主任务自动结束
        taskService.successSubTask(tenantId, ids[0]);
        assertThat(taskService.loadSubTask(tenantId, ids[0]).getStatus()).isEqualTo(TaskStatus.Successful);
        // The aggregate is Stopped, not Successful, because the other sub-task was stopped.
        assertThat(taskService.loadTask(tenantId, task.getId()).getStatus()).isEqualTo(TaskStatus.Stopped);
    }

    @Test
    void modifySubTaskStoresExtAndRemoveTaskDeletesAll() {
        long tenantId = TENANT.incrementAndGet();
        Task task = create(tenantId, 10);
        long subTaskId = subTaskIds(task)[0];
        SubTaskToModify modify = new SubTaskToModify();
        modify.setTenantId(tenantId);
        // Missing id is rejected; the next call checks a missing tenantId the same way.
        assertThatThrownBy(() -> taskService.modifySubTask(modify)).isInstanceOf(IllegalArgumentException.class);
        modify.setId(subTaskId);
        modify.setTenantId(null);
        assertThatThrownBy(() -> taskService.modifySubTask(modify)).isInstanceOf(IllegalArgumentException.class);
        modify.setTenantId(tenantId);
        modify.setExt(new JSONObject().fluentPut("file", "a.xlsx"));
        taskService.modifySubTask(modify);
        // The new ext replaces the old one in storage and reads back unchanged.
        assertThat(taskService.loadSubTask(tenantId, subTaskId).getExt().getString("file")).isEqualTo("a.xlsx");

        taskService.removeTask(tenantId, task.getId());
        assertThat(taskService.loadTask(tenantId, task.getId())).isNull();
        // Counts rows directly, so this proves the sub-task rows are deleted, not just hidden from
        // loadTask.
        assertThat(dsl.fetchCount(Tables.T_SUB_TASK, Tables.T_SUB_TASK.TASK_ID.eq(task.getId()))).isZero();
    }
}
