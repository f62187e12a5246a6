package com.sollavex.calculator.calculator.entity;

/**
 * One keyboard key: its image, its type (which background and handling it gets) and the key value
 * it enters.
 */
public class CalcButtonEntity {
    private final int image;
    private final String type;
    private final String key;

    public CalcButtonEntity(int image, String type, String key) {
        this.image = image;
        this.type = type;
        this.key = key;
    }

    public int getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
