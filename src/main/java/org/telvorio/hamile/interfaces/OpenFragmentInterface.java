/*
 * Callback asking the implementer to open a Fragment class with a title and a tab index.
 */
package org.telvorio.hamile.interfaces;

import androidx.fragment.app.Fragment;

public interface OpenFragmentInterface {
    void openFragment(Class<? extends Fragment> cl, String fullTitle, int tabIndex);
}
