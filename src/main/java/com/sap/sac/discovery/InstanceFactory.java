/*
 * Dagger factory that returns a new ContentLibRequests on each get call; SingletonHolder holds one
 * shared factory instance.
 */
package com.sap.sac.discovery;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory<ContentLibRequests> {

    public static final class SingletonHolder {
        public static final InstanceFactory INSTANCE = new InstanceFactory();
    }

    @Override
    public ContentLibRequests get() {
        return new ContentLibRequests();
    }

}
