package com.unity3d.player;

/** The base addresses of the game's two API servers, set by the system properties api.nb4 and api.nbV2. */
public class ApiAddress {

    public static String nb4() {
        return System.getProperty("api.nb4", "http://localhost:8080/nb4");
    }

    public static String nbV2() {
        return System.getProperty("api.nbV2", "http://localhost:8080/nbV2");
    }
}
