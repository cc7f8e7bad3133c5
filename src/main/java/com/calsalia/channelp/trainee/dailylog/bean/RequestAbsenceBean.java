/*
 * Holds one selectable time slot in an absence request: a period code (MORNING, AFTERNOON or
 * NIGHT), a display time range, a position, and a selected flag that the constructor does not set,
 * so every new bean starts unselected and is changed only through setSelected.
 */
package com.calsalia.channelp.trainee.dailylog.bean;

public class RequestAbsenceBean {

    public static final int MORNING = 0;//上午
    public static final int AFTERNOON = 1;//下午
    public static final int NIGHT = 2;//夜间

    /**
     * Meant to hold one of the three period constants above, but neither the constructor nor
     * setType checks the value.
     */
    private int type;
    private int position;
    private String timeRange;

    private boolean selected;

    public RequestAbsenceBean(int position, int type, String timeRange) {
        this.position = position;
        this.type = type;
        this.timeRange = timeRange;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
