/*
 * Exercises the picture and video upload grid, GalleryCameraView, on the appeal form and the
 * health report. Pictures come in through the gallery picker or a camera intent; videos come
 * through the record screen. Each test reads grid.getResult() for the uploaded object keys. It
 * checks that the file exists at cos/<bucket>/<key> under the app's files directory, which is
 * where these assertions expect uploads to be written. While the grid is empty, child 0 is its add
 * slot, and its choices are picked by their text in the latest dialog. After one upload, child 0
 * is the picture itself.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.baselibrary.config.EnvConfigManager;
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraManager;
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView;
import com.bralevex.library.fileprovider.FileUtil;
import com.bralevex.library.takephoto.TakePhotoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubs.server.AppealRoutes;
import stubs.server.HealthRoutes;

/** J62-J64: capture, the upload grid and its cloud storage, trip audio. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest extends ApprovedDriverTestBase {


    /** Logs in and opens the appeal screen of a punishment: personal centre, punishment appeal, the row's appeal button. */
    private Activity appealScreen() throws Exception {
        // One punishment with one order number is seeded, so the appeal list holds a single row
        // with a single button.
        AppealRoutes.addPunishment(host.backend, driver, false, "账号处罚", "服务投诉", "封禁 1 天", 0, "O20261215001");
        Activity screen = host.loginToPersonalCentre(PHONE);
        RecyclerView menu = screen.findViewById(R.id.rvFunctions);
        // The appeal entry sits near the end of the function list. Scrolling to the last item gets
        // it laid out so the text lookup can find it.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        host.settle(1_000);
        View appeal = AppHost.rowWithText(menu, screen.getString(R.string.str_punish_appeal));
        // The failure message names the screen and its texts, showing where navigation ended up if
        // the entry is missing.
        assertNotNull(screen + " " + AppHost.visibleTexts(screen), appeal);
        appeal.performClick();
        screen = host.settle(5_000);
        screen.findViewById(R.id.punish_detail_btn).performClick();
        screen = host.settle(5_000);
        assertEquals("com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity", screen.getClass().getName());
        return screen;
    }

    @Test
    public void aPictureAddedFromTheGalleryIsUploadedReportedDeletedAndPreviewed() throws Exception {
        Activity screen = appealScreen();
        GalleryCameraView grid = screen.findViewById(R.id.upload_image);
        List<String> reported = new ArrayList<>();
        // The app's callback is kept and wrapped. Each report is recorded as result:data and still
        // forwarded, so the grid behaves as without the test.
        kotlin.jvm.functions.Function3<Integer, String, Integer, Unit> appCallback = grid.getCallback();
        grid.setCallback((result, data, position) -> {
            reported.add(result + ":" + data);
            return appCallback.invoke(result, data, position);
        });

        // The grid's add slot offers camera and gallery; the gallery hands on to the system picker.
        grid.getChildAt(0).performClick();
        screen = host.pressInLatestDialog("从相册选择");
        assertEquals("com.bralevex.library.takephoto.TakePhotoActivity", screen.getClass().getName());
        // The picture is placed in the picker screen's external cache directory. answerWithPicture
        // answers the picker with it and returns the settled screen.
        File picked = new File(screen.getExternalCacheDir(), "road.png");
        screen = host.answerWithPicture(screen, picked);

        // Uploaded to cloud storage under the grid's object key; the grid reports success and lists the key.
        assertEquals("com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity", screen.getClass().getName());
        // A gallery add reports twice, with the local path as data: first that the upload started,
        // then that it succeeded.
        assertEquals(List.of(GalleryCameraManager.RESULT_STARTED + ":" + picked.getPath(),
                GalleryCameraManager.RESULT_SUCCESS + ":" + picked.getPath()), reported);
        // The object key is the appeal_pic folder plus the picked file's name.
        assertEquals(List.of("appeal_pic/road.png"), grid.getResult());
        File stored = new File(screen.getFilesDir(), "cos/" + EnvConfigManager.INSTANCE.getOssBucketName() + "/appeal_pic/road.png");
        assertTrue(stored + " in " + List.of(new File(screen.getFilesDir(), "cos").list()), stored.exists());
        // Equal lengths show the whole file was stored, not just an entry for it.
        assertEquals(picked.length(), stored.length());

        // The picture opens in the preview.
        grid.getChildAt(0).performClick();
        Activity preview = host.pressInLatestDialog("预览大图");
        assertEquals("com.dorrenor.widget.image.preview.activity.PreviewViewActivity", preview.getClass().getName());
        // Tapping the picture closes it once its fade-in is over.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        preview.findViewById(R.id.preview_image).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(preview.isFinishing());
        host.settle(2_000);

        // Deleting removes it from the grid and reports the deletion.
        grid.getChildAt(0).findViewById(R.id.galleryCameraImgItemDel).performClick();
        host.settle(2_000);
        assertEquals(List.of(), grid.getResult());
        // Deleting reports RESULT_DEL with the same local path as the add.
        assertEquals(GalleryCameraManager.RESULT_DEL + ":" + picked.getPath(), reported.get(reported.size() - 1));
    }

    @Test
    public void aPhotoTakenWithTheCameraLandsInTheGrid() throws Exception {
        // Granting the camera permission first keeps a permission prompt from standing between the
        // dialog and the camera intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = appealScreen();
        GalleryCameraView grid = screen.findViewById(R.id.upload_image);

        // The add slot's camera entry hands on to the camera app, which writes the photo where it is asked to.
        grid.getChildAt(0).performClick();
        screen = host.pressInLatestDialog("拍照");
        assertEquals("com.bralevex.library.takephoto.TakePhotoActivity", screen.getClass().getName());
        // Robolectric records the camera intent instead of launching an app. The test acts as the
        // camera by reading that intent and answering it.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file: URI gives the path directly. Otherwise the URI's last segment is taken as the
        // file name inside the photo folder of the app's image directory.
        File shot = "file".equals(output.getScheme()) ? new File(output.getPath())
                : new File(new File(FileUtil.INSTANCE.getImageDir(screen), TakePhotoConfig.INSTANCE.getPhotoDirectoryName()), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            // An 8x8 JPEG at quality 90 is enough to give the upload a real, decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, as the photo was already written to EXTRA_OUTPUT.
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        screen = host.settle(5_000);

        assertEquals("com.bralevex.library.appeal.edit.ui.AppealEditDetailActivity", screen.getClass().getName());
        assertEquals(1, grid.getResult().size());
        String key = grid.getResult().get(0);
        // Camera photos get a generated IMG_ name with a .jpg ending under appeal_pic, unlike
        // gallery picks, which keep their own name.
        assertTrue(key, key.startsWith("appeal_pic/IMG_") && key.endsWith(".jpg"));
        assertTrue(new File(screen.getFilesDir(), "cos/" + EnvConfigManager.INSTANCE.getOssBucketName() + "/" + key).exists());
    }

    /** J62 video: the health report's disinfection video is recorded on the camera screen (tap, tap) and uploaded. */
    @Test
    @Config(shadows = TripAudioTest.Microphone.class)
    public void aVideoRecordedForTheHealthReportIsUploaded() throws Exception {
        // Recording needs both camera and microphone. Granting them up front avoids permission
        // prompts on the record screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The health report is made to ask for the disinfectionVideo item, so the video grid
        // appears on it.
        HealthRoutes.ask(host.backend, "disinfectionVideo", 1);
        Activity screen = host.loginToPersonalCentre(PHONE);
        RecyclerView menu = screen.findViewById(R.id.rvFunctions);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        // One frame lets the scrolled menu lay out before the entry is clicked by its text.
        host.frame();
        Activity report = host.clickText(screen, screen.getString(R.string.str_health_report));
        GalleryCameraView grid = report.findViewById(R.id.covidReportEditVideo).findViewById(R.id.covidReportCameraItemRecycler);
        grid.getChildAt(0).performClick();
        Activity camera = host.pressInLatestDialog("录制视频");
        assertEquals("com.bralevex.library.takephoto.camera.video.activity.RecordVideoCameraActivity", camera.getClass().getName());
        // The first tap starts recording and the second stops it. Stopping finishes the camera
        // screen with its result.
        host.clickText(camera, "拍摄");
        host.clickText(camera, "停止");
        assertTrue(camera.isFinishing());
        // The camera's result is handed to the report by hand, as Robolectric does not return it.
        host.deliverResult(camera, report);

        assertEquals(1, grid.getResult().size());
        String key = grid.getResult().get(0);
        assertTrue(key, key.startsWith("report_video/video_") && key.endsWith(".mp4"));
        File stored = new File(report.getFilesDir(), "cos/" + EnvConfigManager.INSTANCE.getOssBucketName() + "/" + key);
        // A non-empty stored file shows recorded content reached storage, not just a key.
        assertTrue(stored.length() > 0);
    }
}
