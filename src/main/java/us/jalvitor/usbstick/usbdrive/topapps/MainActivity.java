/*
 * Shows a button that runs a USB host capability check and writes a yes/no verdict and a
 * step-by-step report into two text views. Three seconds after each click it shows an interstitial
 * ad if one has loaded. The interstitial is requested at creation and again each time it is
 * closed, so a later show has a fresh ad. checkUsbSupport rebuilds the shared report field, which
 * the click handler reads only after the check returns. The nested AdFragment loads a banner and
 * passes its own pause, resume and destroy calls on to it.
 */
package us.jalvitor.usbstick.usbdrive.topapps;

import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Iterator;

public class MainActivity extends FragmentActivity {



	/**
	 * Posts the delayed ad runnable; onDestroy removes it from this same handler.
	 */
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		
		
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requests a new ad after each close, because a shown interstitial cannot be shown again.
        interstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
            loadInterstitialAd();
          }
        });
        loadInterstitialAd();
		
		ImageButton btn= (ImageButton)findViewById(R.id.btnGo);
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Must run before the report is read below, since it resets and refills report.
				boolean res=checkUsbSupport();
				TextView txt =(TextView)findViewById(R.id.txtResults);
				txt.setText(res?"YES! OTG is supported on this device.":"OTG is not supported, RATE 5 stars and Write your device model in a comment on the play store to help you");
				txt =(TextView)findViewById(R.id.txtDetails);
				txt.setText(report+"Thank you for using this app.");
				// Each click posts its own runnable, so three quick clicks queue three show
				// attempts at 3000 ms each.
				handler.postDelayed(showAdRunnable, 3000);
			}
		});	
		
	}
	Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
          // If no ad has loaded yet, nothing is shown and no retry is scheduled.
          if (interstitialAd.isLoaded()) 
        	  interstitialAd.show();
        }
      };
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Drops a pending show so no ad appears after the activity is destroyed.
		handler.removeCallbacks(showAdRunnable);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	private void loadInterstitialAd() {
		
	    // The same three test devices are registered here and in AdFragment.LoadAd.
	    AdRequest.Builder ab=new AdRequest.Builder();
		ab.addTestDevice("3A7BDBF80B01406477CFC223463B896C");
		ab.addTestDevice("73DCD1C933E75881162921D0DBA96329");
		ab.addTestDevice("CDE24F242DB027917EF3B0B0B744787F");
		AdRequest adRequest=ab.build();
		
	    interstitialAd.loadAd(adRequest);
	  }
	
	
	public static class PlaceholderFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_my, container, false);
			return rootView;
		}
	}

	public static class AdFragment extends Fragment {

	    private AdView adView;

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Runs here rather than in onCreateView because getView() only returns the inflated
	        // layout once onCreateView has finished.
	        LoadAd();
	    }
	    public void LoadAd()
	    {
	    	 // Gets the ad view defined in layout/fragment_ad.xml.
	        adView = (AdView) getView().findViewById(R.id.adView);

	        // Create an ad request with the registered test devices.
			AdRequest.Builder ab=new AdRequest.Builder();
			ab.addTestDevice("3A7BDBF80B01406477CFC223463B896C");
			ab.addTestDevice("73DCD1C933E75881162921D0DBA96329");
			ab.addTestDevice("CDE24F242DB027917EF3B0B0B744787F");
			AdRequest adRequest=ab.build();

	        // Start loading the ad.
	        adView.loadAd(adRequest);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        return inflater.inflate(R.layout.fragment_ad, container, false);
	    }

	    /** Called when leaving the activity */
	    @Override
	    public void onPause() {
	        // adView stays null if LoadAd never ran, so each lifecycle call checks for null first.
	        if (adView != null) {
	            adView.pause();
	        }
	        super.onPause();
	    }

	    /** Called when returning to the activity */
	    @Override
	    public void onResume() {
	        super.onResume();
	        if (adView != null) {
	            adView.resume();
	        }
	    }

	    /** Called before the activity is destroyed */
	    @Override
	    public void onDestroy() {
	        if (adView != null) {
	            adView.destroy();
	        }
	        super.onDestroy();
	    }
	}
	  InterstitialAd interstitialAd;
	private UsbManager usbManager;
	private UsbDevice usbDevice = null;
	/**
	 * Collects the lines of the latest check and is reset at the start of each run.
	 */
	private String report = "";

	/**
	 * Runs the checks in order, appending a label and then "ok" or "failed" for each. It returns
	 * false at the first failure, so later steps are missing from the report.
	 */
	private boolean checkUsbSupport() {
		report = "Checking...";

		report += "\r\nGetting USB Service...";
		usbManager = null;
		// Any exception is swallowed and then handled as a missing service.
		try {
			usbManager = (UsbManager) getSystemService(USB_SERVICE);
		} catch (Exception e) {
		}
		if (usbManager == null) {
			report += "failed";
			return false;
		} else
			report += "ok";

		report += "\r\nChecking feature android.hardware.usb.host...";
		boolean bSystemFeature = false;
		try {
			bSystemFeature = 
					getApplicationContext()
					.getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_USB_HOST);
		} catch (Exception e) {
		}
		if (bSystemFeature == false) {
			report += "failed";
			return false;
		} else
			report += "ok";
		report += "\r\nGetting USB DeviceList...";
		// Only tests that the list can be fetched; the loop below fetches it again.
		try {
			usbManager.getDeviceList();
		} catch (Exception e) {
			report += "failed";
			return false;
		}
		report += "ok";
		report += "\r\n\r\nIterating devices:";
		// Cleared so that after the loop null means the map was empty; otherwise it holds the last
		// device.
		usbDevice = null;
		for (
				Iterator<UsbDevice> deviceIterator =
				usbManager
				.getDeviceList()
				.values()
				.iterator(); deviceIterator.hasNext();) {
			usbDevice = deviceIterator.next();
			// %04X gives four uppercase hex digits, so a vendor id of 4660 prints as "0x1234
			// (4660)".
			report += "\r\n  Vendor 0x"
					+ String.format("%04X", usbDevice.getVendorId())
					+ " ("
					+ usbDevice.getVendorId()
					+ ")\r\n  Device 0x"
					+ String.format("%04X", usbDevice.getDeviceId())
					+ " ("
					+ usbDevice.getDeviceId()
					+ ")\r\n  Product 0x"
					+ String.format("%04X", usbDevice.getProductId())
					+ " ("
					+ usbDevice.getProductId()
					+ ")"
					+ "\r\n\r\n";
		}
		if (usbDevice == null)
			report += "\r\nnone found (ok if no devices are connected)\r\n\r\n";
		// Each name is wrapped in bars, so the check below matches whole names only: device "mako"
		// becomes "|MAKO|" and matches, but "MAK" becomes "|MAK|" and does not.
		String unsupportedDevices =
				"|A092" +
						"|A177" +
						"|DELOS3GEUR" +
						"|HWALE-H" +
						"|MAKO" +
						"|Q427" +
						"|S3VE3G" + 
						"|YUPHORIA" +
						"|";
		if (unsupportedDevices.contains("|"+ Build.DEVICE.toUpperCase() +"|")) {
			report += "\r\nthis device found in unsupported list";
			return false;
		}

		// True only if every step passed and the device is not listed; no USB device needs to be
		// connected.
		return true;
	}
}
// end of the class MainActivity
