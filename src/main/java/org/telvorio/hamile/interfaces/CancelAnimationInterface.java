/*
 * Single no-argument callback, cancelAnimation, for an implementer to act on.
 */
package org.telvorio.hamile.interfaces;

public interface CancelAnimationInterface {
    void cancelAnimation();
}
