// Stand-in for HMS's HuaweiIdAuthService, a type the game activity declares.
package com.huawei.hms.support.hwid.service;

public interface HuaweiIdAuthService {
}
