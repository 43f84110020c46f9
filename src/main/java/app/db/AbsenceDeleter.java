/*
 * Replaces the local absence table with the server's list: in one transaction on a DAO with its
 * own connection it deletes every row, then inserts one row per HolidayInfo with its id and dates.
 */
package app.db;

import android.content.Context;

import java.util.List;

import eu.dorrivik.service2.model.HolidayInfo;

/**
 * Replaces every stored absence with the server's list, in one transaction.
 */
public class AbsenceDeleter {

    public final Context context;

    public AbsenceDeleter(Context context) {
        this.context = context;
    }

    public void delete(List<HolidayInfo> holidays) {
        AbsentScheduleDao dao = new AbsentScheduleDao(context);
        dao.helper.database.beginTransaction();
        try {
            dao.clear();
            // A null list leaves the table empty instead of failing.
            if (holidays != null) {
                for (HolidayInfo holiday : holidays) {
                    AbsentSchedule schedule = new AbsentSchedule();
                    schedule.serverId = holiday.getId();
                    schedule.startDate = holiday.getStartDate();
                    schedule.endDate = holiday.getEndDate();
                    dao.insert(schedule);
                }
            }
            dao.helper.database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls it back, so a failed
            // insert keeps the old rows; the DAO is closed only after the transaction has ended.
            dao.helper.database.endTransaction();
            dao.close();
        }
    }
}
