/*
 * Checks a task against each trigger in list order and returns false at the first one whose
 * matches rejects it, otherwise true, including for an empty list.
 */
package com.raltatia

class JobTriggerMatcher {

    fun canExecute(task: Task,
                           triggers: List<JobTrigger>): Boolean {
        val taskName = task.taskName()
        for (trigger in triggers) {
            if (!trigger.matches(task)) {
                StringBuilder().append(taskName).append(" failed matching trigger ").append(trigger.javaClass.simpleName)
                        .append(" for ").append(trigger.describe())
                return false
            }
        }

        val str = "$taskName Can execute"
        return true
    }
}
