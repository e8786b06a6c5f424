package com.sap.sac.session;

import com.google.android.gms.internal.mlkit_vision_barcode.P2_2;

public final class SessionHelper {
        /**
         * Single shared instance; the detector field on it is mutable and starts as null.
         */
        public static final SessionHelper instance = new SessionHelper();

        public P2_2 detector;
}
