package org.telvorio.hamile.interfaces;

public interface SliderInterface {
    /**
     * 0 resumes the slideshow timer, any other value pauses it.
     */
    void removeCallback(int actionId);
}
