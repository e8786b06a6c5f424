package com.sap.sac.session;

public final class SessionHelper {
        /**
         * Single shared instance; the detector field on it is mutable and starts as null.
         */
        public static final SessionHelper instance = new SessionHelper();

        public SessionData detector;

        public static SessionHelper getInstance() {
                return instance;
        }

        /**
         * The id of the server session ("id" of the session object), or null without a session.
         */
        public String getSessionId() {
                SessionData session = detector;
                if (session == null || session.getTenantInfo() == null) {
                        return null;
                }
                String id = session.getTenantInfo().getSession().optString("id");
                return id.isEmpty() ? null : id;
        }
}
