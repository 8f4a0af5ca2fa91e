/*
 * Turns each battery, power-disconnect and screen broadcast into values stored in the "thanhitpro"
 * preferences and into notifications. onCreate registers one receiver. Each onReceive reloads
 * sharedPreferences and editor, which every other method and runnable then uses, so they only work
 * after a broadcast has arrived. A battery broadcast formats the temperature, computes the
 * percentage, may raise a full-charge alarm or act at 15%, and times one-percent drops and rises.
 * It then lets setStatus pick the charge-time or usage-time notification, while Handler runnables
 * reset the timing counters and clear preference flags after fixed delays.
 */
package com.syderen.batterydoctorpro;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Background service that listens for battery, power and screen broadcasts. It keeps derived
 * values in "thanhitpro", the one settings file, and posts the charge, usage, temperature and
 * full-battery notifications.
 */
public class BatteryUse extends Service {
	/**
	 * Discharge timing state: pinlv1 is the percentage at the first broadcast since the last
	 * reset, pinlv3 the percentage when the one-percent drop clock started, and pinlv2 and pinlv4
	 * the current reading; runnable_thoigianpin sets all four back to 0.
	 */
	int pinlv1 = 0;
	int pinlv2 = 0;
	int pinlv3 = 0;
	int pinlv4 = 0;
	/**
	 * The same four roles for charging, where the clock runs from a one-percent rise to the next
	 * one; cleared by runnable.
	 */
	int pin_saclv1 = 0;
	int pin_saclv2 = 0;
	int pin_saclv3 = 0;
	int pin_saclv4 = 0;
	/**
	 * dem counts battery broadcasts since the last discharge reset; dem1 and dem2 count how often
	 * the clock start and stop conditions matched, so only the first match of each records a time.
	 */
	int dem = 0;
	int dem1 = 0;
	int dem2 = 0;
	int level = 0;
	/**
	 * Charge counterparts of dem, dem1 and dem2, used only by tinhthoigiansac.
	 */
	int dem_sac1 = 0;
	int dem_sac2 = 0;
	int dem_sac3 = 0;
	/**
	 * Seconds taken by one percent of charging, times 100, so a whole-battery charge estimate in
	 * seconds.
	 */
	int TONG_GIO_SAC = 0;
	int scale = 0;
	/**
	 * Last formatted temperature with the Celsius sign; null until the first battery broadcast,
	 * and passed into the notifications.
	 */
	String nhietdo;
	/**
	 * Both handlers bind to the looper of the thread that constructs the service; mHandler runs
	 * the reset runnables, mHandler1 only runnable1.
	 */
	Handler mHandler = new Handler();
	Handler mHandler1 = new Handler();
	/**
	 * Epoch seconds when the charging clock started and stopped.
	 */
	long time_sac1;
	long time_sac2;
	/**
	 * Assigned anew on each onReceive and null before the first broadcast, yet read by setStatus,
	 * the estimate methods and all runnables.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Discharge counterpart of TONG_GIO_SAC, also stored under BienChung.TOTAL_TIME.
	 */
	int TOTAL_TIME;
	private WifiManager wifiManager = null;
	/**
	 * Epoch seconds at the start and end of a one-percent drop, mirrored in the "time1" and
	 * "time2" preferences.
	 */
	long time1;
	long time2;
	// tao hop thoai thong bao
	NotificationManager notificationManager;
	SharedPreferences.Editor editor;
	/**
	 * Battery percentage from the latest battery broadcast, computed as level * 100 / scale.
	 */
	int mCurrentPower = 0;
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloaded on every broadcast so the shared editor field is non-null before setStatus,
			// tinhthoigiansac and the posted runnables write through it.
			sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
			editor = sharedPreferences.edit();
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes "31.2"
				// through the 0.1 factor and the one-decimal format.
				int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				DecimalFormat df = new DecimalFormat("0.0");
				// An empty PHONE_COOLER_COOL_DOWN shows the raw reading. Otherwise
				// PHONE_COOLER_RANDOM tenths are subtracted first: 380 minus 25 shows "35.5℃", and
				// the warning check below also uses the reduced value.
				if (sharedPreferences.getString("PHONE_COOLER_COOL_DOWN", "").equalsIgnoreCase("")) {
					editor.putString("template", df.format(temp * 0.1) + "\u2103");
					editor.commit();
					nhietdo = df.format(temp * 0.1) + "\u2103";
				} else {
					temp = temp - sharedPreferences.getInt("PHONE_COOLER_RANDOM", 0);
					editor.putString("template", df.format(temp * 0.1) + "\u2103");
					editor.commit();
					nhietdo = df.format(temp * 0.1) + "\u2103";
				}
				// With NOTI_ENABLE empty, the warning is posted above 361 tenths (36.1℃) and
				// cancelled otherwise. With it set, the warning is cancelled and runnable_nhietdo
				// is posted for 780000 ms (13 minutes) on every broadcast; the first run removes
				// the remaining queued copies.
				if (sharedPreferences.getString("NOTI_ENABLE", "").equalsIgnoreCase("")) {
					if (temp > 361) {
						canh_bao_nhiet_do(df.format(temp * 0.1) + "\u2103");
					} else {
						notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(BienChung.PHONE_COOLER_NOTIFICATION_NHIETDO);
					}
				} else {
					notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(BienChung.PHONE_COOLER_NOTIFICATION_NHIETDO);
					mHandler.postDelayed(runnable_nhietdo, 780000);

				}

				// Integer division truncates: level 57 of scale 100 gives 57. The result feeds
				// every percentage check and notification below.
				mCurrentPower = (level * 100) / scale;
				editor.putInt("MUCPINHIENTAI", mCurrentPower);
				editor.commit();
				if (mCurrentPower == 100) {
					if (sharedPreferences.getBoolean("BAOPINDAY", false)) {
						// CHIBAOPINDAY1Lan limits the alarm to one per stay at 100%; any broadcast
						// with another percentage re-arms it in the else branch.
						if (sharedPreferences.getBoolean("CHIBAOPINDAY1Lan", true)) {
							editor.putBoolean("CHIBAOPINDAY1Lan", false);
							editor.commit();
							// set thong bao pin day
							if (MainActivity.player == null) {
								MainActivity.player = MediaPlayer.create(getApplicationContext(), R.raw.song5);
								MainActivity.player.setVolume(1, 1);
								MainActivity.player.setLooping(true); // Set looping
								MainActivity.player.start();
								canh_bao_PIn_day();
							}
							if (MainActivity.v == null) {
								MainActivity.v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
								// No initial delay, 1000 ms on, 500 ms off, repeated from index 0
								// until cancelled.
								long[] pattern = { 0, 1000, 500 };
								MainActivity.v.vibrate(pattern, 0);
							}

						}

					}

				} else {
					editor.putBoolean("CHIBAOPINDAY1Lan", true);
					editor.commit();
				}

				// Runs on every battery broadcast that reports exactly 15, not once per crossing,
				// so Wi-Fi is switched off and processes are killed again on each such broadcast.
				if (mCurrentPower == 15) {
					if (sharedPreferences.getBoolean("SETTING_BAT_TAT_WIFI", false)) {
						// dat trang thai ket noi wifi
						wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(false);

					}
					if (sharedPreferences.getBoolean("rb_auto_kill", true)) {
						PackageManager pm = context.getPackageManager();
						List<ApplicationInfo> packages = pm.getInstalledApplications(0);
						ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						for (ApplicationInfo packageInfo : packages) {
							// Skips apps with the FLAG_SYSTEM bit and one named package; every
							// other installed package gets killBackgroundProcesses.
							if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
								continue;
							if (packageInfo.packageName.equals("com.batterydoctor.fastcharging.batterycooler") == true)
								continue;

							mActivityManager.killBackgroundProcesses(packageInfo.packageName);
						}

					}

				}

				/**
				 * kiem tra phan tram con lai de dua ve trang thai sac don va
				 * chinh xac
				 */

				dem++;
				// The first broadcast after a reset fixes the baseline; the clock starts when a
				// reading is exactly one below it, as with baseline 80 then 79.
				if (dem == 1) {
					pinlv1 = (level * 100) / scale;
				}
				pinlv2 = (level * 100) / scale;
				if (pinlv1 - pinlv2 == 1) {
					dem1++;
					// Only the first matching broadcast records time1, so further readings of 79
					// keep the original start time.
					if (dem1 == 1) {
						pinlv3 = (level * 100) / scale;
						time1 = System.currentTimeMillis() / 1000;
						editor.putLong("time1", time1);
						editor.commit();

					}

				}
				pinlv4 = (level * 100) / scale;
				// pinlv3 stays 0 until the clock starts, so with non-negative percentages this
				// matches only one percent below the start, as with 79 then 78.
				if (pinlv3 - pinlv4 == 1) {
					dem2++;
					if (dem2 == 1) {
						time2 = System.currentTimeMillis() / 1000;
						editor.putLong("time2", time2);
						editor.commit();

						// Seconds for one percent times 100 gives a full-battery estimate: a 300 s
						// drop stores 30000. The values are read back from the preferences just
						// written, not from the fields.
						TOTAL_TIME = ((int) (sharedPreferences.getLong("time2", 0) - sharedPreferences.getLong("time1", 0))) * 100;
						editor.putInt(BienChung.TOTAL_TIME, TOTAL_TIME);
						editor.commit();
						// One second later runnable_thoigianpin clears every counter, so the next
						// broadcast starts a new baseline at the new level.
						mHandler.postDelayed(runnable_thoigianpin, 1000);
					}

				}
				// setStatus runs before tinhthoigiansac, so the charge estimate uses the
				// TONG_GIO_SAC stored by an earlier measurement.
				setStatus(status);

				tinhthoigiansac();

			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				// While a service of class Antitheft is running, nothing here is stopped, and the
				// shared player and vibrator are left as they are.
				if (isMyServiceRunning(Antitheft.class) == false) {

					try {
						// notificationManager is assigned only by earlier broadcast handling; any
						// exception here is printed and the alarm teardown below still runs.
						notificationManager.cancel(BienChung.NOTIFICATION_BAOPINDAY);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (MainActivity.player != null) {
						// The player is released and cleared only while playing; the full-battery
						// branch relies on the cleared field to allow the next alarm.
						if (MainActivity.player.isPlaying()) {
							MainActivity.player.stop();
							MainActivity.player.release();
							MainActivity.player = null;
						}

					}
					if (MainActivity.v != null) {
						MainActivity.v.cancel();
						MainActivity.v = null;
					}

				}

			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (isNetworkAvailable(context)) {
					// Applies only after more than 100 screen-offs and with a connected network.
					// KIEMTRABATMANHINH steps 1, 2, 3, 4, and at 4 it resets to 1 and starts
					// LockScreenApp, so every fourth qualifying screen-on launches it.
					if (sharedPreferences.getInt("SOLANKHOAMANHINh", 1) > 100) {
						if (sharedPreferences.getInt("KIEMTRABATMANHINH", 1) % 4 == 0) {
							editor.putInt("KIEMTRABATMANHINH", 1);
							editor.commit();
							Intent khoa = new Intent(context, LockScreenApp.class);
							// NEW_TASK is required to start an activity from a non-activity
							// context; CLEAR_TASK empties that task first.
							khoa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(khoa);

						} else {

							editor.putInt("KIEMTRABATMANHINH", sharedPreferences.getInt("KIEMTRABATMANHINH", 1) + 1);
							editor.commit();
						}

					}

				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// Counts screen-offs from the default 1; on reaching 2000 it drops back to 101,
				// which stays above the 100 threshold used on screen-on.
				editor.putInt("SOLANKHOAMANHINh", sharedPreferences.getInt("SOLANKHOAMANHINh", 1) + 1);
				editor.commit();
				if (sharedPreferences.getInt("SOLANKHOAMANHINh", 1) == 2000) {
					editor.putInt("SOLANKHOAMANHINh", 101);
					editor.commit();

				}

			}

		}
	};
	/**
	 * Clears the cool-down and notification-off markers, so later broadcasts show the raw
	 * temperature and may warn again; removeCallbacks drops the other copies queued by later
	 * broadcasts.
	 */
	Runnable runnable_nhietdo = new Runnable() {

		@Override
		public void run() {

			editor.putString("PHONE_COOLER_COOL_DOWN", "");
			editor.commit();
			editor.putString("NOTI_ENABLE", "");
			editor.commit();
			mHandler.removeCallbacks(runnable_nhietdo);
		}
	};
	/**
	 * Resets the discharge counters and levels so the next battery broadcast becomes a new
	 * baseline.
	 */
	Runnable runnable_thoigianpin = new Runnable() {

		public void run() {
			dem2 = 0;
			dem1 = 0;
			dem = 0;
			pinlv1 = 0;
			pinlv2 = 0;
			pinlv3 = 0;
			pinlv4 = 0;
			mHandler.removeCallbacks(runnable_thoigianpin);

		}
	};
	/**
	 * Runs 20 minutes after a usage estimate that included bonus time; it clears the permission
	 * string and the bonus so later estimates use TOTAL_TIME alone.
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			editor.putString(BienChung.CHOPHEPTANGTHOIGIAN, "");
			editor.commit();
			editor.putInt(BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, 0);
			editor.commit();
			mHandler1.removeCallbacks(runnable1);

		}
	};
	/**
	 * Compares the class name against each running service reported by ActivityManager and returns
	 * false when none matches.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Charging shows the time-to-full notification when the setting allows (default true) and
	 * removes the usage notification. Discharging, full and not charging do the reverse, while
	 * unknown and any other value change nothing. It reads sharedPreferences, so a battery
	 * broadcast must already have loaded it.
	 */
	public void setStatus(int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			if (sharedPreferences.getBoolean(BienChung.SETTING_CHOPHEPHIENTHITHOIGIANSAC, true)) {
				capnhatgiosacpin(mCurrentPower);
			}
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(BienChung.NOTIFICATION_THONGTINPIN);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(BienChung.NOTIFICATION_SACNHANH_FASTCHARGER);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(BienChung.NOTIFICATION_SACNHANH_FASTCHARGER);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(BienChung.NOTIFICATION_SACNHANH_FASTCHARGER);

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:

			break;

		}
	}

	/**
	 * Returns null, so clients cannot bind; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** dat lai cac bien dem thoi gian sac */
	Runnable runnable = new Runnable() {

		// Also clears both clock times; posted one second after a charge measurement ends.
		@Override
		public void run() {
			dem_sac1 = 0;
			dem_sac3 = 0;
			dem_sac2 = 0;
			time_sac1 = 0;
			time_sac2 = 0;
			pin_saclv1 = 0;
			pin_saclv2 = 0;
			pin_saclv3 = 0;
			pin_saclv4 = 0;
			mHandler.removeCallbacks(runnable);

		}
	};

	/**
	 * Mirrors the discharge timing for charging: the baseline is set at the first broadcast, the
	 * clock starts on a reading one above it, and it stops one above the start. Readings of 40,
	 * then 41 at t=1000 s, then 42 at t=1090 s give (1090 - 1000) * 100 = 9000.
	 */
	private void tinhthoigiansac() {
		dem_sac1++;
		if (dem_sac1 == 1) {
			pin_saclv1 = (level * 100) / scale;
		}
		pin_saclv2 = (level * 100) / scale;
		if (pin_saclv2 - pin_saclv1 == 1) {
			dem_sac2++;
			if (dem_sac2 == 1) {
				pin_saclv3 = (level * 100) / scale;
				time_sac1 = System.currentTimeMillis() / 1000;

			}

		}
		pin_saclv4 = (level * 100) / scale;
		// Only a started clock is stopped: pin_saclv3 is 0 until then, and a reading of 1 would
		// otherwise time from the epoch.
		if (dem_sac2 > 0 && pin_saclv4 - pin_saclv3 == 1) {
			dem_sac3++;
			if (dem_sac3 == 1) {
				time_sac2 = System.currentTimeMillis() / 1000;
				TONG_GIO_SAC = ((int) (time_sac2 - time_sac1)) * 100;
				editor.putInt("TONG_GIO_SAC", TONG_GIO_SAC);
				editor.commit();
				// The reset a second later makes the next broadcast start a new measurement from
				// the new level.
				mHandler.postDelayed(runnable, 1000);
			}

		}

	}

	/**
	 * capnhat thoi gian con lai de sac day pin
	 */
	void capnhatgiosacpin(int phantrampin) {
		// Each case p from 0 to 99 takes TONG_GIO_SAC * (100 - p) / 100 as the seconds still to
		// charge, using 12600 (3 h 30 min) when nothing is stored; 40% with the default gives
		// 7560. Case 100 passes 0, and values outside 0 to 100 post nothing.
		switch (phantrampin) {
		case 0:
			int time100 = sharedPreferences.getInt("TONG_GIO_SAC", 12600);
			tinhgiosac(time100);
			break;
		case 1:
			int time99 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 99 / 100;
			tinhgiosac(time99);
			break;
		case 2:
			int time98 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 98 / 100;
			tinhgiosac(time98);
			break;
		case 3:
			int time97 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 97 / 100;
			tinhgiosac(time97);
			break;
		case 4:
			int time96 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 96 / 100;
			tinhgiosac(time96);
			break;
		case 5:
			int time95 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 95 / 100;
			tinhgiosac(time95);
			break;
		case 6:
			int time94 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 94 / 100;
			tinhgiosac(time94);
			break;
		case 7:
			int time93 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 93 / 100;
			tinhgiosac(time93);
			break;
		case 8:
			int time92 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 92 / 100;
			tinhgiosac(time92);
			break;
		case 9:
			int time91 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 91 / 100;
			tinhgiosac(time91);
			break;
		case 10:
			int time90 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 90 / 100;
			tinhgiosac(time90);
			break;
		case 11:
			int time89 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 89 / 100;
			tinhgiosac(time89);
			break;
		case 12:
			int time88 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 88 / 100;
			tinhgiosac(time88);
			break;
		case 13:
			int time87 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 87 / 100;
			tinhgiosac(time87);
			break;
		case 14:
			int time86 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 86 / 100;
			tinhgiosac(time86);
			break;
		case 15:
			int time85 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 85 / 100;
			tinhgiosac(time85);
			break;
		case 16:
			int time84 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 84 / 100;
			tinhgiosac(time84);
			break;
		case 17:
			int time83 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 83 / 100;
			tinhgiosac(time83);
			break;
		case 18:
			int time82 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 82 / 100;
			tinhgiosac(time82);
			break;
		case 19:
			int time81 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 81 / 100;
			tinhgiosac(time81);
			break;
		case 20:
			int time80 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 80 / 100;
			tinhgiosac(time80);
			break;
		case 21:
			int time79 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 79 / 100;
			tinhgiosac(time79);
			break;
		case 22:
			int time78 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 78 / 100;
			tinhgiosac(time78);
			break;
		case 23:
			int time77 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 77 / 100;
			tinhgiosac(time77);
			break;
		case 24:
			int time76 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 76 / 100;
			tinhgiosac(time76);
			break;
		case 25:
			int time75 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 75 / 100;
			tinhgiosac(time75);
			break;
		case 26:
			int time74 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 74 / 100;
			tinhgiosac(time74);
			break;
		case 27:
			int time73 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 73 / 100;
			tinhgiosac(time73);
			break;
		case 28:
			int time72 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 72 / 100;
			tinhgiosac(time72);
			break;
		case 29:
			int time71 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 71 / 100;
			tinhgiosac(time71);
			break;
		case 30:
			int time70 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 70 / 100;
			tinhgiosac(time70);
			break;
		case 31:
			int time69 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 69 / 100;
			tinhgiosac(time69);
			break;
		case 32:
			int time68 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 68 / 100;
			tinhgiosac(time68);
			break;
		case 33:
			int time67 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 67 / 100;
			tinhgiosac(time67);
			break;
		case 34:
			int time66 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 66 / 100;
			tinhgiosac(time66);
			break;
		case 35:
			int time65 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 65 / 100;
			tinhgiosac(time65);
			break;
		case 36:
			int time64 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 64 / 100;
			tinhgiosac(time64);
			break;
		case 37:
			int time63 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 63 / 100;
			tinhgiosac(time63);
			break;
		case 38:
			int time62 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 62 / 100;
			tinhgiosac(time62);
			break;
		case 39:
			int time61 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 61 / 100;
			tinhgiosac(time61);
			break;
		case 40:
			int time60 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 60 / 100;
			tinhgiosac(time60);
			break;
		case 41:
			int time59 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 59 / 100;
			tinhgiosac(time59);
			break;
		case 42:
			int time58 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 58 / 100;
			tinhgiosac(time58);
			break;
		case 43:
			int time57 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 57 / 100;
			tinhgiosac(time57);
			break;
		case 44:
			int time56 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 56 / 100;
			tinhgiosac(time56);
			break;
		case 45:
			int time55 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 55 / 100;
			tinhgiosac(time55);
			break;
		case 46:
			int time54 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 54 / 100;
			tinhgiosac(time54);
			break;
		case 47:
			int time53 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 53 / 100;
			tinhgiosac(time53);
			break;
		case 48:
			int time52 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 52 / 100;
			tinhgiosac(time52);
			break;
		case 49:
			int time51 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 51 / 100;
			tinhgiosac(time51);
			break;
		case 50:
			int time50 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 50 / 100;
			tinhgiosac(time50);
			break;
		case 51:
			int time49 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 49 / 100;
			tinhgiosac(time49);
			break;
		case 52:
			int time48 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 48 / 100;
			tinhgiosac(time48);
			break;
		case 53:
			int time47 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 47 / 100;
			tinhgiosac(time47);
			break;
		case 54:
			int time46 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 46 / 100;
			tinhgiosac(time46);
			break;
		case 55:
			int time45 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 45 / 100;
			tinhgiosac(time45);
			break;
		case 56:
			int time44 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 44 / 100;
			tinhgiosac(time44);
			break;
		case 57:
			int time43 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 43 / 100;
			tinhgiosac(time43);
			break;
		case 58:
			int time42 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 42 / 100;
			tinhgiosac(time42);
			break;
		case 59:
			int time41 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 41 / 100;
			tinhgiosac(time41);
			break;
		case 60:
			int time40 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 40 / 100;
			tinhgiosac(time40);
			break;
		case 61:
			int time39 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 39 / 100;
			tinhgiosac(time39);
			break;
		case 62:
			int time38 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 38 / 100;
			tinhgiosac(time38);
			break;
		case 63:
			int time37 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 37 / 100;
			tinhgiosac(time37);
			break;
		case 64:
			int time36 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 36 / 100;
			tinhgiosac(time36);
			break;
		case 65:
			int time35 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 35 / 100;
			tinhgiosac(time35);
			break;
		case 66:
			int time34 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 34 / 100;
			tinhgiosac(time34);
			break;
		case 67:
			int time33 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 33 / 100;
			tinhgiosac(time33);
			break;
		case 68:
			int time32 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 32 / 100;
			tinhgiosac(time32);
			break;
		case 69:
			int time31 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 31 / 100;
			tinhgiosac(time31);
			break;
		case 70:
			int time30 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 30 / 100;
			tinhgiosac(time30);
			break;
		case 71:
			int time29 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 29 / 100;
			tinhgiosac(time29);
			break;
		case 72:
			int time28 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 28 / 100;
			tinhgiosac(time28);
			break;
		case 73:
			int time27 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 27 / 100;
			tinhgiosac(time27);
			break;
		case 74:
			int time26 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 26 / 100;
			tinhgiosac(time26);
			break;
		case 75:
			int time25 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 25 / 100;
			tinhgiosac(time25);
			break;
		case 76:
			int time24 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 24 / 100;
			tinhgiosac(time24);
			break;
		case 77:
			int time23 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 23 / 100;
			tinhgiosac(time23);
			break;
		case 78:
			int time22 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 22 / 100;
			tinhgiosac(time22);
			break;
		case 79:
			int time21 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 21 / 100;
			tinhgiosac(time21);
			break;
		case 80:
			int time20 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 20 / 100;
			tinhgiosac(time20);
			break;
		case 81:
			int time19 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 19 / 100;
			tinhgiosac(time19);
			break;
		case 82:
			int time18 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 18 / 100;
			tinhgiosac(time18);
			break;
		case 83:
			int time17 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 17 / 100;
			tinhgiosac(time17);
			break;
		case 84:
			int time16 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 16 / 100;
			tinhgiosac(time16);
			break;
		case 85:
			int time15 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 15 / 100;
			tinhgiosac(time15);
			break;
		case 86:
			int time14 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 14 / 100;
			tinhgiosac(time14);
			break;
		case 87:
			int time13 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 13 / 100;
			tinhgiosac(time13);
			break;
		case 88:
			int time12 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 12 / 100;
			tinhgiosac(time12);
			break;
		case 89:
			int time11 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 11 / 100;
			tinhgiosac(time11);
			break;
		case 90:
			int time10 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 10 / 100;
			tinhgiosac(time10);
			break;
		case 91:
			int time9 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 9 / 100;
			tinhgiosac(time9);
			break;
		case 92:
			int time8 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 8 / 100;
			tinhgiosac(time8);
			break;
		case 93:
			int time7 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 7 / 100;
			tinhgiosac(time7);
			break;
		case 94:
			int time6 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 6 / 100;
			tinhgiosac(time6);
			break;
		case 95:
			int time5 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 5 / 100;
			tinhgiosac(time5);
			break;
		case 96:
			int time4 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 4 / 100;
			tinhgiosac(time4);
			break;
		case 97:
			int time3 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 3 / 100;
			tinhgiosac(time3);
			break;
		case 98:
			int time2 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 2 / 100;
			tinhgiosac(time2);
			break;
		case 99:
			int time1 = sharedPreferences.getInt("TONG_GIO_SAC", 12600) * 1 / 100;
			tinhgiosac(time1);
			break;
		case 100:
			tinhgiosac(0);
			break;

		}

	}

	/**
	 * tinh thoi gian sac day pin
	 */
	void tinhgiosac(int tongthoigion) {
		// Splits seconds into whole hours and leftover minutes: 7560 gives 2 h with 360 s left, so
		// 6 min; remaining seconds are dropped.
		int gio = tongthoigion / 3600;
		int phut = tongthoigion % 3600;
		phut = phut / 60;
		editor.putInt("GIOSAC", gio);
		editor.commit();
		editor.putInt("PHUTSAC", phut);
		editor.commit();
		// The shown percentage and the icon level come from mCurrentPower, not from the switch
		// value.
		notifiSacpin("" + gio, "" + phut, "" + mCurrentPower, nhietdo, mCurrentPower);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// khoi tao bo loc
		IntentFilter intentFilter = new IntentFilter();
		// ACTION_BATTERY_CHANGED is sticky, so registering normally delivers the current battery
		// state at once; SCREEN_ON and SCREEN_OFF are only delivered to receivers registered at
		// runtime like this one.
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// dang ky bo loc
		registerReceiver(broadcastReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Unregisters the same receiver instance registered in onCreate.
		unregisterReceiver(broadcastReceiver);

	}

	/**
	 * Setting notification
	 */
	public void notifiSacpin(String gio, String phut, String phantrampin, String nhietdo, int currentLevel) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_fastchager);

		// setSmallIcon with a level picks an entry from a level-list drawable, so the icon follows
		// currentLevel; auto-cancel off keeps the notification after a tap.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.charging_100, currentLevel).setContent(remoteViews);
		mBuilder.setAutoCancel(false);
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Tapping the layout_noti view opens MainActivity on top of its declared parent stack; the
		// pending intent uses request code 0 and FLAG_UPDATE_CURRENT.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		remoteViews.setTextViewText(R.id.tv_gio, gio);
		remoteViews.setTextViewText(R.id.tv_phut, phut);
		remoteViews.setTextViewText(R.id.tv_phantram, phantrampin + "%");

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Posting with the same id replaces the previous charge notification instead of adding
		// another.
		notificationManager.notify(BienChung.NOTIFICATION_SACNHANH_FASTCHARGER, mBuilder.build());

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed; any redelivered
		// intent is ignored here.
		return START_STICKY;
	}

	/**
	 * tinh thoi gian su dung pin
	 */
	void tinhgiosudung(int phantrampin) {
		// Usage seconds are TOTAL_TIME (default 172800, 48 hours), plus the bonus when
		// CHOPHEPTANGTHOIGIAN equals "chophep" ignoring case, scaled by the remaining percentage.
		// 30000 at 50% gives 15000, shown as 4 h 10 min.
		if (sharedPreferences.getBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN", true)) {
			if (sharedPreferences.getString(BienChung.CHOPHEPTANGTHOIGIAN, "").equalsIgnoreCase("chophep")) {
				int tongthoigion = (sharedPreferences.getInt(BienChung.TOTAL_TIME, 172800) + sharedPreferences.getInt(
						BienChung.BATTERYDOCTOR_THOIGIANTANGTHEM, 0))
						* phantrampin / 100;

				int gio = tongthoigion / 3600;
				int phut = tongthoigion % 3600;
				phut = phut / 60;
				// Hours and minutes are stored as strings here, unlike the ints stored for the
				// charge estimate.
				editor.putString("GIO", "" + gio);
				editor.commit();
				editor.putString("PHUT", "" + phut);
				editor.commit();
				ThoiGianSuDungPIN("" + gio, "" + phut, "" + mCurrentPower, nhietdo, mCurrentPower);
				// Posted on every such broadcast; the first run, 20 minutes after the earliest
				// post, removes the rest and ends the bonus.
				mHandler1.postDelayed(runnable1, 1200000);
			} else {
				// Without the bonus the same scaling applies to TOTAL_TIME alone, with the same
				// 172800 default before any drop has been timed.
				int tongthoigion = (sharedPreferences.getInt(BienChung.TOTAL_TIME, 172800)) * phantrampin / 100;
				int gio = tongthoigion / 3600;
				int phut = tongthoigion % 3600;
				phut = phut / 60;
				editor.putString("GIO", "" + gio);
				editor.commit();
				editor.putString("PHUT", "" + phut);
				editor.commit();
				ThoiGianSuDungPIN("" + gio, "" + phut, "" + mCurrentPower, nhietdo, mCurrentPower);
			}

		}

	}

	/**
	 * thong ao canh bao nhiet do pin
	 */
	public void canh_bao_nhiet_do(String nhietdo) {

		// Tapping opens PhoneCooler_Activity; the shared id means repeated warnings replace one
		// another, and cooler battery readings cancel it.
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.banner_notification);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.phonecooler).setContent(remoteViews);
		Intent resultIntent = new Intent(this, PhoneCooler_Activity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(PhoneCooler_Activity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
		remoteViews.setTextViewText(R.id.tv_nhietdo, nhietdo);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(BienChung.PHONE_COOLER_NOTIFICATION_NHIETDO, mBuilder.build());
	}

	/**
	 * bao hieu thiet bi pin day
	 */
	public void canh_bao_PIn_day() {

		// Posted once per alarm from the full-battery branch and cancelled in the
		// power-disconnected branch.
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_baopinday);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.full_ic).setContent(remoteViews);
		Intent resultIntent = new Intent(this, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(BienChung.NOTIFICATION_BAOPINDAY, mBuilder.build());

	}

	public void ThoiGianSuDungPIN(String gio, String phut, String phantrampin, String nhietdo, int pow) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);

		// The level icon follows pow; auto-cancel removes the notification on tap, and the
		// charging branch of setStatus also cancels it.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.battery_level, pow).setContent(remoteViews);

		mBuilder.setAutoCancel(true);
		// The target is ToiUuHoa_Activity, but the back stack is built from MainActivity's
		// declared parents.
		Intent resultIntent = new Intent(this, ToiUuHoa_Activity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		remoteViews.setTextViewText(R.id.tv_gio, gio);
		remoteViews.setTextViewText(R.id.tv_phut, phut);
		remoteViews.setTextViewText(R.id.tv_phantram, phantrampin + "%");
		remoteViews.setTextViewText(R.id.tv_nhietdo, nhietdo);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(BienChung.NOTIFICATION_THONGTINPIN, mBuilder.build());

	}

	/**
	 * Kiem tra internet
	 */
	public boolean isNetworkAvailable(Context context) {
		// Reports connected only if an active network exists and says isConnected; this gates the
		// screen-on launch.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
	}
}
