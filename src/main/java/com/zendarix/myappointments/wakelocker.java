/*
 * Keeps a single process-wide wake lock in a static field. acquire creates it on first use with
 * flags that wake the device and keep the screen on, and release lets go of it and clears the
 * field, so the next acquire builds a new one.
 */
package com.zendarix.myappointments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public abstract class wakelocker {
	private static PowerManager.WakeLock wakeLock;

	@SuppressLint("InvalidWakeLockTag")
	public static void acquire(Context ctx)
	{
		if (wakeLock != null)
		{
			// Wake locks are reference-counted by default, so releasing before acquiring keeps the
			// hold count at one. Releasing a lock that is not held throws, which is why the
			// exception is swallowed.
			try { wakeLock.release(); } catch (Throwable th) {}
			wakeLock.acquire();
		}
		else
		{
			if (wakeLock == null)
			{
				PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLock");
			}
			try { wakeLock.release(); } catch (Exception ex){}
			wakeLock.acquire();
		}
	}

	public static void release()
	{
		if(wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}

		wakeLock = null;
	}

	private static void getSystemService(String string) {
	}

}
