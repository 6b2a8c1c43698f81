/*
 * Lists each sensor the device reports as one string holding its type number and vendor, joined by
 * a separator.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import app.security.crypto.strings.decoder.StringDecoder;

public final class SensorLister {
    
   public static List<String> listSensors() {
	ArrayList<String> sensors = new ArrayList<>();
	try {
                Context context = AppContextHolder.context;
		if (context != null) {
			for (Sensor sensor : ((SensorManager) context
					.getSystemService(StringDecoder
						.decode(new byte[]{}, 228)))
					.getSensorList(-1)) {
				sensors.add(sensor.getType()
					+ StringDecoder
						.decode(new byte[]{}, 104)
					+ sensor.getVendor());
			}
		}
	} catch (Exception e) {
	}
	// Empty when there is no app context or the lookup throws; a failure mid-loop keeps the
	// entries already added.
	return sensors;
    }
    
}
