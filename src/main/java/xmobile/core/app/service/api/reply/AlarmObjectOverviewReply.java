package xmobile.core.app.service.api.reply;

import eu.dorrivik.service2.model.AlarmObjectOverview;

/**
 * The server's answer to GetObjectOverview: the object's open alarms.
 */
public class AlarmObjectOverviewReply {
    public AlarmObjectOverview overview;
}
