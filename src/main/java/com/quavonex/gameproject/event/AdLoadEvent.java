/*
 * An immutable message whose type value is fixed by the constructor and is only read back through
 * getAdTypeValue.
 */
package com.quavonex.gameproject.event;

/**
 * Posted on EventBus when an ad ends. Type value 2: the splash ad ended; 1: the reward ad was earned.
 */
public class AdLoadEvent {
    private final int adTypeValue;

    public AdLoadEvent(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }
}
