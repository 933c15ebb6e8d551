package unnamed;

import com.snail.statics.task.TaskType;

/**
 * Picks the task (realtime, common or lazy) that stores and uploads an event.
 */
public interface TaskTypePolicy {
    TaskType getTaskType(EventInfo info);
}
