// Stand-in for tyczj's extendedcalendarview (not served): one calendar event.
package com.tyczj.extendedcalendarview;

public class Event {
    private final long id;
    private final long start;
    private final long end;
    private String title;
    private String description;
    private String location;

    public Event(long id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public long getEventId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setName(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
