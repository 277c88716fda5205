// Stand-in for HMS's HuaweiIdAuthParams, a type the game activity declares.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
}
