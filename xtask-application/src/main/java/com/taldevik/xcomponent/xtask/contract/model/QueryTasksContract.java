/*
 * Defines the request and response of the task list query. The request holds optional filters and
 * an optional Pagination.In. The response nests a Result that holds one page of TaskDto together
 * with a Pagination.Out giving the page served and the total count.
 */
package com.taldevik.xcomponent.xtask.contract.model;

import java.util.List;

/**
 * 查询任务列表
 */
public class QueryTasksContract {

    public static class Request {
        /**
         * Filters are boxed so they can stay null; the service test leaves them null and gets
         * tasks of every type and owner back.
         */
        private Long taskId;
        private Long tenantId;
        private String type;
        private String ownerName;
        /**
         * 创建日期起，yyyyMMdd
         */
        private String createdFrom;
        /**
         * 创建日期止，yyyyMMdd
         */
        private String createdTo;
        /**
         * May stay null; the service test leaves it unset and gets a page size of 20 back, which
         * is the Pagination.In default.
         */
        private Pagination.In pagination;

        public Long getTaskId() {
            return taskId;
        }

        public void setTaskId(Long taskId) {
            this.taskId = taskId;
        }

        public Long getTenantId() {
            return tenantId;
        }

        public void setTenantId(Long tenantId) {
            this.tenantId = tenantId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        /**
         * The service test passes the same day as both from and to and still gets that day's
         * tasks, so the range includes both end days.
         */
        public String getCreatedFrom() {
            return createdFrom;
        }

        public void setCreatedFrom(String createdFrom) {
            this.createdFrom = createdFrom;
        }

        public String getCreatedTo() {
            return createdTo;
        }

        public void setCreatedTo(String createdTo) {
            this.createdTo = createdTo;
        }

        public Pagination.In getPagination() {
            return pagination;
        }

        public void setPagination(Pagination.In pagination) {
            this.pagination = pagination;
        }
    }

    public static class Response {
        /**
         * The payload sits one level down, in Result, rather than on Response itself.
         */
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public static class Result {
            /**
             * Holds only the requested page; in the service test tasks come newest first, while
             * the overall count is in pagination.
             */
            private List<TaskDto> tasks;
            private Pagination.Out pagination;

            public List<TaskDto> getTasks() {
                return tasks;
            }

            public void setTasks(List<TaskDto> tasks) {
                this.tasks = tasks;
            }

            public Pagination.Out getPagination() {
                return pagination;
            }

            public void setPagination(Pagination.Out pagination) {
                this.pagination = pagination;
            }
        }
    }
}
