/*
 * Contract for an object that hands out the shared storage manager.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

public interface IFunctionalManager {
    IStorageManager getStorageManager();
}
