package com.prisavia.location.utils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Launches an activity-result contract without registering it ahead of time: each launch registers
 * a one-shot callback under a fresh key, and that callback unregisters itself before passing the
 * result on.
 */
public class ActivityForResultUtil<I, O> {

    private static final AtomicInteger nextKey = new AtomicInteger();

    private ActivityResultLauncher<I> launcher;

    public void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input,
                       ActivityResultCallback<O> callback) {
        // The counter is shared by all instances, so keys run activity_for_result_0, _1 and so on
        // and never repeat within the process.
        String key = "activity_for_result_" + nextKey.getAndIncrement();
        launcher = activity.getActivityResultRegistry().register(key, contract, result -> {
            launcher.unregister();
            callback.onActivityResult(result);
        });
        launcher.launch(input);
    }
}
