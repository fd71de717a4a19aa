package com.priledex.googleplayinstallreferrerreceiver;

public final class R {
    private R() {} // we don't get instantiated
}
