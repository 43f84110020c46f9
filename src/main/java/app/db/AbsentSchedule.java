package app.db;

/**
 * A row of the welreto table: one absence; serverId is null for one not yet sent.
 */
public class AbsentSchedule {
    public long id;
    public String serverId;
    public long startDate;
    public long endDate;

    public String getServerId() {
        return serverId;
    }
}
