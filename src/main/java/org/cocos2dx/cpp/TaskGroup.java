/*
 * A mutable holder for a task group's id, type, name and a list of entity strings, which it hands
 * out and takes in as arrays.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskGroup {
    int groupid;
    String taskGroupType;
    String taskGroupName;
    ArrayList<String> arrEntity = new ArrayList<>();

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getTaskGroupType() {
        return taskGroupType;
    }

    public void setTaskGroupType(String taskGroupType) {
        this.taskGroupType = taskGroupType;
    }

    public String getTaskGroupName() {
        return taskGroupName;
    }

    public void setTaskGroupName(String taskGroupName) {
        this.taskGroupName = taskGroupName;
    }

    /**
     * Copies the list into a new array, so edits to the returned array leave the stored list
     * unchanged.
     */
    public String[] getArrEntity() {
        return arrEntity.toArray(new String[arrEntity.size()]);
    }

    public void setArrEntity(String[] arrEntity) {
        // Copies the caller's array into a new resizable ArrayList, so later edits to that array
        // do not reach this group.
        this.arrEntity  = new ArrayList<>(Arrays.asList(arrEntity));
    }
}
