package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.WAConstants;

public final class WAComponentFactory {

    /**
     * A new instance of the class registered for the platform and module, or null when none is
     * registered or it can not be created.
     */
    public static Object createComponent(String platform, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, module);
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).newInstance();
        } catch (Exception | LinkageError e) {
            LogUtil.e(WAConstants.TAG, "WAComponentFactory--can not create " + component.getClassName()
                    + ": " + LogUtil.getStackTrace(e));
            return null;
        }
    }
}
