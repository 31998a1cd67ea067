/*
 * Checks MainActivity under Robolectric through what it puts on screen and through the lines the
 * ad stubs log. Each test sets up the simulated device with Start.device, starts the activity with
 * Start.launch or with its own controller, taps the Check button and reads the two result
 * TextViews with Start.text. Ad behaviour is judged only from messages logged under the Ads tag,
 * which the stubs write in call order. The timing of the interstitial is driven by idling the main
 * looper for set durations.
 */
package us.jalvitor.usbstick.usbdrive.topapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.jalvitor.usbstick.usbdrive.topapps.Start.device;
import static us.jalvitor.usbstick.usbdrive.topapps.Start.launch;
import static us.jalvitor.usbstick.usbdrive.topapps.Start.text;

import android.os.Looper;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Exact texts the activity writes to txtResults, and at the end of txtDetails.
     */
    private static final String YES = "YES! OTG is supported on this device.";
    private static final String THANKS = "Thank you for using this app.";
    /**
     * Matches the InterstitialAd stub's log format (ad unit id, then the request's test device
     * count), so the activity is expected to add three test devices.
     */
    private static final String INTERSTITIAL_LOADED =
            "InterstitialAd ca-app-pub-0000000000000000/0000000000 loaded, 3 test devices";

    /**
     * Collects the Ads messages in logging order; the log keeps growing during a test until
     * ShadowLog.clear is called.
     */
    private static List<String> ads() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void tap(MainActivity activity) {
        activity.findViewById(R.id.btnGo).performClick();
    }

    @Test
    public void mainScreenShowsCheckButtonTextsBannerAndMenu() {
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.btnGo) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.txtResults) instanceof TextView);
        assertTrue(activity.findViewById(R.id.txtDetails) instanceof TextView);
        MainActivity.AdFragment adFragment = (MainActivity.AdFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.adFragment);
        assertNotNull(adFragment.getView().findViewById(R.id.adView));
        assertTrue(ads().contains("AdView loaded, 3 test devices"));
        // RoboMenu gives onCreateOptionsMenu a working Menu to inflate into, so the item count and
        // the title can be read back.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void checkListsEachAttachedDevice() {
        device(true, "generic", 0x1234, 0x5678, 0xABCD, 0x0001);
        MainActivity activity = launch();
        tap(activity);
        assertEquals(YES, text(activity, R.id.txtResults));
        String details = text(activity, R.id.txtDetails);
        // Each id is shown as four-digit hex and as decimal (for example 0x5678 gives 22136), with
        // \r\n between lines.
        assertTrue(details, details.contains("Vendor 0x1234 (4660)\r\n  Device 0x0000 (0)\r\n  Product 0x5678 (22136)"));
        assertTrue(details, details.contains("Vendor 0xABCD (43981)\r\n  Device 0x0000 (0)\r\n  Product 0x0001 (1)"));
        assertTrue(details, details.endsWith("\r\n\r\n" + THANKS));
    }

    @Test
    public void checkFailsWithoutUsbHostOrOnUnsupportedDevice() {
        device(false, "generic");
        MainActivity activity = launch();
        tap(activity);
        assertTrue(text(activity, R.id.txtResults).startsWith("OTG is not supported"));
        // THANKS follows the failure text directly, with no separator.
        assertTrue(text(activity, R.id.txtDetails).endsWith("android.hardware.usb.host...failed" + THANKS));

        // device changes the feature and Build.DEVICE under the running activity, so each tap must
        // read them afresh.
        device(true, "generic");
        tap(activity);
        assertEquals(YES, text(activity, R.id.txtResults));
        assertTrue(text(activity, R.id.txtDetails).contains("\r\nnone found"));

        device(true, "mako");
        tap(activity);
        assertTrue(text(activity, R.id.txtResults).startsWith("OTG is not supported"));
        assertTrue(text(activity, R.id.txtDetails).endsWith("this device found in unsupported list" + THANKS));

        // MAK passes, so a name that only partly matches a listed one, or differs from it in case,
        // is not refused.
        device(true, "MAK");
        tap(activity);
        assertEquals(YES, text(activity, R.id.txtResults));
    }

    @Test
    public void interstitialShowsThreeSecondsAfterCheckAndReloadsAfterClose() {
        // Keeps the controller, unlike launch, so the lifecycle can later be driven through to
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.interstitialAd.isLoaded());
        // The interstitial's load is expected to be the first Ads message, ahead of the banner's.
        assertEquals(INTERSTITIAL_LOADED, ads().get(0));
        tap(activity);
        // Idling 2999 ms and then 1 ms pins the delay to exactly 3000 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(!ads().contains("InterstitialAd shown"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        List<String> log = ads();
        // The stub closes the ad at once, and the activity's close callback requests a new
        // interstitial, which gives the third entry.
        assertEquals(Arrays.asList("InterstitialAd shown", "InterstitialAd closed", INTERSTITIAL_LOADED),
                log.subList(log.size() - 3, log.size()));
        assertTrue(activity.interstitialAd.isLoaded());

        // Clearing drops the earlier show, so the check below sees only what happens after
        // destroy.
        ShadowLog.clear();
        tap(activity);
        // Destroying the activity before the 3 s pass must keep the pending show from happening.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!ads().contains("InterstitialAd shown"));
    }
}
