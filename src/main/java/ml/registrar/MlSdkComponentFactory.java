/*
 * Registration hook that reads the Context from the type token and returns a new MlSdk on each
 * create call; the same call also assembles a logging client and an event logger from that
 * context.
 */
package ml.registrar;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.clearcut.LoggerClient;
import com.google.android.gms.internal.clearcut.LoggerContext;
import com.google.android.gms.internal.firebase_ml.MlSdk;

import gmsapi.ApiClient;
import gmsapi.ApiDescriptor;
import kotlin.reflect.StatusMapper;
import logging.EventLogger;
import registration.Hook;
import registration.TypeToken;

public final class MlSdkComponentFactory implements Hook {
  public static final MlSdkComponentFactory instance = new MlSdkComponentFactory();

  @Override
  public final Object create(TypeToken typeToken) {
    Context applicationContext = typeToken.get(Context.class);

    MlSdk sdk = new MlSdk();

    ApiDescriptor<Object> gmsApi = EventLogger.API;

    // The settings pair a status mapper with the main thread's looper, and the logger client built
    // next takes them.
    ApiClient.Settings client = new ApiClient.Settings(new StatusMapper(1), Looper.getMainLooper());

    LoggerClient mlClient = new LoggerClient(applicationContext, gmsApi, null, client);

    LoggerContext vmpThreadChecker = new LoggerContext(applicationContext);
    // The logger is only constructed here; the SDK object is what gets returned.
    EventLogger taskRunnerClient = new EventLogger(applicationContext, "FIREBASE_ML_SDK", true, mlClient, vmpThreadChecker);

    return sdk;
  }
}
