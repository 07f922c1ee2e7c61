/*
 * Groups RankBean entries into five independent lists, from day to year, each null until set.
 */
package com.lannofen.www.entity.resp;

import java.util.List;

public class RankResp implements java.io.Serializable {

    /**
     * Each getter returns the stored list itself, not a copy, so changes made through it show up
     * in this object.
     */
    private List<RankBean> Day;
    private List<RankBean> Week;
    private List<RankBean> Month;
    private List<RankBean> Season;
    private List<RankBean> Year;

    public List<RankBean> getDay() {
        return Day;
    }

    public void setDay(List<RankBean> day) {
        Day = day;
    }

    public List<RankBean> getWeek() {
        return Week;
    }

    public void setWeek(List<RankBean> week) {
        Week = week;
    }

    public List<RankBean> getMonth() {
        return Month;
    }

    public void setMonth(List<RankBean> month) {
        Month = month;
    }

    public List<RankBean> getSeason() {
        return Season;
    }

    public void setSeason(List<RankBean> season) {
        Season = season;
    }

    public List<RankBean> getYear() {
        return Year;
    }

    public void setYear(List<RankBean> year) {
        Year = year;
    }
}
