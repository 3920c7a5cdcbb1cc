package com.talnenia.android.apps;

import android.app.AlarmManager;
import android.app.Application;

import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * On Android every AlarmManager talks to the one system alarm service, so ActMore (embedded in HomeActivityGroup) can
 * cancel the alarm that HomeActivityGroup or the boot receiver set. Robolectric keeps the alarms of each AlarmManager
 * apart, and an embedded activity has its own; this gives all of them the application's one list.
 * For tests that check alarms set and cancelled from different screens (@Config(shadows = OneAlarmService.class)).
 */
@Implements(AlarmManager.class)
public class OneAlarmService extends ShadowAlarmManager {
	private static final Map<Application, Object> ALARMS = new WeakHashMap<Application, Object>();

	public OneAlarmService() {
		Object own = ReflectionHelpers.getField(this, "scheduledAlarms");
		synchronized (ALARMS) {
			ReflectionHelpers.setField(ShadowAlarmManager.class, this, "scheduledAlarms",
					ALARMS.computeIfAbsent(RuntimeEnvironment.getApplication(), app -> own));
		}
	}
}
