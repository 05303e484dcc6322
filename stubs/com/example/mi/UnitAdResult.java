// Stand-in for the ad SDK's result codes.
package com.example.mi;

public enum UnitAdResult {
    OPEN, CLICK, REWARD, SHIELD, CLOSE, ERROR, UN_INIT
}
