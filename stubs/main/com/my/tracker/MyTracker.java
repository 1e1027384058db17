// Stand-in for the MyTracker SDK (com.my.tracker, not served): records events, sends nothing.
package com.my.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the MyTracker analytics SDK (com.my.tracker), which is not served by the
 * package registry. It sends nothing: it records each event in {@link #events}, which tests can
 * read and clear.
 */
public final class MyTracker {
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return params == null ? name : name + " " + params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private MyTracker() {
    }

    public static void trackEvent(String name) {
        events.add(new Event(name, null));
    }

    public static void trackEvent(String name, Map<String, String> params) {
        events.add(new Event(name, params));
    }
}
