/*
 * Holds a recommended board size as four text values and formats them for display. The constructor
 * and setters turn null into an empty string, so no field is null afterwards, and getSizeValues
 * treats an empty value as absent.
 */
package com.dradaren.pro.quiver;

import java.io.Serializable;

/**
 * Being Serializable lets it travel as an Intent or Bundle extra.
 */
public class QuiverRecommendedSize implements Serializable {

    private String height;
    private String width;
    private String thickness;
    private String volume;

    public QuiverRecommendedSize() {
        height = "";
        width = "";
        thickness = "";
        volume = "";
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = (height == null ? "" : height);
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = (width == null ? "" : width);
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = (thickness == null ? "" : thickness);
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = (volume == null ? "" : volume);
    }

    public boolean hasVolume() {
        return (volume != null && !volume.equalsIgnoreCase(""));
    }

    /**
     * A volume alone wins. Otherwise, the non-empty values among height, width and thickness are
     * joined in that order with " x ". For example, height "180", an empty width and thickness "6"
     * give "180 x 6"; all four empty give "".
     */
    public String getSizeValues() {
        String recommendedSizeToShow = "";

        if (hasVolume()) {
            recommendedSizeToShow = volume;

        } else if (!"".equalsIgnoreCase(height)) {
            recommendedSizeToShow += height;

            if (!"".equalsIgnoreCase(width)) {
                recommendedSizeToShow += " x " + width;
            }

            if (!"".equalsIgnoreCase(thickness)) {
                recommendedSizeToShow += " x " + thickness;
            }
        } else if (!"".equalsIgnoreCase(width)) {
            recommendedSizeToShow += width;

            if (!"".equalsIgnoreCase(thickness)) {
                recommendedSizeToShow += " x " + thickness;
            }
        } else if (!"".equalsIgnoreCase(thickness)) {
            recommendedSizeToShow += thickness;
        }

        return recommendedSizeToShow;
    }
}
