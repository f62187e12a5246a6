package com.sollavex.base.analytics;

/**
 * One named parameter of an analytics event.
 */
public class EventParam {
    private final String name;
    private final Object value;

    public EventParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
