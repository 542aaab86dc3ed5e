/*
 * Finishes right after base creation, so launching it never shows a screen of its own.
 */
package de.ixralio.onlinecheckin.activity;

import app.activity.BaseActivity;

import android.os.Bundle;

public class FakeLauncherActivity extends BaseActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }
}
