/*
 * Loads an action handler class by name and creates it through its public no-argument constructor.
 * Every failure becomes an IllegalArgumentException that names the class and the caller's subject
 * phrase.
 */
package com.sap.cloud.mobile.onboarding.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.sap.cloud.mobile.onboarding.qrcodereader.google.QRCodeActionHandler;

/**
 * Utility class to instantiate action handlers.
 */
@SuppressWarnings("unchecked")
public final class ActionHandlerFactory {

    @SuppressWarnings("SameParameterValue")
    public static Object createActionHandler(String className, String subjectPhrase) {

        // A missing class name is not an error, and the caller gets null.
        if (className == null) {
            return null;
        }

        Class actionHandlerClass;
        try {
            actionHandlerClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(
                "The action handler class '" + className + "' " + subjectPhrase + " couldn't be loaded.", e);
        }

        // The class must be a QRCodeActionHandler. The message says "implement" or "extend"
        // depending on whether that type is an interface.
        if (!(QRCodeActionHandler.class.isAssignableFrom(actionHandlerClass))) {
            String requisiteTypePhrase =
                QRCodeActionHandler.class.isInterface() ? "implement" : "extend";
            throw new IllegalArgumentException(
                "The action handler class '" + className + "' " +
                subjectPhrase + " does not " + requisiteTypePhrase + " '" + QRCodeActionHandler.class + "'.");
        }

        final Constructor ctor;
        try {
            // getConstructor finds only public constructors, so a non-public no-arg constructor
            // also fails here.
            ctor = actionHandlerClass.getConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(
                "The action handler class '" + className + "' " +
                subjectPhrase + " does not have a default, public, no-arg constructor, as would otherwise be required.",
                e);
        }

        Object actionHandler;
        try {
            // Reflection failures, including an exception thrown by the constructor itself, are
            // wrapped with the original kept as the cause.
            actionHandler = ctor.newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException(
                "Error occurred when trying to instantiate the action handler class '"
                + className + "' " + subjectPhrase + ".", e);
        }

        return actionHandler;
    }
}
