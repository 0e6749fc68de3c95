/*
 * Data holder pairing a Task with its SubTask list; Lombok generates accessors, equals, hashCode,
 * a builder and an all-arguments constructor.
 */
package com.taldevik.xcomponent.xtask.domain.model.event;

import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.Task;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class TaskEvent {

    private Task task;

    private List<SubTask> subTasks;
}
