package com.qihoo360.replugin.loader.a;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the plug-in host framework's base activity (the real one comes with the host app
 * that loads this plug-in): here the plug-in's pages run as plain AppCompat activities.
 */
public class PluginAppCompatActivity extends AppCompatActivity {
}
