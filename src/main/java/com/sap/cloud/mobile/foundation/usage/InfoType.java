package com.sap.cloud.mobile.foundation.usage;

import java.util.HashMap;

/**
 * A list of built-in session info types.
 */
enum InfoType {
    /**
     * Type of the usage entry.
     */
    TYPE("type"),

    /**
     * Unique identifier of the usage entry.
     */
    KEY("key"),

    /**
     * Time when the usage collection started/ended.
     */
    TIME("time"),

    /**
     * Length of time covered by the usage entry.
     */
    DURATION("duration"),

    /**
     * Name of the activity or fragment that is reporting the usage.
     */
    SCREEN("screen"),

    /**
     * Name of the view or UI component without activity or fragment specification.
     */
    VIEW("view"),

    /**
     * Name of the UI component that is reporting the usage, such as a button or a list.
     */
    ELEMENT("element"),

    /**
     * Description of the user action on the UI component, such as a click or slide.
     */
    ACTION("action"),

    /**
     * Name of the behaviour.
     */
    BEHAVIOUR("behavior"),

    /**
     * Unique identifier of the behaviour.
     */
    CASE("cases"),

    /**
     * Category of the behaviour.
     */
    CATEGORY("category"),

    /**
     * Outcome of the behaviour.
     */
    RESULT("result"),

    /**
     * Unit of the value.
     */
    UNIT("unit"),

    /**
     * Type of the measurement.
     */
    MEASUREMENT("measurement"),

    /**
     * The reported value.
     */
    VALUE("value"),

    /**
     * Extra data to be reported.
     */
    OTHERS("others");

    public final String text;
    /**
     * Reverse lookup from the wire text to the constant, e.g. "cases" maps to CASE and "behavior"
     * maps to BEHAVIOUR, so look up by text, not by constant name.
     */
    static public final HashMap<String, InfoType> BY_KEY = new HashMap<>();

    InfoType(String s) {
        text = s;
    }

    static {
        // Filled once when the enum class initializes; two constants sharing a text would leave
        // only the later one in the map.
        for (InfoType t : InfoType.values()) {
            BY_KEY.put(t.text, t);
        }
    }
}
