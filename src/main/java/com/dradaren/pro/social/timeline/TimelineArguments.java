package com.dradaren.pro.social.timeline;

/**
 * Shared string keys under which timeline screens pass their extras and arguments.
 */
public interface TimelineArguments {
    String EXTRA_TIMELINE_TYPE = "EXTRA_TIMELINE_TYPE";

    String EXTRA_OBJECT_ID = "EXTRA_OBJECT_ID";

    String EXTRA_CALLER_OVERRIDES_COMMENTS_BROADCAST_RECEIVER = "EXTRA_CALLER_OVERRIDES_COMMENTS_BROADCAST_RECEIVER";

    String EXTRA_SHOW_TIMELINE_TYPE_SELECTOR = "EXTRA_SHOW_TIMELINE_TYPE_SELECTOR";
}
