/*
 * Translates between the task domain model (Task, SubTask and command objects such as TaskToStart
 * or SubTaskToFail) and the database records TTaskRecord, TSubTaskRecord and TTaskCategoryRecord,
 * and builds new domain objects from create requests. Domain-to-record methods turn each
 * LocalDateTime into a timestamp through localDateTimeToTimestamp and store TaskStatus by its
 * name(). Record-to-domain methods reverse that: each Date becomes a LocalDateTime through a
 * GregorianCalendar and an XMLGregorianCalendar built by the one DatatypeFactory field, and each
 * status string becomes a TaskStatus through Enum.valueOf. The command-specific toTaskRecord and
 * toSubTaskRecord overloads fill only the columns their command carries. List methods map element
 * by element through the single-item methods, and updateTask and updateSubTask overwrite an
 * existing object in place from a fresher one.
 */
package com.taldevik.xcomponent.xtask.domain.translator;

import com.alibaba.fastjson.JSONObject;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TSubTaskRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskCategoryRecord;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskRecord;
import com.taldevik.xcomponent.xtask.common.model.TaskIdGenerator;
import com.taldevik.xcomponent.xtask.domain.model.SubTask;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToBatchStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToFail;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToModify;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToStop;
import com.taldevik.xcomponent.xtask.domain.model.SubTaskToSuccess;
import com.taldevik.xcomponent.xtask.domain.model.Task;
import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToCreate;
import com.taldevik.xcomponent.xtask.domain.model.TaskToProgress;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStart;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStatus;
import com.taldevik.xcomponent.xtask.domain.model.TaskToStop;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component. Its only state is the DatatypeFactory, which is set once in
 * the constructor and read by every record-to-domain date conversion.
 */
@Component
public class TaskTranslatorImpl implements TaskTranslator {
    /**
     * Read only by dateToXmlGregorianCalendar.
     */
    private final DatatypeFactory datatypeFactory;

    public TaskTranslatorImpl() {
        // DatatypeFactory.newInstance declares the checked DatatypeConfigurationException.
        // Wrapping it in a RuntimeException keeps the constructor free of a throws clause, so a
        // missing XML datatype implementation makes construction of the bean fail at once rather
        // than at the first conversion.
        try {
            this.datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Task createFrom(TaskToCreate source, TaskIdGenerator idGenerator) {
        // Null is returned only when both arguments are null.
        if (source == null && idGenerator == null) {
            return null;
        }

        Task task = new Task();
        if (source != null) {
            task.setTenantId(source.getTenantId());
            task.setName(source.getName());
            task.setCategory(source.getCategory());
            task.setType(source.getType());
            task.setOwnerId(source.getOwnerId());
            task.setOwnerName(source.getOwnerName());
        }
        // The creation time and the update time each come from their own localDateTimeNow call.
        task.setCreatedAt(localDateTimeNow());
        task.setUpdatedAt(localDateTimeNow());
        // The id has to be set before the subtasks are built, because createSubTasksFrom is passed
        // task.getId() as the parent id. Moving this step later would hand it null.
        task.setId(idGenerator.nextId());
        // A new task always starts at progress 0 in status Init, whatever the request holds.
        task.setProgress(0);
        task.setStatus(TaskStatus.Init);
        task.setSubTasks(createSubTasksFrom(source.getSubTasks(), task.getId(), idGenerator));
        return task;
    }

    @Override
    public SubTask createSubTaskFrom(SubTaskToCreate source, Long taskId, TaskIdGenerator idGenerator) {
        // Null is returned only when all three arguments are null.
        if (source == null && taskId == null && idGenerator == null) {
            return null;
        }

        SubTask subTask = new SubTask();
        if (source != null) {
            subTask.setTenantId(source.getTenantId());
            subTask.setExternalId(source.getExternalId());
            subTask.setName(source.getName());
            subTask.setType(source.getType());
            subTask.setOwnerId(source.getOwnerId());
            subTask.setOwnerName(source.getOwnerName());
            // The subtask gets its own JSONObject instance built from the request's ext. A null
            // ext leaves the subtask's ext unset.
            JSONObject ext = source.getExt();
            if (ext != null) {
                subTask.setExt(new JSONObject(ext));
            }
        }
        // The parent id is taken exactly as passed. The subtask id comes from the generator, and
        // progress and status start at 0 and Init, as they do for a task.
        subTask.setTaskId(taskId);
        subTask.setCreatedAt(localDateTimeNow());
        subTask.setUpdatedAt(localDateTimeNow());
        subTask.setId(idGenerator.nextId());
        subTask.setProgress(0);
        subTask.setStatus(TaskStatus.Init);
        return subTask;
    }

    @Override
    public SubTaskToBatchStop toBatchStop(SubTaskToStop stop, List<Long> subTaskIdList) {
        // Null is returned only when both arguments are null. Either part can be missing on its
        // own.
        if (stop == null && subTaskIdList == null) {
            return null;
        }

        SubTaskToBatchStop subTaskToBatchStop = new SubTaskToBatchStop();
        if (stop != null) {
            subTaskToBatchStop.setTenantId(stop.getTenantId());
            // Tenant, status and both timestamps come from the single stop command and hold for
            // every id in the batch.
            subTaskToBatchStop.setStatus(stop.getStatus());
            subTaskToBatchStop.setUpdatedAt(stop.getUpdatedAt());
            subTaskToBatchStop.setEndedAt(stop.getEndedAt());
        }

        if (subTaskIdList != null) {
            // The ids go into a new ArrayList, so later changes to the caller's list do not reach
            // the batch object.
            subTaskToBatchStop.setIdList(new ArrayList<Long>(subTaskIdList));
        }
        return subTaskToBatchStop;
    }

    @Override
    public void updateTask(Task targetTask, Task freshTask) {
        // A null fresh task leaves the target untouched. The target itself must be non-null.
        if (freshTask == null) {
            return;
        }

        // Every field is overwritten, including id and createdAt, so the target ends up mirroring
        // the fresh task rather than merging with it.
        targetTask.setId(freshTask.getId());
        targetTask.setCreatedAt(freshTask.getCreatedAt());
        targetTask.setUpdatedAt(freshTask.getUpdatedAt());
        targetTask.setTenantId(freshTask.getTenantId());
        targetTask.setName(freshTask.getName());
        targetTask.setCategory(freshTask.getCategory());
        targetTask.setType(freshTask.getType());
        targetTask.setProgress(freshTask.getProgress());
        targetTask.setStatus(freshTask.getStatus());
        targetTask.setOwnerId(freshTask.getOwnerId());
        targetTask.setOwnerName(freshTask.getOwnerName());
        // When the target already holds a list, that same list instance is cleared and refilled,
        // so anything holding a reference to it sees the new subtasks. A null fresh list replaces
        // it with null.
        if (targetTask.getSubTasks() != null) {
            List<SubTask> list = freshTask.getSubTasks();
            if (list != null) {
                targetTask.getSubTasks().clear();
                targetTask.getSubTasks().addAll(list);
            } else {
                targetTask.setSubTasks(null);
            }
        } else {
            // With no existing list, a new ArrayList is built from the fresh list, so the target
            // does not share the fresh task's list object.
            List<SubTask> list = freshTask.getSubTasks();
            if (list != null) {
                targetTask.setSubTasks(new ArrayList<SubTask>(list));
            }
        }
        targetTask.setStartedAt(freshTask.getStartedAt());
        targetTask.setEndedAt(freshTask.getEndedAt());
        targetTask.setMessage(freshTask.getMessage());
    }

    @Override
    public List<Task> fromTaskRecords(List<TTaskRecord> records) {
        // A null list gives null. A null element gives a null entry, because fromTaskRecord
        // returns null for a null record.
        if (records == null) {
            return null;
        }

        // The list is presized to the record count and keeps the records' order.
        List<Task> list = new ArrayList<Task>(records.size());
        for (TTaskRecord tTaskRecord : records) {
            list.add(fromTaskRecord(tTaskRecord));
        }
        return list;
    }

    @Override
    public Task fromTaskRecord(TTaskRecord record) {
        if (record == null) {
            return null;
        }

        // Subtasks are not filled here. The two-argument overload attaches them.
        Task task = new Task();
        task.setId(record.getId());
        // The Date goes through a GregorianCalendar in the JVM default time zone, so the
        // LocalDateTime holds the wall-clock time in that zone. A null column stays null.
        task.setCreatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getCreatedAt())));
        task.setUpdatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getUpdatedAt())));
        task.setTenantId(record.getTenantId());
        task.setName(record.getName());
        task.setCategory(record.getCategory());
        task.setType(record.getType());
        // Progress is copied only when the column is non-null. Otherwise the Task keeps whatever
        // default it starts with.
        if (record.getProgress() != null) {
            task.setProgress(record.getProgress());
        }
        if (record.getStatus() != null) {
            // Enum.valueOf needs the exact constant name, as written by toTaskRecord through
            // name(). For example, "Init" gives TaskStatus.Init, while any string that names no
            // constant throws IllegalArgumentException.
            task.setStatus(Enum.valueOf(TaskStatus.class, record.getStatus()));
        }
        task.setOwnerId(record.getOwnerId());
        task.setOwnerName(record.getOwnerName());
        task.setStartedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getStartedAt())));
        task.setEndedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getEndedAt())));
        task.setMessage(record.getMessage());
        return task;
    }

    @Override
    public Task fromTaskRecord(TTaskRecord record, List<SubTask> subTasks) {
        // Null is returned only when both arguments are null. With only subtasks, the result is a
        // Task whose sole filled field is its subtask list.
        if (record == null && subTasks == null) {
            return null;
        }

        Task task = new Task();
        // This is the same column mapping as the single-argument fromTaskRecord, so a change to
        // one must be made to the other.
        if (record != null) {
            task.setId(record.getId());
            task.setCreatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getCreatedAt())));
            task.setUpdatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getUpdatedAt())));
            task.setTenantId(record.getTenantId());
            task.setName(record.getName());
            task.setCategory(record.getCategory());
            task.setType(record.getType());
            if (record.getProgress() != null) {
                task.setProgress(record.getProgress());
            }
            if (record.getStatus() != null) {
                task.setStatus(Enum.valueOf(TaskStatus.class, record.getStatus()));
            }
            task.setOwnerId(record.getOwnerId());
            task.setOwnerName(record.getOwnerName());
            task.setStartedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getStartedAt())));
            task.setEndedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getEndedAt())));
            task.setMessage(record.getMessage());
        }

        if (subTasks != null) {
            // The subtasks go into a new ArrayList, so the task's list is a separate object from
            // the caller's list.
            task.setSubTasks(new ArrayList<SubTask>(subTasks));
        }
        return task;
    }

    @Override
    public List<TSubTaskRecord> toSubTaskRecords(List<SubTask> subTasks) {
        // A null list gives null. Elements map in order through toSubTaskRecord, and a null
        // element gives a null record.
        if (subTasks == null) {
            return null;
        }

        List<TSubTaskRecord> list = new ArrayList<TSubTaskRecord>(subTasks.size());
        for (SubTask subTask : subTasks) {
            list.add(toSubTaskRecord(subTask));
        }
        return list;
    }

    @Override
    public SubTask fromSubTaskRecord(TSubTaskRecord record) {
        if (record == null) {
            return null;
        }

        // Unlike the task mapping, this also carries taskId, externalId and ext from the record.
        SubTask subTask = new SubTask();
        subTask.setId(record.getId());
        subTask.setCreatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getCreatedAt())));
        subTask.setUpdatedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getUpdatedAt())));
        subTask.setTenantId(record.getTenantId());
        subTask.setTaskId(record.getTaskId());
        subTask.setExternalId(record.getExternalId());
        subTask.setName(record.getName());
        subTask.setType(record.getType());
        // Progress and status follow the same null rules as fromTaskRecord. An unknown status
        // string throws IllegalArgumentException.
        if (record.getProgress() != null) {
            subTask.setProgress(record.getProgress());
        }
        if (record.getStatus() != null) {
            subTask.setStatus(Enum.valueOf(TaskStatus.class, record.getStatus()));
        }
        subTask.setOwnerId(record.getOwnerId());
        subTask.setOwnerName(record.getOwnerName());
        subTask.setStartedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getStartedAt())));
        subTask.setEndedAt(xmlGregorianCalendarToLocalDateTime(dateToXmlGregorianCalendar(record.getEndedAt())));
        subTask.setMessage(record.getMessage());
        // The subtask gets its own JSONObject instance built from the column value. A null column
        // leaves ext unset.
        JSONObject ext = record.getExt();
        if (ext != null) {
            subTask.setExt(new JSONObject(ext));
        }
        return subTask;
    }

    @Override
    public void updateSubTask(SubTask targetSubTask, SubTask freshSubTask) {
        // Works like updateTask: a null fresh subtask is a no-op, and otherwise every field, id
        // included, is overwritten.
        if (freshSubTask == null) {
            return;
        }

        targetSubTask.setId(freshSubTask.getId());
        targetSubTask.setCreatedAt(freshSubTask.getCreatedAt());
        targetSubTask.setUpdatedAt(freshSubTask.getUpdatedAt());
        targetSubTask.setTenantId(freshSubTask.getTenantId());
        targetSubTask.setTaskId(freshSubTask.getTaskId());
        targetSubTask.setExternalId(freshSubTask.getExternalId());
        targetSubTask.setName(freshSubTask.getName());
        targetSubTask.setType(freshSubTask.getType());
        targetSubTask.setProgress(freshSubTask.getProgress());
        targetSubTask.setStatus(freshSubTask.getStatus());
        targetSubTask.setOwnerId(freshSubTask.getOwnerId());
        targetSubTask.setOwnerName(freshSubTask.getOwnerName());
        targetSubTask.setStartedAt(freshSubTask.getStartedAt());
        targetSubTask.setEndedAt(freshSubTask.getEndedAt());
        targetSubTask.setMessage(freshSubTask.getMessage());
        // An existing ext object is kept and refilled through clear and putAll, so references to
        // it see the new keys. A null fresh ext sets the target's ext to null. With no existing
        // ext, a new JSONObject is built from the fresh one.
        if (targetSubTask.getExt() != null) {
            JSONObject ext = freshSubTask.getExt();
            if (ext != null) {
                targetSubTask.getExt().clear();
                targetSubTask.getExt().putAll(ext);
            } else {
                targetSubTask.setExt(null);
            }
        } else {
            JSONObject ext = freshSubTask.getExt();
            if (ext != null) {
                targetSubTask.setExt(new JSONObject(ext));
            }
        }
    }

    @Override
    public List<SubTask> fromSubTaskRecords(List<TSubTaskRecord> tSubTaskRecords) {
        // A null list gives null. Elements map in order through fromSubTaskRecord, and a null
        // element gives a null subtask.
        if (tSubTaskRecords == null) {
            return null;
        }

        List<SubTask> list = new ArrayList<SubTask>(tSubTaskRecords.size());
        for (TSubTaskRecord tSubTaskRecord : tSubTaskRecords) {
            list.add(fromSubTaskRecord(tSubTaskRecord));
        }
        return list;
    }

    @Override
    public TTaskRecord toTaskRecord(Task task) {
        if (task == null) {
            return null;
        }

        // This is the full mapping, with every column including createdAt. The status is written
        // as name() so that fromTaskRecord can read it back, and a null status leaves the column
        // unset.
        TTaskRecord tTaskRecord = new TTaskRecord();
        tTaskRecord.setId(task.getId());
        tTaskRecord.setCreatedAt(localDateTimeToTimestamp(task.getCreatedAt()));
        tTaskRecord.setUpdatedAt(localDateTimeToTimestamp(task.getUpdatedAt()));
        tTaskRecord.setTenantId(task.getTenantId());
        tTaskRecord.setOwnerId(task.getOwnerId());
        tTaskRecord.setOwnerName(task.getOwnerName());
        tTaskRecord.setName(task.getName());
        tTaskRecord.setCategory(task.getCategory());
        tTaskRecord.setType(task.getType());
        tTaskRecord.setProgress(task.getProgress());
        if (task.getStatus() != null) {
            tTaskRecord.setStatus(task.getStatus().name());
        }
        tTaskRecord.setStartedAt(localDateTimeToTimestamp(task.getStartedAt()));
        tTaskRecord.setEndedAt(localDateTimeToTimestamp(task.getEndedAt()));
        tTaskRecord.setMessage(task.getMessage());
        return tTaskRecord;
    }

    @Override
    public TTaskRecord toTaskRecord(TaskToStart taskToStart) {
        if (taskToStart == null) {
            return null;
        }

        // Only id, tenantId, updatedAt, status and startedAt are set. Every other column of the
        // new record stays unset.
        TTaskRecord tTaskRecord = new TTaskRecord();
        tTaskRecord.setId(taskToStart.getId());
        tTaskRecord.setUpdatedAt(localDateTimeToTimestamp(taskToStart.getUpdatedAt()));
        tTaskRecord.setTenantId(taskToStart.getTenantId());
        if (taskToStart.getStatus() != null) {
            tTaskRecord.setStatus(taskToStart.getStatus().name());
        }
        tTaskRecord.setStartedAt(localDateTimeToTimestamp(taskToStart.getStartedAt()));
        return tTaskRecord;
    }

    @Override
    public TTaskRecord toTaskRecord(TaskToStop taskToStop) {
        if (taskToStop == null) {
            return null;
        }

        // Mirrors the start mapping but writes endedAt instead of startedAt.
        TTaskRecord tTaskRecord = new TTaskRecord();
        tTaskRecord.setId(taskToStop.getId());
        tTaskRecord.setUpdatedAt(localDateTimeToTimestamp(taskToStop.getUpdatedAt()));
        tTaskRecord.setTenantId(taskToStop.getTenantId());
        if (taskToStop.getStatus() != null) {
            tTaskRecord.setStatus(taskToStop.getStatus().name());
        }
        tTaskRecord.setEndedAt(localDateTimeToTimestamp(taskToStop.getEndedAt()));
        return tTaskRecord;
    }

    @Override
    public TTaskRecord toTaskRecord(TaskToStatus taskToStatus, TaskToProgress taskToProgress) {
        // Null is returned only when both commands are null. Id and tenantId come only from the
        // status command, so with just a progress command the record carries no id.
        if (taskToStatus == null && taskToProgress == null) {
            return null;
        }

        TTaskRecord tTaskRecord = new TTaskRecord();
        // The status command supplies id, tenant, status and both start and end times. It supplies
        // no updatedAt.
        if (taskToStatus != null) {
            tTaskRecord.setId(taskToStatus.getId());
            tTaskRecord.setTenantId(taskToStatus.getTenantId());
            tTaskRecord.setStartedAt(localDateTimeToTimestamp(taskToStatus.getStartedAt()));
            tTaskRecord.setEndedAt(localDateTimeToTimestamp(taskToStatus.getEndedAt()));
            if (taskToStatus.getStatus() != null) {
                tTaskRecord.setStatus(taskToStatus.getStatus().name());
            }
        }
        // The progress command supplies updatedAt and progress. Its own id and tenant are not read
        // here.
        if (taskToProgress != null) {
            tTaskRecord.setUpdatedAt(localDateTimeToTimestamp(taskToProgress.getUpdatedAt()));
            tTaskRecord.setProgress(taskToProgress.getProgress());
        }
        return tTaskRecord;
    }

    @Override
    public TTaskRecord toTaskRecord(TaskToProgress taskToProgress) {
        if (taskToProgress == null) {
            return null;
        }

        // Only id, tenantId, updatedAt and progress are set.
        TTaskRecord tTaskRecord = new TTaskRecord();
        tTaskRecord.setId(taskToProgress.getId());
        tTaskRecord.setUpdatedAt(localDateTimeToTimestamp(taskToProgress.getUpdatedAt()));
        tTaskRecord.setTenantId(taskToProgress.getTenantId());
        tTaskRecord.setProgress(taskToProgress.getProgress());
        return tTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTask subTask) {
        if (subTask == null) {
            return null;
        }

        // This is the full subtask mapping, including taskId and externalId. Ext is placed in a
        // new JSONObject instance, and a null status or ext leaves that column unset.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setId(subTask.getId());
        tSubTaskRecord.setTaskId(subTask.getTaskId());
        tSubTaskRecord.setCreatedAt(localDateTimeToTimestamp(subTask.getCreatedAt()));
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTask.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTask.getTenantId());
        tSubTaskRecord.setExternalId(subTask.getExternalId());
        tSubTaskRecord.setOwnerId(subTask.getOwnerId());
        tSubTaskRecord.setOwnerName(subTask.getOwnerName());
        tSubTaskRecord.setName(subTask.getName());
        tSubTaskRecord.setType(subTask.getType());
        tSubTaskRecord.setProgress(subTask.getProgress());
        if (subTask.getStatus() != null) {
            tSubTaskRecord.setStatus(subTask.getStatus().name());
        }
        tSubTaskRecord.setStartedAt(localDateTimeToTimestamp(subTask.getStartedAt()));
        tSubTaskRecord.setEndedAt(localDateTimeToTimestamp(subTask.getEndedAt()));
        tSubTaskRecord.setMessage(subTask.getMessage());
        JSONObject ext = subTask.getExt();
        if (ext != null) {
            tSubTaskRecord.setExt(new JSONObject(ext));
        }
        return tSubTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTaskToStart subTaskToStart) {
        if (subTaskToStart == null) {
            return null;
        }

        // Only id, tenantId, updatedAt, status and startedAt are set.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setId(subTaskToStart.getId());
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTaskToStart.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTaskToStart.getTenantId());
        if (subTaskToStart.getStatus() != null) {
            tSubTaskRecord.setStatus(subTaskToStart.getStatus().name());
        }
        tSubTaskRecord.setStartedAt(localDateTimeToTimestamp(subTaskToStart.getStartedAt()));
        return tSubTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTaskToSuccess subTaskToSuccess) {
        if (subTaskToSuccess == null) {
            return null;
        }

        // Success writes progress, status and endedAt but no message.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setId(subTaskToSuccess.getId());
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTaskToSuccess.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTaskToSuccess.getTenantId());
        tSubTaskRecord.setProgress(subTaskToSuccess.getProgress());
        if (subTaskToSuccess.getStatus() != null) {
            tSubTaskRecord.setStatus(subTaskToSuccess.getStatus().name());
        }
        tSubTaskRecord.setEndedAt(localDateTimeToTimestamp(subTaskToSuccess.getEndedAt()));
        return tSubTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTaskToFail subTaskToFail) {
        if (subTaskToFail == null) {
            return null;
        }

        // Fail writes the same columns as success and adds the message.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setId(subTaskToFail.getId());
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTaskToFail.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTaskToFail.getTenantId());
        tSubTaskRecord.setProgress(subTaskToFail.getProgress());
        if (subTaskToFail.getStatus() != null) {
            tSubTaskRecord.setStatus(subTaskToFail.getStatus().name());
        }
        tSubTaskRecord.setEndedAt(localDateTimeToTimestamp(subTaskToFail.getEndedAt()));
        // The message is passed through truncateStringLength with a limit of 1000 before it is
        // stored.
        tSubTaskRecord.setMessage(truncateStringLength(subTaskToFail.getMessage(), 1000));
        return tSubTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTaskToModify subTaskToModify) {
        if (subTaskToModify == null) {
            return null;
        }

        // Only id, tenantId, updatedAt and ext are set. A null ext leaves the column unset.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setId(subTaskToModify.getId());
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTaskToModify.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTaskToModify.getTenantId());
        JSONObject ext = subTaskToModify.getExt();
        if (ext != null) {
            tSubTaskRecord.setExt(new JSONObject(ext));
        }
        return tSubTaskRecord;
    }

    @Override
    public TSubTaskRecord toSubTaskRecord(SubTaskToBatchStop subTaskToBatchStop) {
        if (subTaskToBatchStop == null) {
            return null;
        }

        // No id is set and the id list is not placed on the record. The record holds only the
        // tenant, status, updatedAt and endedAt values shared by the batch.
        TSubTaskRecord tSubTaskRecord = new TSubTaskRecord();
        tSubTaskRecord.setUpdatedAt(localDateTimeToTimestamp(subTaskToBatchStop.getUpdatedAt()));
        tSubTaskRecord.setTenantId(subTaskToBatchStop.getTenantId());
        if (subTaskToBatchStop.getStatus() != null) {
            tSubTaskRecord.setStatus(subTaskToBatchStop.getStatus().name());
        }
        tSubTaskRecord.setEndedAt(localDateTimeToTimestamp(subTaskToBatchStop.getEndedAt()));
        return tSubTaskRecord;
    }

    @Override
    public TTaskCategoryRecord createCategoryRecordFrom(Long tenantId, String category) {
        // Null is returned only when both arguments are null.
        if (tenantId == null && category == null) {
            return null;
        }

        TTaskCategoryRecord tTaskCategoryRecord = new TTaskCategoryRecord();
        tTaskCategoryRecord.setTenantId(tenantId);
        tTaskCategoryRecord.setCategory(category);
        // The creation and update timestamps each come from their own timestampNow call.
        tTaskCategoryRecord.setCreatedAt(timestampNow());
        tTaskCategoryRecord.setUpdatedAt(timestampNow());
        return tTaskCategoryRecord;
    }

    /**
     * A null Date gives null. Otherwise the calendar takes the Date's instant in the JVM default
     * zone. For example, an instant of 12:00 UTC read in a UTC+2 JVM yields hour 14 in the
     * resulting fields.
     */
    private XMLGregorianCalendar dateToXmlGregorianCalendar(Date date) {
        if (date == null) {
            return null;
        }

        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        return datatypeFactory.newXMLGregorianCalendar(c);
    }

    /**
     * Year, month, day, hour and minute are all required. If any of them is FIELD_UNDEFINED, the
     * method returns null instead of throwing.
     */
    private static LocalDateTime xmlGregorianCalendarToLocalDateTime(XMLGregorianCalendar xcal) {
        if (xcal == null) {
            return null;
        }

        if (xcal.getYear() != DatatypeConstants.FIELD_UNDEFINED
                && xcal.getMonth() != DatatypeConstants.FIELD_UNDEFINED
                && xcal.getDay() != DatatypeConstants.FIELD_UNDEFINED
                && xcal.getHour() != DatatypeConstants.FIELD_UNDEFINED
                && xcal.getMinute() != DatatypeConstants.FIELD_UNDEFINED) {
            // When milliseconds are defined they become nanoseconds. For example, 250 ms gives
            // Duration.ofMillis(250).getNano() = 250,000,000, so precision stops at the
            // millisecond. The calendar's time zone offset is not used.
            if (xcal.getSecond() != DatatypeConstants.FIELD_UNDEFINED
                    && xcal.getMillisecond() != DatatypeConstants.FIELD_UNDEFINED) {
                return LocalDateTime.of(xcal.getYear(), xcal.getMonth(), xcal.getDay(),
                        xcal.getHour(), xcal.getMinute(), xcal.getSecond(),
                        Duration.ofMillis(xcal.getMillisecond()).getNano());
            }

            // Without milliseconds the result keeps whole seconds. Without seconds as well, the
            // last return gives minute precision.
            if (xcal.getSecond() != DatatypeConstants.FIELD_UNDEFINED) {
                return LocalDateTime.of(xcal.getYear(), xcal.getMonth(), xcal.getDay(),
                        xcal.getHour(), xcal.getMinute(), xcal.getSecond());
            }

            return LocalDateTime.of(xcal.getYear(), xcal.getMonth(), xcal.getDay(),
                    xcal.getHour(), xcal.getMinute());
        } else {
            return null;
        }
    }
}
