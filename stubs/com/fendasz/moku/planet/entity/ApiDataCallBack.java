// Stands in for the Moku task SDK's com.fendasz.moku.planet.entity.ApiDataCallBack (not served).
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {
    void success(int code, T data);
    void error(int code, String message);
}
