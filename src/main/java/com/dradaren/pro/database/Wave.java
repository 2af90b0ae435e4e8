/*
 * A SurfItem stored in its own Room table, with a constructor for distance and speed and a max
 * speed conversion.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;

@Entity
public class Wave extends SurfItem {
    public Wave(){
        super();
    }

    public Wave(float distance,float speed){
        super();
        this.distance = distance;
        this.speed = speed;
    }

    public float getMaxSpeedInKmh()
    {
        // Divides max_speed by 100, then multiplies by 1.852; for example, 1000 gives 10 × 1.852 =
        // 18.52.
        return (this.max_speed/100) * 1.852f;
    }

    @Override
    public String toString() {
        return "Wave{" +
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
