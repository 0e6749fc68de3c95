/*
 * Task lifecycle states, each tagged with a Category, plus the rules for moving between them. next
 * applies an Action and either returns the new state or throws TaskStatusException. The static
 * sets group state names by whether the category is End. Init accepts every action, Running
 * accepts only Success and Fail, and the three End states accept none.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import com.taldevik.xcomponent.xtask.domain.exception.TaskStatusException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 任务 ({@code Task}) 状态
 * <p>
 * 状态流转：
 * <pre>
 * Init    --start-->   Running(*)
 * Init    --stop-->    Stopped(*)
 * Init    --success--> Successful(*)
 * Init    --fail-->    Failed(*)
 * Running --success--> Successful(*)
 * Running --fail-->    Failed(*)
 * </pre>
 * <b>注意：</b><i>除 {@code Running} 外，标注(<b>*</b>)的状态为最终状态</i>
 *
 * @see Category
 * @see Action
 */
public enum TaskStatus {
    Init(Category.Begin),
    Running(Category.Doing),
    Stopped(Category.End),
    Successful(Category.End),
    Failed(Category.End);

    // region Category，内置的状态分类
    private final Category category;
    // endregion

    /**
     * 未结束的状态列表，{@code Init}、{@code Running}
     */
    public static final Set<String> notEndedStatusSets;

    /**
     * 已完成的状态，不论任务是否成功与否
     */
    public static final Set<String> endedStatusSets;

    static {
        // Enum constants are created before this block runs, so values() is complete here; the
        // filter yields {"Init", "Running"} because those are the only Begin and Doing constants.
        notEndedStatusSets = new HashSet<>();
        notEndedStatusSets.addAll(Arrays.stream(TaskStatus.values())
                .filter(t -> Category.Begin == t.category || Category.Doing == t.category)
                .map(Enum::name)
                .collect(Collectors.toSet()));

        // Holds the names of the three End constants, Stopped, Successful and Failed; a new
        // constant lands in one set or the other by its Category alone.
        endedStatusSets = new HashSet<>();
        endedStatusSets.addAll(Arrays.stream(TaskStatus.values())
                .filter(t -> Category.End == t.category)
                .map(Enum::name)
                .collect(Collectors.toSet()));
    }

    TaskStatus(Category category) {
        this.category = category;
    }

    /**
     * A null action matches no branch, so from Init or Running it reaches the throw, and the
     * message shows null as the action. Example: Init with Stop returns Stopped, which then
     * rejects every further action.
     */
    public TaskStatus next(Action action) {
        switch (this) {
            case Init:
                if (action == Action.Start) {
                    return Running;
                }
                if (action == Action.Stop) {
                    return Stopped;
                }
                if (action == Action.Success) {
                    return Successful;
                }
                if (action == Action.Fail) {
                    return Failed;
                }
                throw TaskStatusException.create(String.format("任务状态变更失败[%s不支持%s]", this, action));
            case Running:
                if (action == Action.Success) {
                    return Successful;
                }
                if (action == Action.Fail) {
                    return Failed;
                }
                throw TaskStatusException.create(String.format("任务状态变更失败[%s不支持%s]", this, action));
            case Successful:
            case Failed:
            case Stopped:
                // Terminal states reject every action, Start included, so a finished task can
                // never be moved out of that state through next.
                throw TaskStatusException.create(String.format("任务状态变更失败[%s不支持%s]", this, action));
            default:
                throw TaskStatusException.create("任务状态变更失败");
        }
    }

    public Category toCategory() {
        return category;
    }

    // region Action
    public enum Action {
        Start,
        Stop,
        Success,
        Fail
    }
    // endregion

    // region Category
    public enum Category {
        Begin,
        Doing,
        End
    }
    // endregion
}
