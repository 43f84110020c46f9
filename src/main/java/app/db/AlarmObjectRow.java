package app.db;

/**
 * One row of an AlarmDatabase cursor: an alarm object and the service object (group) it belongs to.
 */
public class AlarmObjectRow {

    public static class Group {
        public int id;
        public String name;
        public String reference;
        public String type;
    }

    public static class AlarmObjectItem {
        public String name;
        public String reference;
        public String transmitters;
        public String address;
        public int alarmCount;
        public int imageCount;
    }

    public Group group = new Group();
    public AlarmObjectItem object = new AlarmObjectItem();
}
