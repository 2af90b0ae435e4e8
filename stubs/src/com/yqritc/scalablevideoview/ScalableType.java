// Stand-in for com.yqritc.scalablevideoview.ScalableType (android-scalablevideoview, not served): how the video is scaled.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    NONE,
    CENTER_CROP
}
