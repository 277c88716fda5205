// Stand-in for HMS jos's AntiAddictionCallback (no registry serves it here).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    /** The platform's anti-addiction rules end the game. */
    void onExit();
}
