package com.priterex.test;

public final class R {

    private R() {} // we don't get instantiated

    public static final class drawable
    {
        private drawable() {}

        public static int notifications 	= 0x7f0700c9;
    }
}
