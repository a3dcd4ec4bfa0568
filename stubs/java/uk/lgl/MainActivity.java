package uk.lgl;

import android.content.Context;

/**
 * Stand-in for an outside start-up call that no registry serves: it returns at once.
 */
public class MainActivity {
    public static void Start(Context context) {
    }
}
