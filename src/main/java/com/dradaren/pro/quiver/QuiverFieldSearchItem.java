package com.dradaren.pro.quiver;

/**
 * One row of the quiver field search: the id and name of a model, shaper or type.
 */
public class QuiverFieldSearchItem {

    /**
     * Id and name of one model, shaper or type; neither changes after construction.
     */
    private int id;
    private String name;

    public QuiverFieldSearchItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
