package app.db;

/**
 * One alarm object as AlarmDatabase.insert(AlarmInfo) stores it; objectIndex is the index of its
 * service object.
 */
public class AlarmInfo {
    public int objectIndex;
    public String reference;
    public String name;
    public int sessions;
    public String promValue;
    public String info;
}
