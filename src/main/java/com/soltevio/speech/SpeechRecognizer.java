/*
 * Wraps the speech SDK's asr event manager: start, stop and cancel send commands, and one
 * registered EventListener routes the SDK's events to a RecognitionListener. Each partial-result
 * event stores its parse in lastResult, and the finish event reports that result as final only if
 * it succeeded; otherwise it reports an error. A no-op listener stands in whenever none is set, so
 * callbacks need no null checks until release, which clears both the manager and the listener.
 */
package com.soltevio.speech;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

public class SpeechRecognizer {

    public interface RecognitionListener {
        void onBegin();

        void onEnd();

        void onError();

        void onVolume(int percent);

        void onPartialResult(String[] results, String bestResult);

        void onFinalResult(String[] results, String bestResult);
    }

    private EventManager eventManager;

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String name, String json, byte[] bytes, int i, int i1) {
            if (name.equals("asr.begin")) {
                listener.onBegin();
            } else if (name.equals("asr.volume")) {
                int value = ResultParser.parseVolume(json);
                System.err.println("sam percent : " + value);
                // The parsed volume is divided by three before it reaches the listener; for
                // example, 90 becomes 30.
                int percent = value / 3;
                listener.onVolume(percent);
            } else if (name.equals("asr.end")) {
                listener.onEnd();
            } else {
                if (name.equals("asr.partial")) {
                    lastResult = ResultParser.parseResult(json);
                    listener.onPartialResult(lastResult.getResults(), lastResult.getBestResult());
                }
                if (name.equals("asr.finish")) {
                    // A finish with no earlier partial event, or whose last partial had a nonzero
                    // error, reports onError; lastResult is cleared only on success.
                    if (lastResult != null && lastResult.isSuccess()) {
                        listener.onFinalResult(lastResult.getResults(), lastResult.getBestResult());
                        lastResult = null;
                    } else {
                        listener.onError();
                    }
                }
            }
        }
    };

    private RecognitionListener noopListener = new RecognitionListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onVolume(int percent) {
        }

        @Override
        public void onPartialResult(String[] results, String bestResult) {
        }

        @Override
        public void onFinalResult(String[] results, String bestResult) {
        }

        @Override
        public void onEnd() {
        }

        @Override
        public void onError() {
        }
    };
    private RecognitionListener listener;
    private RecognitionResult lastResult;

    public SpeechRecognizer(Context context) {
        eventManager = EventManagerFactory.create(context, "asr");
        eventManager.registerListener(eventListener);
        listener = noopListener;
    }

    public void start() {
        eventManager.send("asr.start", "{\"pid\": 15372, \"vad\": touch}", null, 0, 0);
    }

    public void stop() {
        eventManager.send("asr.stop", null, null, 0, 0);
    }

    public void cancel() {
        eventManager.send("asr.cancel", null, null, 0, 0);
    }

    public void release() {
        // Cancelling before unregistering stops the running session first; start, stop and cancel
        // cannot be used after release because the manager is null.
        cancel();
        eventManager.unregisterListener(eventListener);
        eventManager = null;
        listener = null;
    }

    public void setListener(RecognitionListener listener) {
        // Passing null restores the no-op listener instead of storing null.
        if (listener == null) {
            this.listener = noopListener;
        } else {
            this.listener = listener;
        }
    }

}
