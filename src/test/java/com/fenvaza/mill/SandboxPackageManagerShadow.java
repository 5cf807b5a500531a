package com.fenvaza.mill;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host fix-up: LocalActivityManager (embedded tab pages) asks the package manager for the SDK
 * sandbox package, which Robolectric's package manager refuses.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SandboxPackageManagerShadow extends ShadowApplicationPackageManager {

    @Implementation
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
