/*
 * Holds the reminder schedule read from configuration: whether reminders run, how many may go out
 * per day, and the hour strings that getSmartTime cycles through.
 */
package com.pelronex.bricksbrakerquest;

import java.util.ArrayList;

public class ConfigModel {
    boolean isServiceEnabled;
    int totalInDay;
    ArrayList<String> timeRollout = new ArrayList<>();
    public ConfigModel(boolean isServiceEnabled, int totalInDay, ArrayList<String> timeRollout) {
        this.isServiceEnabled = isServiceEnabled;
        this.totalInDay = totalInDay;
        // The list is stored by reference, not copied, so the caller's later changes show through
        // getTimeRollout.
        this.timeRollout = timeRollout;
    }

    public boolean isServiceEnabled() {
        return isServiceEnabled;
    }

    public ArrayList<String> getTimeRollout() {
        return timeRollout;
    }

    public int getTotalInDay() {
        return totalInDay;
    }

}
