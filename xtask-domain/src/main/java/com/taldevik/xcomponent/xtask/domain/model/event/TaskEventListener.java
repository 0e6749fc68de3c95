/*
 * One-method callback contract that receives a TaskEvent; DefaultTaskEventListener implements it
 * as a no-op.
 */
package com.taldevik.xcomponent.xtask.domain.model.event;

public interface TaskEventListener {

    void postStop(TaskEvent event);
}
