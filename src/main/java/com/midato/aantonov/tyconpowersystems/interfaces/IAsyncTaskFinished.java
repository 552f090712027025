/*
 * Callback contract reporting whether an asynchronous task finished successfully.
 */
package com.midato.aantonov.tyconpowersystems.interfaces;

public interface IAsyncTaskFinished {
    void taskIsExecuted(boolean isSuccessful);
}
