/*
 * Single no-argument callback, scrollListViewToTop, for an implementer to handle.
 */
package org.telvorio.hamile.interfaces;

public interface ScreenShotInterface {
    void scrollListViewToTop();
}
