/*
 * Paged task lookup: it turns a QueryTasks.In into a jOOQ condition and fetches one page of task
 * records, highest id first. TaskTranslator converts the records to Task models, which are paired
 * with the total match count in QueryTasks.Out.
 */
package com.taldevik.xcomponent.xtask.domain.repository;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TTask;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskRecord;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.repository.model.Limit;
import com.taldevik.xcomponent.xtask.domain.repository.model.QueryTasks;
import com.taldevik.xcomponent.xtask.domain.translator.TaskTranslator;

import java.util.List;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.springframework.stereotype.Component;

@Component
public class TaskQueryRepository {

    // region Autowired，相关组件
    private final TaskTranslator taskTranslator;
    private final DSLContext dslContext;
    // endregion

    public TaskQueryRepository(DSLContext dslContext, TaskTranslator taskTranslator) {
        this.taskTranslator = taskTranslator;
        this.dslContext = dslContext;
    }

    public QueryTasks.Out queryTasks(QueryTasks.In param) {
        Limit limit = param.getLimit();
        Condition condition = param.toCondition();

        // Limit supplies the offset and the row count; with offset 20 and count 10 this returns
        // the 21st to 30th matching rows in descending id order.
        List<TTaskRecord> tTaskRecords = this.dslContext.selectFrom(TTask.T_TASK)
                .where(condition)
                .orderBy(TTask.T_TASK.ID.desc())
                .limit(limit.getOffset(), limit.getCount())
                .fetchInto(TTaskRecord.class);
        List<Task> tasks = this.taskTranslator.fromTaskRecords(tTaskRecords);
        // Counts with the same condition but no limit, so total covers every match, say 57, while
        // tasks holds at most one page.
        int total = this.dslContext.fetchCount(TTask.T_TASK, condition);
        return QueryTasks.Out.builder()
                .tasks(tasks)
                .total(total)
                .build();
    }
}
