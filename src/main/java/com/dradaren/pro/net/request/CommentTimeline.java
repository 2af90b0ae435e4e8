/*
 * Wraps a comment string in a nested CommentBody, so the text sits under comment.body rather than
 * at the top level.
 */
package com.dradaren.pro.net.request;

public class CommentTimeline {

    CommentBody comment;

    public CommentTimeline(String comment) {
        this.comment = new CommentBody(comment);
    }

    class CommentBody {
        String body;

        public CommentBody(String comment) {
            this.body = comment;
        }
    }
}
