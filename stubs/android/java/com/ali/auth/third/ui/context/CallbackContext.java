// Stand-in for Ali auth's CallbackContext: sign-in here answers at once, so no activity result is ever pending for it.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public final class CallbackContext {
    private CallbackContext() { }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
