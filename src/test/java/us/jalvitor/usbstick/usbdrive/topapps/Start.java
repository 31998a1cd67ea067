/*
 * Gives the tests three helpers (device, launch and text) and a single runnable test that drives
 * the app from system properties. device writes to Robolectric's application-wide package manager,
 * Build and UsbManager state, so it must run before the check it is meant to affect, and it can be
 * called again on a running activity. launch only creates and resumes the activity; callers tap
 * the button and idle the looper themselves.
 */
package us.jalvitor.usbstick.usbdrive.topapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric, as Android would: the device comes from -Dusbhost=true|false,
 * -Ddevices=VENDOR:PRODUCT,... (hex ids) and -Ddevice=NAME (Build.DEVICE). It launches MainActivity,
 * prints the screen, taps Check, lets 3 s pass and prints the screen and what the ads stand-in did.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Sets the usb.host feature and Build.DEVICE, and attaches devices given as vendor, product id pairs. */
    static void device(boolean usbHost, String name, int... ids) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, usbHost);
        ShadowBuild.setDevice(name);
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // ids are read in vendor, product pairs; with an odd count, ids[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i += 2) {
            // The instance is made without running a constructor, so its fields are filled in by
            // reflection, by name.
            UsbDevice usbDevice = Shadow.newInstanceOf(UsbDevice.class);
            // Names run 002, 003, and so on: i = 0 gives 002 and i = 2 gives 003.
            ReflectionHelpers.setField(usbDevice, "mName", "/dev/bus/usb/001/00" + (i / 2 + 2));
            ReflectionHelpers.setField(usbDevice, "mVendorId", ids[i]);
            ReflectionHelpers.setField(usbDevice, "mProductId", ids[i + 1]);
            // An empty array, rather than null, lets code that walks the configurations find none.
            ReflectionHelpers.setField(usbDevice, "mConfigurations", new UsbConfiguration[0]);
            shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice, true);
        }
    }

    static MainActivity launch() {
        // A launcher intent makes the start look like a tap on the home-screen icon; setup runs
        // create, start and resume.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() {
        // For "1234:5678,ABCD:0001", splitting on comma or colon gives four hex strings; an unset
        // property gives one empty string, which the length check below turns into no ids rather
        // than a parseInt failure.
        String[] devices = System.getProperty("devices", "").split("[,:]");
        int[] ids = new int[devices.length > 1 ? devices.length : 0];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(devices[i], 16);
        }
        // Boolean.getBoolean is true only when the property is "true", ignoring case; when it is
        // unset, it is false.
        device(Boolean.getBoolean("usbhost"), System.getProperty("device", "generic"), ids);
        MainActivity activity = launch();
        print(activity, "Started");
        activity.findViewById(R.id.btnGo).performClick();
        // Three seconds covers the interstitial's delay after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print(activity, "Check tapped, 3 s later");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            System.out.println("Ads: " + item.msg);
        }
    }

    /**
     * Removes \r so that each CRLF line prints as a single line.
     */
    private static void print(MainActivity activity, String when) {
        System.out.println("== " + when + "\ntxtResults: " + text(activity, R.id.txtResults)
                + "\ntxtDetails: " + text(activity, R.id.txtDetails).replace("\r", ""));
    }
}
