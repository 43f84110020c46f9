/*
 * Orders log lines by timestamp, earliest first, returning -1, 0 or 1; sortLines reverses the
 * result for newest first. The constructor stores nothing.
 */
package app.ui.log;

import eu.dorrivik.service2.model.LogLine;

import java.util.Comparator;

public class LogTimestampComparator implements Comparator<LogLine>
{
    public LogTimestampComparator(LogFragment fragment)
    {
    }

    @Override
    public int compare(LogLine lineOnly, LogLine t1) {
        if( lineOnly.getTimeStamp() < t1.getTimeStamp() )
            return -1;

        if( lineOnly.getTimeStamp() == t1.getTimeStamp() )
            return 0;

        return 1;
    }
}
