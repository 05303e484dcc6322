// Stand-in for the ad SDK's result listener.
package com.example.mi;

public interface UniteCallBack {
    void callResult(UnitAdResult unitAdResult);
}
