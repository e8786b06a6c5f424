/*
 * Mutable row holding an id, a payload and an add time, with equality and hashing over all three
 * fields.
 */
package app.usage

class UsageTrackingTable {
    var payloadID: Int
    var payload: String
    var addTime: Int

    constructor(payloadID: Int, payload: String, addTime: Int) {
        this.payloadID = payloadID
        this.payload = payload
        this.addTime = addTime
    }

    /** An empty row the offline store fills in from the cursor. */
    constructor() : this(0, "", 0)

    /**
     * Rows with the same id but a different payload or time are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UsageTrackingTable) {
            return false
        }
        if (payloadID != other.payloadID) {
            return false
        }
        if (payload != other.payload) {
            return false
        }
        return addTime == other.addTime
    }

    override fun hashCode(): Int {
        // Combines the fields as (id*31 + payload hash)*31 + addTime; e.g. id 1, payload hash 5
        // and addTime 2 give (31+5)*31+2 = 1118.
        val result = (payloadID.hashCode() * 31 + payload.hashCode()) * 31
        return addTime.hashCode() + result
    }

    override fun toString(): String {
        return "UsageTrackingTable(payloadID=$payloadID, payload=$payload, addTime=$addTime)"
    }
}
