/*
 * Supplies a value chosen by kind: kind 0 returns MainActivity.mainHandler(), and any other kind
 * returns a new empty ArrayList on each call.
 */
package com.sap.sac;

import java.util.ArrayList;

public final class ListSupplier implements M5.a_2 {
    public final int kind;

    public ListSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                return MainActivity.mainHandler();
            default:
                return new ArrayList();
        }
    }
}
