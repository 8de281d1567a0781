// Stand-in for Facebook's CallbackManager (a sign-in service, not rebuilt): it holds no login
// callbacks, so no activity result is ever handled by it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
