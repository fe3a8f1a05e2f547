/*
 * Binds the voice recording screen to typed fields. The screen's CoordinatorLayout root holds
 * sixteen required children: record, pause, cancel, stop and play buttons, a list button, a
 * visualizer, a seek bar, a sample-rate spinner, a toolbar and several text labels for name, size,
 * quality and times. Callers get an instance from either inflate overload, which inflates the
 * layout and delegates to bind, or from bind on an existing tree. bind checks each child by id in
 * turn and constructs the object only when every one was found. A missing child instead produces a
 * NullPointerException naming its resource.
 */
package com.brararix.diaryprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brararix.diaryprivate.R;

import brararix.record.voicerecord.VisualizerView;

public final class ActivityvoiceMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton cancelRecordingButton;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final TextView filenameTextView;

  @NonNull
  public final TextView filesizeTextView;

  @NonNull
  public final ImageButton myRecordingsButton;

  /**
   * A view type from the voice-record package, not a stock widget. The view declared at
   * myvisualizerview must be this class or a subclass, or the typed lookup result fails its cast
   * when assigned.
   */
  @NonNull
  public final VisualizerView myvisualizerview;

  @NonNull
  public final ImageButton pauseRecordingButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView playbackTime;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final TextView recordDurationTextview;

  @NonNull
  public final Spinner samplerateSpinner;

  @NonNull
  public final SeekBar seekbarMain;

  @NonNull
  public final ImageButton stopButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found non-null.
   */
  private ActivityvoiceMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton cancelRecordingButton, @NonNull TextView durationTime,
      @NonNull TextView filenameTextView, @NonNull TextView filesizeTextView,
      @NonNull ImageButton myRecordingsButton, @NonNull VisualizerView myvisualizerview,
      @NonNull ImageButton pauseRecordingButton, @NonNull ImageButton playButton,
      @NonNull TextView playbackTime, @NonNull TextView qualityLabel,
      @NonNull ImageButton recordButton, @NonNull TextView recordDurationTextview,
      @NonNull Spinner samplerateSpinner, @NonNull SeekBar seekbarMain,
      @NonNull ImageButton stopButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelRecordingButton = cancelRecordingButton;
    this.durationTime = durationTime;
    this.filenameTextView = filenameTextView;
    this.filesizeTextView = filesizeTextView;
    this.myRecordingsButton = myRecordingsButton;
    this.myvisualizerview = myvisualizerview;
    this.pauseRecordingButton = pauseRecordingButton;
    this.playButton = playButton;
    this.playbackTime = playbackTime;
    this.qualityLabel = qualityLabel;
    this.recordButton = recordButton;
    this.recordDurationTextview = recordDurationTextview;
    this.samplerateSpinner = samplerateSpinner;
    this.seekbarMain = seekbarMain;
    this.stopButton = stopButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityvoiceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityvoiceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent contributes only layout parameters.
    // attachToParent true then adds the root to parent by hand, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activityvoice_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityvoiceMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The lookups follow a fixed order from cancel_recording_button to toolbar, and the first
      // null breaks out. For example, if both play_button and stop_button are absent, the
      // exception names play_button. stop_button is reported only after play_button is restored.
      ImageButton cancelRecordingButton = ViewBindings.findChildViewById(rootView, R.id.cancel_recording_button);
      if (cancelRecordingButton == null) {
        id = R.id.cancel_recording_button;
        break missingId;
      }

      TextView durationTime = ViewBindings.findChildViewById(rootView, R.id.duration_time);
      if (durationTime == null) {
        id = R.id.duration_time;
        break missingId;
      }

      TextView filenameTextView = ViewBindings.findChildViewById(rootView, R.id.filename_text_view);
      if (filenameTextView == null) {
        id = R.id.filename_text_view;
        break missingId;
      }

      TextView filesizeTextView = ViewBindings.findChildViewById(rootView, R.id.filesize_text_view);
      if (filesizeTextView == null) {
        id = R.id.filesize_text_view;
        break missingId;
      }

      ImageButton myRecordingsButton = ViewBindings.findChildViewById(rootView, R.id.my_recordings_button);
      if (myRecordingsButton == null) {
        id = R.id.my_recordings_button;
        break missingId;
      }

      // The generic lookup infers VisualizerView from the variable's type. A view of another class
      // under this id is not caught by the null check and surfaces as a ClassCastException.
      VisualizerView myvisualizerview = ViewBindings.findChildViewById(rootView, R.id.myvisualizerview);
      if (myvisualizerview == null) {
        id = R.id.myvisualizerview;
        break missingId;
      }

      ImageButton pauseRecordingButton = ViewBindings.findChildViewById(rootView, R.id.pause_recording_button);
      if (pauseRecordingButton == null) {
        id = R.id.pause_recording_button;
        break missingId;
      }

      ImageButton playButton = ViewBindings.findChildViewById(rootView, R.id.play_button);
      if (playButton == null) {
        id = R.id.play_button;
        break missingId;
      }

      TextView playbackTime = ViewBindings.findChildViewById(rootView, R.id.playback_time);
      if (playbackTime == null) {
        id = R.id.playback_time;
        break missingId;
      }

      TextView qualityLabel = ViewBindings.findChildViewById(rootView, R.id.quality_label);
      if (qualityLabel == null) {
        id = R.id.quality_label;
        break missingId;
      }

      ImageButton recordButton = ViewBindings.findChildViewById(rootView, R.id.record_button);
      if (recordButton == null) {
        id = R.id.record_button;
        break missingId;
      }

      TextView recordDurationTextview = ViewBindings.findChildViewById(rootView, R.id.record_duration_textview);
      if (recordDurationTextview == null) {
        id = R.id.record_duration_textview;
        break missingId;
      }

      Spinner samplerateSpinner = ViewBindings.findChildViewById(rootView, R.id.samplerate_spinner);
      if (samplerateSpinner == null) {
        id = R.id.samplerate_spinner;
        break missingId;
      }

      SeekBar seekbarMain = ViewBindings.findChildViewById(rootView, R.id.seekbar_main);
      if (seekbarMain == null) {
        id = R.id.seekbar_main;
        break missingId;
      }

      ImageButton stopButton = ViewBindings.findChildViewById(rootView, R.id.stop_button);
      if (stopButton == null) {
        id = R.id.stop_button;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      // This is reached only when all sixteen lookups returned non-null, which keeps the @NonNull
      // promise on every field. The root itself is cast to CoordinatorLayout.
      return new ActivityvoiceMainBinding((CoordinatorLayout) rootView, cancelRecordingButton,
          durationTime, filenameTextView, filesizeTextView, myRecordingsButton, myvisualizerview,
          pauseRecordingButton, playButton, playbackTime, qualityLabel, recordButton,
          recordDurationTextview, samplerateSpinner, seekbarMain, stopButton, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For a missing seek
    // bar, for example, the message ends with id/seekbar_main, which is more useful to a
    // maintainer than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
