/*
 * Orders log lines by their order value, lowest first, returning -1, 0 or 1, the same rule
 * sortLines applies inline; the constructor stores nothing.
 */
package app.ui.log;

import eu.dorrivik.service2.model.LogLine;
import eu.quatelor.x_mobileapp.ui.object.sessionforms.SessionFormActivity;

import java.util.Comparator;

public class LogOrderComparator implements Comparator<LogLine>
{
    public LogOrderComparator(SessionFormActivity activity)
    {
    }

    @Override
    public int compare(LogLine x, LogLine y) {
        if (x.getOrder() < y.getOrder()) {
            return -1;
        }
        if (x.getOrder() == y.getOrder()) {
            return 0;
        }
        return 1;
    }
}
