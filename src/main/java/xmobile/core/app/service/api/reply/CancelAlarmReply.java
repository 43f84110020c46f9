package xmobile.core.app.service.api.reply;

import eu.dorrivik.service2.response.AppRestResult;

/**
 * The server's answer to CancelAlarm: result code "0" when the alarm was cancelled.
 */
public class CancelAlarmReply {
    public AppRestResult result;
}
