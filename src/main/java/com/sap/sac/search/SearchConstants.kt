/*
 * Holds the asterisk and double quote as search special characters.
 */
package com.sap.sac.search

object SearchConstants {
    val SPECIAL_CHARACTERS=arrayOf("*","\"")
}
