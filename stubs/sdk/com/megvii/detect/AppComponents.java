// Stand-in for the liveness SDK's screen-capture holder (vendor SDK, not served): asks for the
// screen-capture permission, keeps the granted MediaProjection and binds MediaProjectionService to it.
package com.megvii.detect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

import java.lang.ref.WeakReference;

public class AppComponents {
    public static final class ComponentHolder {
        public static final AppComponents INSTANCE = new AppComponents();
    }

    /** The request code the detection screens check in onActivityResult. */
    public static final int REQUEST_CODE = 10086;

    /** Null until the user has granted screen capture. */
    public MediaProjection projection;
    public WeakReference<MediaProjectionService> serviceRef;
    public Context appContext;
    public ServiceConnection connection;

    public void requestPermission(Activity activity) {
        appContext = activity.getApplicationContext();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /**
     * Takes the projection from a granted request; with bindService the recording service is
     * bound and handed the projection.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, boolean bindService) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || appContext == null) {
            return;
        }
        final MediaProjectionManager manager = (MediaProjectionManager) appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = manager.getMediaProjection(resultCode, data);
        if (!bindService || projection == null || connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MediaProjectionService service = ((MediaProjectionService.LocalBinder) binder).serviceRef.get();
                if (service != null) {
                    service.mediaProjection = projection;
                    service.projectionManager = manager;
                    service.displayMetrics = appContext.getResources().getDisplayMetrics();
                    serviceRef = new WeakReference<>(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                serviceRef = null;
            }
        };
        appContext.bindService(new Intent(appContext, MediaProjectionService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds the service (which stops the projection it holds) and forgets the grant. */
    public void release(Activity activity) {
        if (connection != null) {
            appContext.unbindService(connection);
            connection = null;
        } else if (projection != null) {
            projection.stop();
        }
        serviceRef = null;
        projection = null;
    }
}
