/*
 * Shows any fragment full-screen: startFgt stores it in a static slot and starts this activity,
 * whose onCreate adds it to the content view and empties the slot.
 */
package com.wongxd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class AtyContainer extends AppCompatActivity {
    private static Fragment pending;

    public static void startFgt(Activity activity, Fragment fragment) {
        pending = fragment;
        activity.startActivity(new Intent(activity, AtyContainer.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending != null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, pending).commit();
            // With the slot cleared, a later onCreate that is not preceded by a new startFgt adds
            // nothing.
            pending = null;
        }
    }
}
