// Stand-in for Huawei's hmf tasks (no registry serves it here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
