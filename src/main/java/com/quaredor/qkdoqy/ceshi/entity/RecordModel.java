/*
 * Stores one finished decibel test as a LitePal row: the max, min and average levels, the duration
 * and the date and time, all as strings. The setters return this so calls can chain before save(),
 * as DecibelsFragment does when a test ends.
 */
package com.quaredor.qkdoqy.ceshi.entity;

import org.litepal.crud.LitePalSupport;

public class RecordModel extends LitePalSupport {

    /**
     * DecibelsFragment builds records without setting id.
     */
    private long id;
    private String max;
    private String min;
    private String avg;
    /**
     * DecibelsFragment writes the length in whole seconds.
     */
    private String duration;
    private String date;
    private String time;

    public String getAvg() {
        return avg;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getTime() {
        return time;
    }

    public RecordModel setAvg(String avg) {
        this.avg = avg;
        return this;
    }

    public RecordModel setDate(String date) {
        this.date = date;
        return this;
    }

    public RecordModel setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public RecordModel setId(long id) {
        this.id = id;
        return this;
    }

    public RecordModel setMax(String max) {
        this.max = max;
        return this;
    }

    public RecordModel setMin(String min) {
        this.min = min;
        return this;
    }

    public RecordModel setTime(String time) {
        this.time = time;
        return this;
    }
}
