/*
 * Turns any Exception into a ServiceResult.Failure that carries the exception's message, or
 * "Unknown error" when it has none. Network exceptions get fixed codes: an unknown host maps to
 * GENERAL_NO_NETWORK, and timeouts and other interrupted I/O map to TIME_OUT. SDKExceptions supply
 * their own code, and for any other exception the cause chain is searched for one.
 */
package com.sap.cloud.mobile.foundation.common;

import com.sap.cloud.mobile.foundation.mobileservices.ServiceErrorCode;
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult;
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult.Failure;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The exception mapper helps to adapt different underlying library exceptions to SDK specific exceptions
 */
public final class ExceptionMapper {


  public static Failure<?> toServiceError(Exception exception) {
    String msg = exception.getMessage() != null ? exception.getMessage() : "Unknown error";
    ServiceResult.Failure<?> failure;

    /* For exceptions from OKHttp */
    if (exception instanceof UnknownHostException) {
      failure = new ServiceResult.Failure<>(msg, ServiceErrorCode.GENERAL_NO_NETWORK, 4);
    } else if (exception instanceof SocketTimeoutException) {
      // SocketTimeoutException is a subclass of InterruptedIOException, so this branch must come
      // before the next one to be reached. Both branches give TIME_OUT.
      failure = new ServiceResult.Failure<>(msg, ServiceErrorCode.TIME_OUT, 4);
    } else if (exception instanceof InterruptedIOException) {
      failure = new ServiceResult.Failure<>(msg, ServiceErrorCode.TIME_OUT, 4);
    } else if (exception instanceof SDKExceptions) {
      failure = new ServiceResult.Failure<>(msg, ((SDKExceptions) exception).getCode(), 4);
    } else {
      failure = new ServiceResult.Failure<>(msg, findErrorCode(exception), 4);
    }
    return failure;
  }

  /**
   * Searches the exception and its causes for the error code of an SDK exception.
   */
  private static ServiceErrorCode findErrorCode(Exception exception) {
    Throwable tmp = exception;
    if (tmp instanceof SDKExceptions) {
      return ((SDKExceptions) tmp).getCode();
    }
    ServiceErrorCode ret = ServiceErrorCode.UNKNOWN;
    // Follows getCause until it returns null, and the first SDKExceptions found wins. For example,
    // an IOException caused by an SDKExceptions yields that code; if none is found, the result is
    // UNKNOWN.
    while (tmp.getCause() != null) {
      tmp = tmp.getCause();
      if (tmp instanceof SDKExceptions) {
        ret = ((SDKExceptions) tmp).getCode();
        break;
      }
    }
    return ret;
  }

}
