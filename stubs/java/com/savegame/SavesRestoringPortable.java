package com.savegame;

import android.app.Activity;

/**
 * Stand-in for an outside start-up call that no registry serves: it returns at once.
 */
public class SavesRestoringPortable {
    public static void DoSmth(Activity activity) {
    }
}
