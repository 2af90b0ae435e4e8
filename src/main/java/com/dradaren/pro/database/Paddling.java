/*
 * Room entity for a paddling segment whose columns all come from SurfItem. The two-argument
 * constructor fills only distance and speed and leaves the other inherited values at their
 * defaults, while the no-arg constructor is the one Room uses.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;

@Entity
public class Paddling extends SurfItem {

    public Paddling() {
    }

    public Paddling(float distance, float speed) {
        this.distance = distance;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "Paddling{" +
                "timestamp=" + timestamp +
                ", distance=" + distance +
                ", calories=" + calories +
                ", speed=" + speed +
                ", max_speed=" + max_speed +
                ", min_speed=" + min_speed +
                ", time=" + time +
                ", session_id=" + session_id +
                ", path=" + path +
                '}';
    }
}
