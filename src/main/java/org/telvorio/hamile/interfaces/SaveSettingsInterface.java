/*
 * Single no-argument callback, saveButtonClick, for an implementer to handle.
 */
package org.telvorio.hamile.interfaces;

public interface SaveSettingsInterface {
    void saveButtonClick();
}
