/*
 * Receives SpeechRecognizer callbacks for a VoiceRecognitionManager and turns each stage into an
 * AlertDialog kept in owner.dialog. A listening dialog appears when the recognizer is ready, a
 * progress dialog after speech ends, and then an error dialog, a candidate list or a direct
 * callback. The callbacks read and write fields on the owner: context, dialog, listenerHandler,
 * retryRunnable, stopRequested and callback. A 15-second retryRunnable is armed when the
 * recognizer is ready and removed once speech or an outcome arrives. Once stopRequested is set,
 * the later callbacks stop building dialogs.
 */
package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

class VoiceRecognitionListener implements RecognitionListener {
    /**
     * Rows for the candidate list. Each entry is a map with the keys "content" and "image", and
     * the list is rebuilt each time a result has more than one candidate.
     */
    private List resultItems;
    /**
     * The manager whose fields these callbacks share. The dialog click listeners built here also
     * reach the manager through this field.
     */
    final VoiceRecognitionManager owner;

    VoiceRecognitionListener(VoiceRecognitionManager owner) {
        this.owner = owner;
    }

    /**
     * Shows the listening dialog and arms the retry timer. It does not dismiss any dialog that is
     * already showing.
     */
    public void onReadyForSpeech(Bundle params) {
        ExtScreenLog.debug("onReadyForSpeech");
        // The inflated layout holds several hidden sections, and each dialog reveals only the one
        // it needs. Here isBtAvailable() picks contentmic or contentphone.
        View view = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
        if (owner.isBtAvailable()) {
            view.findViewById(R.id.contentmic).setVisibility(View.VISIBLE);
            // No dialog is built without a context or while the Activity is finishing. The cast
            // requires context to be an Activity.
            if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                owner.dialog = (new AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_01).setPositiveButton(R.string.STR_01_08_01_ID_02, new RecognitionCancelClickListener(this)).setOnCancelListener(new CancelTaskListener(this)).setView(view).setIcon(0).create();
                owner.dialog.show();
                // Touches outside the dialog are ignored, so it closes only through its button or
                // the back key, and the back key runs the cancel listener.
                owner.dialog.setCanceledOnTouchOutside(false);
            }
        } else {
            view.findViewById(R.id.contentphone).setVisibility(View.VISIBLE);
            if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                owner.dialog = (new AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_03).setPositiveButton(R.string.STR_01_08_01_ID_04, new CancelScanClickListener(this)).setOnCancelListener(new CancelScanCancelListener(this)).setView(view).setIcon(0).create();
                owner.dialog.show();
                owner.dialog.setCanceledOnTouchOutside(false);
            }
        }

        // Removing before posting keeps at most one retryRunnable pending. It fires 15000 ms after
        // readiness unless something removes it first, as onBeginningOfSpeech, onError, onResults
        // and RecognitionCancelClickListener do.
        if (owner.listenerHandler != null) {
            owner.listenerHandler.removeCallbacks(owner.retryRunnable);
            owner.listenerHandler.postDelayed(owner.retryRunnable, 15000L);
        }

    }

    /**
     * Speech has started, so the pending retryRunnable is withdrawn.
     */
    public void onBeginningOfSpeech() {
        ExtScreenLog.debug("onBeginningOfSpeech");
        if (owner.listenerHandler != null) {
            owner.listenerHandler.removeCallbacks(owner.retryRunnable);
        }

    }

    /**
     * Level and raw audio updates are ignored.
     */
    public void onRmsChanged(float rmsdB) {
    }

    public void onBufferReceived(byte[] buffer) {
    }

    /**
     * Replaces the listening dialog with one that shows content_progressBar while results are
     * awaited. It does nothing once stopRequested is set.
     */
    public void onEndOfSpeech() {
        ExtScreenLog.debug("onEndOfSpeech");
        if (!owner.stopRequested) {
            if (owner.dialog != null && owner.dialog.isShowing()) {
                owner.dialog.dismiss();
            }

            if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                View view = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                view.findViewById(R.id.content_progressBar).setVisibility(View.VISIBLE);
                owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_05).setNegativeButton(R.string.STR_01_08_01_ID_06, new CancelClickListener(this)).setOnCancelListener(new CancelOnBackListener(this)).setView(view).setIcon(0).show();
                owner.dialog.setCanceledOnTouchOutside(false);
            }

        }
    }

    /**
     * Chooses a caution dialog by error code. When stopRequested is set it only logs, so no dialog
     * is built and stopVr() is not called.
     */
    public void onError(int error) {
        ExtScreenLog.debug("onError:" + error);
        if (owner.stopRequested) {
            ExtScreenLog.debug("onError mbCancel");
        } else {
            if (owner.listenerHandler != null) {
                owner.listenerHandler.removeCallbacks(owner.retryRunnable);
            }

            if (owner.dialog != null && owner.dialog.isShowing()) {
                owner.dialog.dismiss();
            }

            // onDialogShown() runs before the switch, so it is called even for codes that get no
            // dialog and when the context cannot show one.
            owner.onDialogShown();
            // Codes are grouped, and each group has its own title and listeners. For example,
            // ERROR_NETWORK_TIMEOUT shows the same dialog as ERROR_NETWORK.
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                case SpeechRecognizer.ERROR_CLIENT:
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    ExtScreenLog.debug("Client error");
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        View view2 = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        view2.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_26).setNegativeButton(R.string.STR_01_08_01_ID_28, new OwnerDismissListenerB(this)).setPositiveButton(R.string.STR_01_08_01_ID_27, new OwnerDismissRefreshListenerB(this)).setOnCancelListener(new NoOpCancelListener(this)).setView(view2).setIcon(0).show();
                        owner.dialog.setCanceledOnTouchOutside(false);
                    }
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    ExtScreenLog.debug("Network error");
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        View view = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        view.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_17).setNegativeButton(R.string.STR_01_08_01_ID_19, new OwnerDismissListenerC(this)).setPositiveButton(R.string.STR_01_08_01_ID_18, new OwnerDismissRefreshListenerC(this)).setOnCancelListener(new NoOpCancelListenerB(this)).setView(view).setIcon(0).show();
                        owner.dialog.setCanceledOnTouchOutside(false);
                    }
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        View view1 = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        view1.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_23).setNegativeButton(R.string.STR_01_08_01_ID_25, new DismissClickListener(this)).setPositiveButton(R.string.STR_01_08_01_ID_24, new DismissAndFinishClickListener(this)).setOnCancelListener(new IgnoredCancelListenerTwo(this)).setView(view1).setIcon(0).show();
                        owner.dialog.setCanceledOnTouchOutside(false);
                    }
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    ExtScreenLog.debug("TIMEOUT");
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        View view1 = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        view1.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        owner.dialog = (new AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_07).setNegativeButton(R.string.STR_01_08_01_ID_09, new OwnerDismissListener(this)).setPositiveButton(R.string.STR_01_08_01_ID_08, new OwnerDismissRefreshListener(this)).setOnCancelListener(new OwnerCancelCloseListenerB(this)).setView(view1).setIcon(0).show();
                        owner.dialog.setCanceledOnTouchOutside(false);
                    }
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        View view1 = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        view1.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                        owner.dialog = (new AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_20).setNegativeButton(R.string.STR_01_08_01_ID_22, new OwnerDismissListenerD(this)).setPositiveButton(R.string.STR_01_08_01_ID_21, new RetryOkClickListener(this)).setOnCancelListener(new IgnoredCancelListener(this)).setView(view1).setIcon(0).show();
                        owner.dialog.setCanceledOnTouchOutside(false);
                    }
                    break;

                // Codes not listed above get no dialog, only a log line.
                default:
                    ExtScreenLog.debug("Network error");
            }

            // stopVr() runs after any dialog is built, for every error that arrives without a stop
            // request.
            owner.stopVr();
        }
    }

    /**
     * Always dismisses the showing dialog and removes the retry timer, even after a stop request.
     * The result handling below runs only when no stop was requested.
     */
    public void onResults(Bundle results) {
        ExtScreenLog.debug("onResults");
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }

        if (owner.listenerHandler != null) {
            owner.listenerHandler.removeCallbacks(owner.retryRunnable);
        }

        if (!owner.stopRequested) {
            owner.onDialogShown();
            // There are four outcomes. A null list shows a dialog with close and retry buttons,
            // more than one candidate shows a pick list, and exactly one goes to owner.callback.
            // An empty list shows nothing and only stops.
            ArrayList content = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (content == null) {
                if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                    View view1 = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                    view1.findViewById(R.id.contentcaution).setVisibility(View.VISIBLE);
                    owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_20).setNegativeButton(R.string.STR_01_08_01_ID_22, new CaptionCloseClickListener(this)).setPositiveButton(R.string.STR_01_08_01_ID_21, new RetryClickListener(this)).setOnCancelListener(new OwnerCancelCloseListener(this)).setView(view1).setIcon(0).show();
                    owner.dialog.setCanceledOnTouchOutside(false);
                }
            } else if (content != null && content.size() > 0) {
                // The array keeps every candidate. The list shows at most five, but click
                // positions index into this same array.
                CharSequence[] voiceSearchWord = (CharSequence[]) content.toArray(new CharSequence[content.size()]);
                if(content.size() > 1) {
                    if (owner.context != null && !((Activity) owner.context).isFinishing()) {
                        this.resultItems = new ArrayList();
                        HashMap item = new HashMap();

                        // Show at most five candidates
                        int max = 0;
                        // The number of rows is capped at five: 7 candidates give max 5, and 3
                        // give max 3.
                        if (content.size() >= 5) {
                            max = 5;
                        } else {
                            max = content.size();
                        }

                        for (int i = 0; i < max; i++) {
                            item = new HashMap();
                            item.put("content", voiceSearchWord[i]);
                            item.put("image", Integer.valueOf(R.drawable.voice_icon_search));
                            resultItems.add(item);
                        }

                        View resultView = LayoutInflater.from(owner.context).inflate(owner.getLayoutResId(owner.context), (ViewGroup) null);
                        resultView.findViewById(R.id.content_listview).setVisibility(View.VISIBLE);
                        ListView resultListView = (ListView) resultView.findViewById(R.id.content_listview);
                        // The adapter's from-keys come from string resources, and they must equal
                        // the map keys "content" and "image" for rows to bind to item_content and
                        // item_icon.
                        SimpleAdapter adapter = new SimpleAdapter(owner.context, this.resultItems, owner.getListItemLayoutResId(owner.context), new String[]{owner.context.getString(R.string.voicerecognitiontools_string_server_content), owner.context.getString(R.string.voicerecognitiontools_string_server_image)}, new int[]{R.id.item_content, R.id.item_icon});
                        resultListView.setAdapter(adapter);
                        // Rows were added in result order starting at index 0, so a clicked
                        // position is a valid index into voiceSearchWord.
                        OnItemClickListener listener = new DeviceItemClickListener(this, voiceSearchWord);
                        resultListView.setOnItemClickListener(listener);
                        // create() is used instead of show() so the list view can be attached with
                        // setView before the dialog is shown.
                        owner.dialog = (new android.app.AlertDialog.Builder(owner.context)).setTitle(R.string.STR_01_08_01_ID_10).setNegativeButton(R.string.STR_01_08_01_ID_12, new DismissRefreshClickListener(this)).setPositiveButton(R.string.STR_01_08_01_ID_11, new DismissAndExitListener(this)).setOnCancelListener(new RecognitionCancelListener(this)).setIcon(0).create();
                        owner.dialog.setCanceledOnTouchOutside(false);
                        // Zero spacing on all four sides places the list flush with the dialog
                        // frame.
                        owner.dialog.setView(resultView, 0, 0, 0, 0);
                        owner.dialog.show();
                    }
                }

                // A single candidate needs no choice and goes straight to the callback. With no
                // callback set, the candidate is dropped.
                if(content.size() == 1){
                    if(owner.callback != null){
                        owner.callback.onSelected((String) voiceSearchWord[0]);
                    }

                }
            }

            // Runs for every result that arrives without a stop request, after the dialog or
            // callback has been handled.
            owner.stopVr();
        }

    }

    /**
     * Partial results and events are only logged. Only the final list in onResults is acted on.
     */
    public void onPartialResults(Bundle partialResults) {
        ExtScreenLog.debug("onPartialResults");
    }

    public void onEvent(int eventType, Bundle params) {
        ExtScreenLog.debug("onEvent");
    }

}
