package app.dream.com;

import com.blankj.utilcode.util.DeviceUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's MAC address, which the host sets: the tests and the start example give it here. */
@Implements(DeviceUtils.class)
public class ShadowDeviceUtils {

    public static String macAddress = "00:1A:79:00:00:01";

    @Implementation
    protected static String getMacAddress() {
        return macAddress;
    }
}
