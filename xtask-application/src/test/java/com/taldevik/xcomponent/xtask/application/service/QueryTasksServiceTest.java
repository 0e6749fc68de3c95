/*
 * Boots a Spring Boot context from the auto-configuration on the class path, creates three tasks
 * through TaskService under a fresh tenant, and reads them back through QueryTasksService. One
 * test walks the filters in turn (none, type, owner, creation date range) and then a second page,
 * checking ids, order, status, operations and the pagination echoed back. Every query goes through
 * query(), which pins the tenant, so only tasks made by this test are counted.
 */
package com.taldevik.xcomponent.xtask.application.service;

import static org.assertj.core.api.Assertions.assertThat;

import com.taldevik.xcomponent.xtask.contract.model.Pagination;
import com.taldevik.xcomponent.xtask.contract.model.QueryTasksContract;
import com.taldevik.xcomponent.xtask.contract.model.TaskDto;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.service.TaskService;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * 通过 TaskAutoConfiguration 查询任务列表
 */
@SpringBootTest(classes = QueryTasksServiceTest.App.class)
class QueryTasksServiceTest {

    /**
     * An empty configuration class, so every bean comes from auto-configuration, which is the
     * wiring under test.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    QueryTasksService queryTasksService;

    @Autowired
    TaskService taskService;

    /**
     * The current time in milliseconds keeps this tenant apart from rows left by earlier runs in
     * the same database, so counts such as a total of 3 hold.
     */
    private final long tenantId = System.currentTimeMillis();

    private Task create(String type, String ownerName) {
        TaskToCreate toCreate = new TaskToCreate();
        toCreate.setTenantId(tenantId);
        toCreate.setCategory("export");
        toCreate.setType(type);
        toCreate.setOwnerName(ownerName);
        toCreate.setLimitOfCategory(10);
        return taskService.createTask(toCreate);
    }

    /**
     * Sets the tenant before the filter runs, so a filter may add conditions but every query stays
     * within this tenant.
     */
    private QueryTasksContract.Response.Result query(Consumer<QueryTasksContract.Request> filter) {
        QueryTasksContract.Request request = new QueryTasksContract.Request();
        request.setTenantId(tenantId);
        filter.accept(request);
        return queryTasksService.queryTasks(request).getResult();
    }

    @Test
    void queryTasksFiltersAndPages() {
        Task first = create("invoice", "alice");
        Task second = create("invoice", "bob");
        Task third = create("bill", "alice");
        // BASIC_ISO_DATE renders a LocalDate as yyyyMMdd, the format the request expects for the
        // date range.
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

        QueryTasksContract.Response.Result all = query(r -> { });
        // Results come newest first: third, second, then first, the reverse of creation order.
        assertThat(all.getTasks()).extracting(TaskDto::getId).containsExactly(third.getId(), second.getId(), first.getId());
        assertThat(all.getTasks().get(0).getStatus()).isEqualTo("Init");
        assertThat(all.getTasks().get(0).getOperations()).containsExactly("Stop");
        // No pagination was sent, so the page size of 20 comes from the Pagination.In default.
        assertThat(all.getPagination().getPageSize()).isEqualTo(20);
        assertThat(all.getPagination().getTotal()).isEqualTo(3);

        assertThat(query(r -> r.setType("invoice")).getTasks()).extracting(TaskDto::getId)
                .containsExactly(second.getId(), first.getId());
        assertThat(query(r -> r.setOwnerName("alice")).getTasks()).extracting(TaskDto::getId)
                .containsExactly(third.getId(), first.getId());
        assertThat(query(r -> { r.setCreatedFrom(today); r.setCreatedTo(today); }).getTasks()).hasSize(3);
        // A range starting tomorrow excludes every task created today.
        assertThat(query(r -> r.setCreatedFrom(tomorrow)).getTasks()).isEmpty();

        Pagination.In page = new Pagination.In();
        page.setPageNo(2);
        // With 3 tasks and 2 per page, page 1 holds third and second and page 2 holds only first,
        // while the total stays 3.
        page.setPageSize(2);
        QueryTasksContract.Response.Result paged = query(r -> r.setPagination(page));
        assertThat(paged.getTasks()).extracting(TaskDto::getId).containsExactly(first.getId());
        assertThat(paged.getPagination().getPageNo()).isEqualTo(2);
        assertThat(paged.getPagination().getTotal()).isEqualTo(3);
    }
}
