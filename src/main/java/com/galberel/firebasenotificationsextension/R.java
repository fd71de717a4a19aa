package com.galberel.firebasenotificationsextension;

public final class R {

    private R() {
    }

}
