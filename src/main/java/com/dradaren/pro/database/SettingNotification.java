package com.dradaren.pro.database;

/**
 * One notification setting of the user (e.g. "emails", "push"), as read from and sent to the server.
 */
public class SettingNotification {

    /**
     * There is no setter, so the id stays as read; a setting sent back keeps the same id.
     */
    private int id;
    private String name;
    private boolean enabled;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only name and enabled can change after reading.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "SettingNotification{id=" + id + ", name='" + name + "', enabled=" + enabled + '}';
    }
}
