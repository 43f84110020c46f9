/*
 * Orders log lines by ascending timestamp, with equal stamps comparing as 0. The fragment passed
 * to the constructor is not stored.
 */
package app.log;

import eu.dorrivik.service2.model.LogLine;

import java.util.Comparator;

public class LogTimeComparator implements Comparator {
    public LogTimeComparator(LogFragment fragment) {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        LogLine ev1 = (LogLine) obj1;
        LogLine ev2 = (LogLine) obj2;
        return ev1.getTimeStamp() < ev2.getTimeStamp() ? -1 : (ev1.getTimeStamp() == ev2.getTimeStamp() ? 0 : 1);
    }
}
