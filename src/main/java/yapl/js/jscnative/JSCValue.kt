/*
 * Holds the raw text a script returned plus flags for its JS type; each typed getter parses that
 * text only when its flag is set and returns null otherwise.
 */
package yapl.js.jscnative

import org.json.JSONException
import org.json.JSONObject

/**
 * Built with only the text, all flags stay false, so every typed getter returns null.
 */
class JSCValue(private var rawJavascript: String) {
    /**
     * JSEngine fills a value this way from what a script returns: the raw text and its JS type.
     */
    constructor(rawJavascript: String, isUndefined: Boolean, isNull: Boolean, isBoolean: Boolean, isNumber: Boolean, isString: Boolean) : this(rawJavascript) {
        this.isUndefined = isUndefined
        this.isNull = isNull
        this.isBoolean = isBoolean
        this.isNumber = isNumber
        this.isString = isString
    }

    var isUndefined = false
        private set

    var isNull = false
        private set

    private var isBoolean = false

    val boolValue: Boolean?
    get() =
        if(this.isBoolean) {
            this.rawJavascript.toBoolean()
        }
        else null

    private var isNumber = false

    val numberValue: Double?
    get() =
        if(this.isNumber) {
            // Flagged numbers whose text doesn't parse still yield null.
            this.rawJavascript.toDoubleOrNull()
        }
        else null

    private var isString = false

    val stringValue: String?
    get() =
        if(this.isString) {
            this.rawJavascript
        }
        else null

    val jsonObject: JSONObject
        /**
         * No flag is checked, so text that isn't a JSON object throws.
         */
        @Throws(JSONException::class)
        get() = JSONObject(this.rawJavascript)
}
