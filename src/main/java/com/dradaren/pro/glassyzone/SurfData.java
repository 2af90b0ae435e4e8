/*
 * Plain mutable record of one surf session's summary. It holds wave count, surf and paddling
 * distances, time totals, maximum speed and maximum wave distance, start and finish times, the
 * spot, and the lists of waves and paddlings. It has no logic beyond toString.
 */
package com.dradaren.pro.glassyzone;

import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Wave;

import java.util.List;

public class SurfData {

    public long timestamp;
    public int waves_num;
    public float distance_surf,distance_paddling;
    public int time;
    public float max_speed;
    public int time_inactive;
    public int time_surfing;
    public int time_paddling;
    public float max_wave_distance;
    public long finished_at;
    public int spot_id;

    public String spot_name;

    public List<Wave> waves;
    public List<Paddling> paddlings;

    /**
     * The waves and paddlings lists are printed through their own toString, so the output can grow
     * with every wave and paddling stored.
     */
    @Override
    public String toString() {
        return "SurfData{" +
                "timestamp=" + timestamp +
                ", waves_num=" + waves_num +
                ", distance_surf=" + distance_surf +
                ", distance_paddling=" + distance_paddling +
                ", time=" + time +
                ", max_speed=" + max_speed +
                ", time_inactive=" + time_inactive +
                ", time_surfing=" + time_surfing +
                ", time_paddling=" + time_paddling +
                ", max_wave_distance=" + max_wave_distance +
                ", finished_at=" + finished_at +
                ", spot_id=" + spot_id +
                ", waves=" + waves +
                ", paddlings=" + paddlings +
                '}';
    }
}
