/*
 * Groups the attribute and feature differences proposed in one edit of one spot; both lists start
 * null.
 */
package com.dradaren.pro.net.request;

import java.util.List;

public class SpotEdit {

    public int id;
    public int spotId;
    public List<Difference> differences=null;
    public List<FeatureDifference> featureDifferences=null;

}
