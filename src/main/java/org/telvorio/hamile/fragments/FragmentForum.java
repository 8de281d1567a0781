package org.telvorio.hamile.fragments;

import com.facebook.CallbackManager;

/**
 * The forum pages, shown like the blog's.
 */
public class FragmentForum extends FragmentPregnancy {

    /**
     * Receives the activity results MainActivity does not handle itself (the forum's Facebook
     * sign-in).
     */
    public static CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public FragmentForum() {
        url = "https://forum.example/";
        screenName = "Forum";
    }
}
