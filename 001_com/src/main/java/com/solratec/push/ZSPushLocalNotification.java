/*
 * A mutable value object describing a local notification for addLocalNotification, holding a
 * builder id, title, content, id, broadcast time and an extras string. Fields start at 0 or an
 * empty string rather than null, and the setters store values unchecked.
 */
package com.solratec.push;

public class ZSPushLocalNotification {
    private int BuilderId = 0;
    private String Content = "";
    private String Title = "";
    /**
     * A long id, matching the long id that removeLocalNotification accepts.
     */
    private long NotificationId = 0;
    private long BroadcastTime = 0;
    /**
     * Extras is a single string; any structure inside it is up to the caller.
     */
    private String Extras = "";

    public int getBuilderId() {
        return BuilderId;
    }

    public void setBuilderId(int builderId) {
        BuilderId = builderId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }

    public long getBroadcastTime() {
        return BroadcastTime;
    }

    public void setBroadcastTime(long broadcastTime) {
        BroadcastTime = broadcastTime;
    }

    public String getExtras() {
        return Extras;
    }

    public void setExtras(String extras) {
        Extras = extras;
    }
}
