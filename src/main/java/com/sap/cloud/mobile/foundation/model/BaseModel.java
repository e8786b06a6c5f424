package com.sap.cloud.mobile.foundation.model;

/**
 * BaseModel is an Abstract class that is used to
 * represent an object of a response parsed in
 * the format expected by the SDK.
 */
public abstract class BaseModel {

}
