/*
 * Implements SACWebView.SimulationDelegate without adding any members of its own.
 */
package com.sap.sac.story

class StoryWebViewListener : SACWebView.SimulationDelegate
