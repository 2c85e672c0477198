package com.gg0.firebase.pushicon;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int firebase_push_icon = 2131165431;

        private drawable() { }
    }
}
