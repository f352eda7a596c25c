// Stand-in for the Facebook SDK's CallbackManager (AAR only): hands activity results to the
// callbacks registered through it.
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Registers a handler per request code and forwards results to it. */
    class Impl implements CallbackManager {
        private final List<Integer> codes = new ArrayList<Integer>();
        private final List<ResultHandler> handlers = new ArrayList<ResultHandler>();

        public void registerCallback(int requestCode, ResultHandler handler) {
            codes.add(requestCode);
            handlers.add(handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            for (int i = 0; i < codes.size(); i++) {
                if (codes.get(i) == requestCode) {
                    handled |= handlers.get(i).onActivityResult(resultCode, data);
                }
            }
            return handled;
        }
    }
}
