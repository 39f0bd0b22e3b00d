/*
 * Drives two accident-report flows under Robolectric through the AppHost in host, which the base
 * class provides along with driver and PHONE. The first test seeds one order in the backend,
 * reaches the form through openForm, and then fills time, address, type and media in turn. Each
 * step presses a control, lets host.settle run the app and reads the field back. The second test
 * opens the list by route and checks its placeholder rows and its two buttons. shownFragment finds
 * dialog fragments by class, and AppHost.rowWithText finds rows by their text.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrenor.ordermodule.accident.view.MediaPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.OrderHistoryRoutes;

/** J25: accident reports, reached by route: list skeleton, order choice, the form's fields, detail and appeal screens. */
@RunWith(RobolectricTestRunner.class)
public class AccidentTest extends ApprovedDriverTestBase {

    /** Logs in, opens the accident list by its route, then the order choice through its menu, and picks the order. */
    private Activity openForm(String startAddr) throws Exception {
        // Every path starts from a fresh login to home. The route navigation only asks for the
        // list, and the following settle is what turns that request into a running activity.
        Activity screen = host.loginToHome(PHONE);
        ARouter.getInstance().build("/accident/report/list").navigation();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.accident.AccidentListAct", screen.getClass().getName());
        AppHost.rowWithText(screen, "事故备案").performClick();
        screen = host.settle(5_000);
        assertEquals("com.dorrenor.ordermodule.accident.SelectOrderAct", screen.getClass().getName());
        // The order is picked by its start address, so the first row showing that text wins when
        // two seeded orders share one.
        AppHost.rowWithText(screen, startAddr).performClick();
        return host.settle(5_000);
    }

    /**
     * Scans only the top-level fragments of the activity's support fragment manager and returns
     * the first instance of type. Nested child fragments are not searched, and a screen that is
     * not a FragmentActivity fails with ClassCastException.
     */
    private static <T extends Fragment> T shownFragment(Activity screen, Class<T> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void accidentFormIsFilledFromAnOrderChosenFromTheList() throws Exception {
        // Seeds the only order the choice screen lists. Its number A1 and its start address
        // reappear in the form's two labels checked below.
        OrderHistoryRoutes.addOrder(host.backend, driver, "A1", 6, "漕河泾", "莘庄", 31.17, 121.40, 31.11, 121.38, "28.00");
        Activity form = openForm("漕河泾");
        assertEquals("com.dorrenor.ordermodule.accident.AccidentEditAct", form.getClass().getName());
        assertEquals("订单号：A1", ((TextView) form.findViewById(R.id.order_id_tv)).getText().toString());
        assertEquals("订单起点：漕河泾", ((TextView) form.findViewById(R.id.order_start_tv)).getText().toString());

        // Time: the date-time dialog's confirm writes the chosen time.
        form.findViewById(R.id.occurrence_time_tv).performClick();
        host.settle(1_000);
        DialogFragment time = shownFragment(form, com.dorrenor.ordermodule.dialog.DateTimeSelectDialog.class);
        time.requireView().findViewById(R.id.confirm_tv).performClick();
        host.settle(1_000);
        String when = ((TextView) form.findViewById(R.id.occurrence_time_tv)).getText().toString();
        // The pattern requires a four-digit year, a two-digit month, day, hour and minute,
        // separated by -, a space and :, with no seconds. The assertion message shows the text
        // actually written.
        assertTrue(when, when.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Address: the region picker (built on the first tap, shown on the next) writes the four wheels' values.
        form.findViewById(R.id.occurrence_address_tv).performClick();
        host.settle(2_000);
        form.findViewById(R.id.occurrence_address_tv).performClick();
        host.settle(1_000);
        // getLatestDialog returns the last dialog created, so this is the region picker only if
        // nothing else opened a dialog since the second tap.
        Dialog region = ShadowDialog.getLatestDialog();
        region.findViewById(R.id.submit).performClick();
        host.settle(1_000);
        String where = ((TextView) form.findViewById(R.id.occurrence_address_tv)).getText().toString();
        assertTrue(where, where.startsWith("北京"));

        // Type: one of accident_type.
        form.findViewById(R.id.type_tv).performClick();
        host.settle(1_000);
        DialogFragment type = shownFragment(form, com.bralevex.library.OptionsDialog.class);
        RecyclerView options = type.requireView().findViewById(R.id.options_title_recycler);
        // Index 1 takes the array's second entry, so accident_type needs at least two entries or
        // this line throws ArrayIndexOutOfBoundsException.
        String second = form.getResources().getStringArray(R.array.accident_type)[1];
        View option = AppHost.rowWithText(options, second);
        // The View overload of rowWithText returns null when no laid-out row shows the text. The
        // message compares laid-out children with adapter items and gives the list's height, so a
        // failure shows whether the row was never laid out.
        assertNotNull("options shown: " + options.getChildCount() + " of " + options.getAdapter().getItemCount() + ", height " + options.getHeight(), option);
        option.performClick();
        type.requireView().findViewById(R.id.confirm_btn).performClick();
        host.settle(1_000);
        assertEquals(second, ((TextView) form.findViewById(R.id.type_tv)).getText().toString());

        // Media: the add tile opens the picker; the picked photo is shown and uploaded.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaPickerView media = form.findViewById(R.id.media_picker_view);
        RecyclerView tiles = media.findViewById(R.id.recycler_view);
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition returns null
        // and this line throws NullPointerException.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity picker = host.settle(3_000);
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", picker.getClass().getName());
        File photo = new File(picker.getCacheDir(), "scene.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // settle starts only intents that name a component, so this request for content is
        // answered by hand with the file's URI. deliverResult then passes the picker's result on
        // to the form.
        ShadowActivity.IntentForResult getContent = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.intent.getAction());
        Shadows.shadowOf(picker).receiveResult(getContent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.deliverResult(picker, form);
        host.settle(3_000);
        assertEquals(1, media.getItemCount());
    }

    @Test
    public void detailAndAppealScreensOpenFromTheList() throws Exception {
        Activity screen = host.loginToHome(PHONE);
        ARouter.getInstance().build("/accident/report/list").navigation();
        Activity list = host.settle(5_000);
        RecyclerView skeleton = list.findViewById(R.id.accident_recycler);
        // Right after the list opens, its adapter already holds rows and the first child is a
        // SkeletonLayout. The class is compared by simple name, so the test needs no import of it.
        assertTrue(skeleton.getAdapter().getItemCount() > 0);
        assertEquals("SkeletonLayout", skeleton.getChildAt(0).getClass().getSimpleName());

        // findViewById returns the first view with id btn1 in the window's hierarchy, and the same
        // holds for btn2 below.
        list.findViewById(R.id.btn1).performClick();
        assertEquals("com.dorrenor.ordermodule.accident.AccidentDetailAct", host.settle(3_000).getClass().getName());
        // Finishing the detail screen lets top() skip it, so the next settle reports the appeal
        // screen started from the list.
        host.top().finish();
        list.findViewById(R.id.btn2).performClick();
        assertEquals("com.dorrenor.ordermodule.accident.AccidentAppealAct", host.settle(3_000).getClass().getName());
    }
}
