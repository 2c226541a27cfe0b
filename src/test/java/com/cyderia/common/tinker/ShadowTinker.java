package com.cyderia.common.tinker;

import com.tencent.tinker.lib.tinker.Tinker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * On a device every start of the app is a new process, so Tinker's static instance is always empty
 * when AppLike.onCreate installs Tinker. Robolectric starts the Application again for every test in
 * the same JVM; this lets that later install take the place of the earlier one instead of throwing
 * "Tinker instance is already set".
 */
@Implements(value = Tinker.class, isInAndroidSdk = false)
public class ShadowTinker {

    @Implementation
    protected static void create(Tinker tinker) {
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", tinker);
    }
}
