// Stands in for the voicelib speech helper: hands on to android.speech.SpeechRecognizer and reports to a Handler.
package ll.leon.com.voicelib.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Messages sent to the handler: 3 ready for speech, 4 speech began, 5 partial text (obj),
 * 6 finished (arg2 1, obj the text or an "识别错误" description), 2 nothing recognised.
 */
public class VoiceRecognizeHelper implements RecognitionListener {
    private static VoiceRecognizeHelper instance;

    private final Context context;
    private SpeechRecognizer recognizer;
    private Handler handler;

    private VoiceRecognizeHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context, Handler handler) {
        if (instance == null) {
            instance = new VoiceRecognizeHelper(context.getApplicationContext());
        }
        instance.handler = handler;
    }

    public static VoiceRecognizeHelper getInstance() {
        return instance;
    }

    /** true starts listening, false stops and waits for the result. */
    public void voice(boolean start) {
        if (start) {
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(context);
                recognizer.setRecognitionListener(this);
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizer.startListening(intent);
        } else if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    private void send(int what, int arg2, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, 0, arg2, obj).sendToTarget();
        }
    }

    private static String first(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        send(3, 0, "");
    }

    @Override
    public void onBeginningOfSpeech() {
        send(4, 0, "");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        send(5, 0, first(partialResults));
    }

    @Override
    public void onResults(Bundle results) {
        send(6, 1, first(results));
    }

    @Override
    public void onError(int error) {
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            send(2, 0, "");
        } else {
            send(6, 1, "识别错误 " + error);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {}

    @Override
    public void onBufferReceived(byte[] buffer) {}

    @Override
    public void onEndOfSpeech() {}

    @Override
    public void onEvent(int eventType, Bundle params) {}
}
