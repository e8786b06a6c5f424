package app.jalmemex

/**
 * Lets listeners share one JalmeMex instance and reset the same state.
 */
class JalmeMexHolder(val jalmeMex: JalmeMex)
