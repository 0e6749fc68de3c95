/*
 * Carries paging for list queries. In is the request, with defaults of page 1 and 20 rows; Out
 * echoes the page number and size back together with the total count.
 */
package com.taldevik.xcomponent.xtask.contract.model;

/**
 * 分页
 */
public class Pagination {

    /**
     * 分页请求，页码从 1 开始
     */
    public static class In {
        /**
         * Pages start at 1, and these defaults hold whenever a caller creates In without setting
         * them.
         */
        private int pageNo = 1;
        private int pageSize = 20;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * 分页结果
     */
    public static class Out {
        private int pageNo;
        private int pageSize;
        private int total;

        /**
         * Copies page number and size as given, without checks; for example, In with page 2, size
         * 2 and total 3 gives Out with 2, 2 and 3. Out has no setters, so this is the only way to
         * fill it.
         */
        public static Out from(In in, int total) {
            Out out = new Out();
            out.pageNo = in.getPageNo();
            out.pageSize = in.getPageSize();
            out.total = total;
            return out;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }
    }
}
