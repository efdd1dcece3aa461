/*
 * Holds one permission name string as a compile-time constant.
 */
package io.dcloud.yxb;

public final class Manifest {
    public final static class permission {
        public final static String integrate = "getui.permission.GetuiService.com.HBuilder.integrate";
    };
}
