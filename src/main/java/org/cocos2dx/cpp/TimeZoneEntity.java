/*
 * Pairs a time zone's display name with a float value, both fixed at construction.
 */
package org.cocos2dx.cpp;

public class TimeZoneEntity {
    public String name;
    public float timeZoneValue;

    public TimeZoneEntity(String name, float value){
        this.name = name;
        this.timeZoneValue = value;
    }
}
