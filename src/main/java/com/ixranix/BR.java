/*
 * Integer constants, one per name, with _all at zero and the rest numbered one to four.
 */
package com.ixranix;

public class BR {

    public static final int Filtermodel = 0x00000001;
    public static final int _all = 0x00000000;
    public static final int hubmodel = 0x00000002;
    public static final int model = 0x00000003;
    public static final int viewmodel = 0x00000004;
}
