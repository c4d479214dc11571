package com.device.fingerprint.sdk;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the outside device-fingerprint SDK, which no registry serves: getDeviceId() gives an id for
 * this device, made from its build fingerprint.
 */
public class DeviceFingerprint {

    public static String getDeviceId() {
        String device = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
