/*
 * Stand-in for the statistics agent SDK (event and page reporting to an analytics backend that
 * can't be had here): it keeps the events it is given, and reports nothing.
 */
package com.ch999.lib.statistics;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAgent {
    public static final Companion Companion = new Companion();

    public static class Companion {
        /** The ids of the events given, oldest first. */
        public final List<String> events = new ArrayList<>();

        public void onEvent(String id, String value, String name) {
            events.add(id);
        }

        public void onPageResume(Object page) {
        }
    }
}
