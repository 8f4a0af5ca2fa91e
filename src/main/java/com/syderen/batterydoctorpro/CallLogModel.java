package com.syderen.batterydoctorpro;

/**
 * One call log entry: the number and the duration in seconds, as the log stores them.
 */
public class CallLogModel {
    private final String number;
    private final String duration;

    public CallLogModel(String number, String duration) {
        this.number = number;
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public String getDuration() {
        return duration;
    }
}
