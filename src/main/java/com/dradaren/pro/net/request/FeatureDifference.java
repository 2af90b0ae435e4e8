/*
 * Holds proposed minimum and maximum wave sizes as strings, beside their original values typed as
 * Object.
 */
package com.dradaren.pro.net.request;

public class FeatureDifference {

    public Object originalWaveSizeMin;
    public Object originalWaveSizeMax;
    public String waveSizeMin;
    public String waveSizeMax;

}
