/*
 * Application subclass that holds one storage manager for the whole process and gives it to
 * screens, which reach it by casting the activity's application.
 */
package com.midato.aantonov.tyconpowersystems.controller;

import android.app.Application;

import com.midato.aantonov.tyconpowersystems.business.StorageManager;
import com.midato.aantonov.tyconpowersystems.interfaces.IFunctionalManager;
import com.midato.aantonov.tyconpowersystems.interfaces.IStorageManager;

public class ApplicationController extends Application implements IFunctionalManager {
    /**
     * Static, so every caller sees the same manager instance.
     */
    private static IStorageManager storageManager = new StorageManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // Started here, before any screen uses it.
        storageManager.start(this);
    }

    @Override
    public IStorageManager getStorageManager() {
        return storageManager;
    }
}
