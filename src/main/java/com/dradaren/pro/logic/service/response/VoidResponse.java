/*
 * Empty payload type for replies whose data has no fields to read.
 */
package com.dradaren.pro.logic.service.response;

public class VoidResponse {

}
