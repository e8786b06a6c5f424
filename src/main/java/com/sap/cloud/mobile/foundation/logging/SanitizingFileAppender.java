package com.sap.cloud.mobile.foundation.logging;

import android.app.Application;

import ch.qos.logback.core.rolling.RollingFileAppender;

/**
 * FileAppender is implemented to sanitise the released log file path.
 * Info messages that mention the app's private files directory path
 * are replaced with an empty message.
 */
public final class SanitizingFileAppender<T> extends RollingFileAppender<T> {

  public final Application application;

  public SanitizingFileAppender(final Application application) {
    super();
    this.application = application;
  }

  /**
   * Blanks, rather than drops, any info message containing "<package>/files". A null message is
   * passed through unchanged.
   */
  @Override
  public final void addInfo(String string) {
    String message = string;
    if (string != null) {
      boolean containsPath = string.contains(application.getPackageName() + "/files");
      if (containsPath) {
        message = "";
      }
    }
    super.addInfo(message);
  }
}
