package app.usage

class UsageTrackingModel {
    var payload: String
    var addTime: Int

    constructor(payload: String, addTime: Int) {
        this.payload = payload
        this.addTime = addTime
    }

    /** An empty entry the payload worker fills in before storing it. */
    constructor() : this("", 0)

    /** The time zone offset the payload worker stores in the time column. */
    var timeZoneOffset: Int
        get() = addTime
        set(value) {
            addTime = value
        }

    /**
     * Two models are equal only when both payload and addTime match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UsageTrackingModel) {
            return false
        }
        if (payload != other.payload) {
            return false
        }
        return addTime == other.addTime
    }

    /**
     * Int.hashCode() is the value itself, so this is payload.hashCode() * 31 + addTime, wrapping
     * on overflow.
     */
    override fun hashCode(): Int {
        return payload.hashCode() * 31 + addTime.hashCode()
    }

    override fun toString(): String {
        return "UsageTrackingModel(payload=$payload, addTime=$addTime)"
    }
}
