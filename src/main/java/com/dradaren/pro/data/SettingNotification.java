package com.dradaren.pro.data;

import java.io.Serializable;

/**
 * A notification setting: its type key and whether it is enabled.
 */
public class SettingNotification implements Serializable {
    private static final long serialVersionUID = -1948226401833195367L;

    /**
     * With no setters or constructor, both fields are set only reflectively; otherwise they stay
     * null and false.
     */
    private String type;
    private boolean enabled;

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
