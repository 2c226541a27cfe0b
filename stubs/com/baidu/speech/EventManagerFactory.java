// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
// Recognition without a recogniser: "asr.start" answers asr.begin; "asr.stop" answers asr.end and
// then asr.finish with error 7 (no match), so a session always ends with no result. Events are
// delivered on the main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new NoResultManager();
    }

    private static class NoResultManager implements EventManager {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new ArrayList<EventListener>();
        private boolean running;

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                running = true;
                emit("asr.begin", null);
            } else if ("asr.stop".equals(name) && running) {
                running = false;
                emit("asr.end", null);
                emit("asr.finish", "{\"error\":7,\"desc\":\"No recognition result match\"}");
            } else if ("asr.cancel".equals(name)) {
                running = false;
            }
        }

        private void emit(final String event, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : new ArrayList<EventListener>(listeners)) {
                        l.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
