// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, not served): the plain charts draw no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
