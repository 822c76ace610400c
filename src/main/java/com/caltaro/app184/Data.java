/*
 * Holds the nine display strings of one alarm-table row. HolderAdapter reads the package-private
 * fields directly and copies each into the matching TextView of a row.
 */
package com.caltaro.app184;

/**
 * One channel row of an alarm table.
 */
public class Data {
    String channel;
    String direction;
    String limit;
    String alarmType;
    String allowedTime;
    String violations;
    String totalTime;
    String longestTime;
    String status;

    /**
     * Arguments follow the row's column order, channel first and status last, and are stored
     * unchecked.
     */
    public Data(String channel, String direction, String limit, String alarmType, String allowedTime,
                String violations, String totalTime, String longestTime, String status) {
        this.channel = channel;
        this.direction = direction;
        this.limit = limit;
        this.alarmType = alarmType;
        this.allowedTime = allowedTime;
        this.violations = violations;
        this.totalTime = totalTime;
        this.longestTime = longestTime;
        this.status = status;
    }
}
