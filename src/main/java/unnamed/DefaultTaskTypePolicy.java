package unnamed;

import com.snail.statics.task.TaskType;

/**
 * Every event goes to the common task.
 */
public class DefaultTaskTypePolicy implements TaskTypePolicy {
    @Override
    public TaskType getTaskType(EventInfo info) {
        return TaskType.common;
    }
}
