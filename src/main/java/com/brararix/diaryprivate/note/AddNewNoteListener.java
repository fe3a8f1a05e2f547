/*
 * Provides click listeners for the floating action menu's add buttons. Each listener collapses the
 * menu and reports a fixed string, TEXT, PIC or CAMERA, to the FabbuttonChoice callback. That
 * callback is the Context passed to the constructor, so the caller decides what each choice opens.
 */
package com.brararix.diaryprivate.note;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brararix.diaryprivate.constentstuff.ConsentFunctionsKotlin;
import com.brararix.diaryprivate.ui.FloatingActionMenu;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class AddNewNoteListener {

    /**
     * Holds the constructor arguments shared by the three listeners; notebookId and the activity
     * are stored but not read by their onClick methods.
     */
    private abstract static class Listener implements View.OnClickListener {
        protected Context context;
        protected long notebookId;
        protected FloatingActionMenu fam;
        private Activity activity;
        private Prefs prefs;
        public Listener(Context context, Activity activity, long notebookId, FloatingActionMenu fam) {
            this.context = context;
            this.notebookId = notebookId;
            this.fam = fam;
            this.activity = activity;
            this.prefs = new Prefs(context);
        }
    }

    /**
     * Implemented by the screen hosting the menu; it receives the button type string and acts on
     * it.
     */
    public interface FabbuttonChoice{
        public void Fabresult(String buttontype);
    }

    public static class TextListener extends Listener {
        private FabbuttonChoice fabbuttonChoice;
        private Prefs prefs;
        private Activity activity;
        private ConsentFunctionsKotlin consentFunctionsKotlin;
        public TextListener(Context context, Activity activity, long notebookId, FloatingActionMenu fam) {
            super(context, activity, notebookId, fam);
            this.prefs = new Prefs(context);
            this.consentFunctionsKotlin = new ConsentFunctionsKotlin(this.context);
            // The context is cast to the callback type, so any context that does not implement
            // FabbuttonChoice makes construction fail with a ClassCastException.
            this.fabbuttonChoice = (FabbuttonChoice)context;
        }
        @Override
        public void onClick(View v) {
            // The menu is collapsed before the callback runs, so it is already closed when the
            // chosen action starts.
            fam.collapse();
            fabbuttonChoice.Fabresult("TEXT");
        }
    }

    public static class PhotoListener extends Listener {
        private FabbuttonChoice fabbuttonChoice;
        public PhotoListener(Context context, Activity activity, long notebookId, FloatingActionMenu fam) {
            super(context, activity, notebookId, fam);
            // The same cast applies here and in CameraListener.
            this.fabbuttonChoice = (FabbuttonChoice)context;
        }

        @Override
        public void onClick(View v) {
            fam.collapse();
            fabbuttonChoice.Fabresult("PIC");
        }
    }
    public static class CameraListener extends Listener {
        private FabbuttonChoice fabbuttonChoice;
        public CameraListener(Context context, Activity activity, long notebookId, FloatingActionMenu fam) {
            super(context, activity, notebookId, fam);
            fabbuttonChoice = (FabbuttonChoice)context;
        }

        @Override
        public void onClick(View v) {
            fam.collapse();
            fabbuttonChoice.Fabresult("CAMERA");
        }
    }

}
