/*
 * Describes a task query: In collects optional filters, turns them into a jOOQ condition on the
 * T_TASK table and carries a Limit for paging, while Out returns the matched Task list with a
 * total.
 */
package com.taldevik.xcomponent.xtask.domain.repository.model;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TTask;
import com.taldevik.xcomponent.xtask.domain.model.Task;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.jooq.Condition;

public class QueryTasks {

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @Builder
    public static class In {
        private Long taskId;

        private Long tenantId;

        private String type;

        private String ownerName;

        private LocalDateTime createdFrom;

        private LocalDateTime createdTo;

        /**
         * Paging is not part of toCondition; only the filter fields go into the condition.
         */
        private Limit limit;

        public Condition toCondition() {
            // Tenant is always the first term; every other filter is ANDed on only when it is set.
            Condition condition = TTask.T_TASK.TENANT_ID.eq(this.tenantId);
            if (this.taskId != null) {
                condition = condition.and(TTask.T_TASK.ID.eq(this.taskId));
            }
            // Empty strings count as absent, so they add no filter.
            if (this.type != null && !this.type.isEmpty()) {
                condition = condition.and(TTask.T_TASK.TYPE.eq(this.type));
            }
            if (this.ownerName != null && !this.ownerName.isEmpty()) {
                condition = condition.and(TTask.T_TASK.OWNER_NAME.eq(this.ownerName));
            }
            if (this.createdFrom != null) {
                condition = condition.and(TTask.T_TASK.CREATED_AT.greaterOrEqual(Timestamp.valueOf(this.createdFrom)));
            }
            if (this.createdTo != null) {
                // createdTo is inclusive by whole day: midnight of day D becomes CREATED_AT <
                // midnight of D+1, while createdFrom stays an inclusive exact bound.
                condition = condition.and(TTask.T_TASK.CREATED_AT.lessThan(Timestamp.valueOf(this.createdTo.plusDays(1))));
            }
            return condition;
        }
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @Builder
    public static class Out {
        private List<Task> tasks;
        private int total;
    }
}
