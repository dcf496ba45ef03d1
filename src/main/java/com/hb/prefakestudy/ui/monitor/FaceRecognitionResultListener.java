/*
 * Callbacks through which the face-check dialog reports pause, pass or failure.
 */
package com.hb.prefakestudy.ui.monitor;

public interface FaceRecognitionResultListener {

      void success();
      void onPause();
      void onStarty();
      void fail(int recordPoint);
      void complete();
}
