package com.dradaren.pro.net.response;

/**
 * Plain holder for four ints: action, id, user and parent_comment.
 */
public class LikeResponse {
    int action;
    int id;
    int user;
    int parent_comment;
}
