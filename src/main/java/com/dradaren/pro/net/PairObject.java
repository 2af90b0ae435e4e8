package com.dradaren.pro.net;

/**
 * State of a Wear OS pairing request, as read by WearOSPair.getPairObject.
 */
public class PairObject {
}
