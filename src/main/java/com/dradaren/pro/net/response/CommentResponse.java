/*
 * Plain holder for an int action, a comment string and a user string.
 */
package com.dradaren.pro.net.response;

public class CommentResponse {
    int action;
    String comment;
    String user;
}
