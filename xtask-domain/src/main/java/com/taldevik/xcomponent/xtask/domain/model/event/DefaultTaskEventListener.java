/*
 * Listener whose postStop ignores the event; usable where no reaction is wanted.
 */
package com.taldevik.xcomponent.xtask.domain.model.event;

public class DefaultTaskEventListener implements TaskEventListener {

    @Override
    public void postStop(TaskEvent event) {

    }
}
