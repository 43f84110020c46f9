package app.db;

/**
 * One service object as AlarmDatabase.insert(ObjectInfo) stores it.
 */
public class ObjectInfo {
    public int index;
    public String name;
    public String reference;
    public String type;
    public int totalCount;
}
