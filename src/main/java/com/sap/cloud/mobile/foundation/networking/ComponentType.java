package com.sap.cloud.mobile.foundation.networking;

/**
 * The {@code ComponentType} enum identifies a runtime component of the mobile client.
 */
public enum ComponentType {
    /**
     * The code values are not contiguous; for example, 11 to 20, 26 to 29 and 37 are unused.
     * Callers must use code and not ordinal().
     */
    UNDEFINED(0),
    /**
     * Web Application Server
     */
    WEBAS(1),
    /**
     * Java based components
     */
    J2EE(2),
    /**
     * SAP Search Engine
     */
    TREX(3),
    /**
     * Internet Communication Manager
     */
    ICM(4),
    /**
     * Gateway
     */
    GATEWAY(5),
    CPIC(6),
    /**
     * Web Browser
     */
    BROWSER(7),
    /**
     * Component which provide a framework to trace the communication of an application with external backend systems.
     */
    TRACELIB(8),
    DOTNET(9),
    ECLIPSE(10),
    /**
     * PI For SAP Sender
     */
    PI_FOR_SAP_SENDER(21),
    /**
     * SCP For NONSAP Sender
     */
    SCP_FOR_NONSAP_SENDER(22),
    /**
     * PI For NONSAP Sender
     */
    PI_FOR_NONSAP_SENDER(23),
    SAP_PARTNER(24),
    /**
     * SCP Request or Determination Later in Processing
     */
    SCP_REQUEST_OR_DETERMINATION_LATER_IN_PROCESSING(25),
    /**
     * S4
     */
    S4(30),
    /**
     * SFSF
     */
    SFSF(31),
    /**
     * ARIBA
     */
    ARIBA(32),
    /**
     * CONCUR
     */
    CONCUR(33),
    /**
     * FIELDGLASS
     */
    FIELDGLASS(34),
    /**
     * CALLIDUS
     */
    CALLIDUS(35),
    /**
     * BYD
     */
    BYD(36),
    /**
     * IBP
     */
    IBP(38),
    /**
     * HYBRIS
     */
    HYBRIS(39),
    /**
     * SMB_B1
     */
    SMB_B1(40),
    /**
     * INDUSTRY_CLOUD
     */
    INDUSTRY_CLOUD(41),
    /**
     * LEONARDO
     */
    LEONARDO(42),
    /**
     * CUSTOMER_CHECKOUT
     */
    CUSTOMER_CHECKOUT(43),
    /**
     * COPILOT
     */
    COPILOT(44);

    /**
     * Numeric identifier for the component. It differs from ordinal() wherever there are gaps.
     */
    public final int code;

    ComponentType(int code) {
        this.code = code;
    }
}
