package com.dradaren.pro.data;

import java.io.Serializable;

/**
 * The object of a timeline activity or notification: its id, its ObjectTypes type and the object.
 */
public class GLObject implements Serializable {
    private static final long serialVersionUID = 5526781334716804377L;

    /**
     * There is no setter, so id is set only reflectively, as by deserialization; otherwise it
     * stays 0.
     */
    private int id;
    private int type;
    /**
     * Untyped: nothing here checks its class against type.
     */
    private Object object;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
