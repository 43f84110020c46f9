package eu.quatelor.x_mobileapp;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system's part for JobIntentService under Robolectric, whose JobScheduler only records jobs:
 * each enqueued work item is handed to a newly created service's onHandleWork on a worker thread.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class ShadowJobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // The service is created on the main looper's next turn, not inside the caller (which may
        // be a fragment resumed in the middle of a layout pass).
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Class<? extends Service> cls = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(cls).create().get();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                Intent intent = work.getIntent();
                new Thread(() -> {
                    try {
                        handle.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
                }, "job-" + job.getId()).start();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return android.app.job.JobScheduler.RESULT_SUCCESS;
    }

}
