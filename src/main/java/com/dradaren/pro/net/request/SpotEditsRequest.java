/*
 * Holds a list of SpotEdit entries, which stays null until assigned.
 */
package com.dradaren.pro.net.request;

import java.util.List;

public class SpotEditsRequest {

    public List<SpotEdit> spotEdits=null;

}
