/*
 * Checks that two camera intent services post their results on the default EventBus: the camera
 * list of an opened object, then a camera's URL for a known and for an unknown camera id. The test
 * instance subscribes to the bus for the length of each test and adds every posted result, in
 * order, to one list that the test reads by index.
 */
package eu.quatelor.x_mobileapp.media.vlcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.apprest.result.CameraListResult;
import app.apprest.result.CameraUrlResult;
import app.log.ObjectLogTest;
import eu.quatelor.x_mobileapp.AppHost;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectCameraURLIntentService;
import eu.quatelor.x_mobileapp.services.apprest.AlarmObjectCamerasIntentService;
import stubs.server.AppRestServer;

/** The camera services post the object's cameras and a camera's URL. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private AppRestServer server;
    /**
     * A CopyOnWriteArrayList, because results may be posted from a thread other than the test's,
     * and the test reads the list while it waits.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Registering here and unregistering in tearDown keeps this instance from receiving events
        // that later tests post.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onCameras(CameraListResult result) {
        results.add(result);
    }

    @Subscribe
    public void onCameraUrl(CameraUrlResult result) {
        results.add(result);
    }

    @Test
    public void theServicesPostTheObjectsCamerasAndACamerasUrl() {
        // The camera list is asked for the object opened here.
        ObjectLogTest.openObject();
        // onHandleWork is called directly on the created service instead of enqueuing work, so the
        // request starts from within the test.
        Robolectric.buildService(AlarmObjectCamerasIntentService.class).create().get()
                .onHandleWork(new Intent("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERAS"));
        AppHost.waitUntil("the cameras", () -> results.size() == 1);
        assertEquals(2, ((CameraListResult) results.get(0)).cameras.size());

        AlarmObjectCameraURLIntentService urls = Robolectric.buildService(AlarmObjectCameraURLIntentService.class).create().get();
        urls.onHandleWork(new Intent("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_URL")
                .putExtra("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_ID", "CAM1"));
        AppHost.waitUntil("the URL", () -> results.size() == 2);
        // Results are read by position: first the camera list with two cameras, then code 200 for
        // CAM1, then 404 with no URL for CAM9.
        assertEquals(200, ((CameraUrlResult) results.get(1)).getCode());

        urls.onHandleWork(new Intent("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_URL")
                .putExtra("eu.quatelor.x_mobileapp.services.apprest.action.GET_OBJECT_CAMERA_ID", "CAM9"));
        AppHost.waitUntil("the error", () -> results.size() == 3);
        assertEquals(404, ((CameraUrlResult) results.get(2)).getCode());
        assertNull(((CameraUrlResult) results.get(2)).cameraUrl);
    }
}
