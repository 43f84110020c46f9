/*
 * An activity whose setupViews only reads the application's logging flag, discards the answer and
 * inflates nothing itself.
 */
package eu.quatelor.x_mobileapp.media.vlcplayer;

import android.os.Bundle;

import eu.quatelor.x_mobileapp.XmobileApplication;
import app.ui.base.BaseActivity;

public class CameraListActivity extends BaseActivity {
    @Override
    public void setupViews(Bundle savedInstanceState) {
        XmobileApplication.appSettings.isLoggingEnabled();
    }

}// eof
