/*
 * Application entry that has Tinker's loader start AppLike as the delegate, with tinker flags 7
 * and load verification off.
 */
package com.cyderia.common.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerApp extends TinkerApplication {
    public TinkerApp() {
        super(7, "com.cyderia.common.tinker.AppLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
