/*
 * Lets scripts build a JavaScript UI page element by element through YaplElementManager: create an
 * element of a type createElement knows, place it in a container, lay it out, set and read its value,
 * hand it callbacks, and destroy it. Elements are named by the id createElement returns.
 */
package yapl.android.api.calls

import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import yapl.android.Yapl
import yapl.android.api.YAPLCommandHandler
import yapl.android.api.calls.ui.yaplGetElementValue
import yapl.android.gui.SelectorView
import yapl.android.gui.YaplContainer
import yapl.android.gui.YaplDate
import yapl.android.gui.YaplElement
import yapl.android.gui.YaplTable

/**
 * arguments[0] is this command's name, arguments[1] the operation, and arguments[2] the element
 * type for createElement or otherwise the target element's id; later arguments depend on the
 * operation.
 */
class yaplElementManagerBridge : YAPLCommandHandler() {

    override fun handleCommand(arguments: Array<Any?>): Any? {
        // A missing or non-string operation becomes empty and matches none of the branches below.
        val command: String = arguments[1] as? String ?: ""
        val elementManager = Yapl.getInstance().elementManager

        if ("createElement" == command) {
            val type = stringCast(arguments[2])
            // The keyboard type is optional: when it is absent or null, createElement gets an
            // empty string.
            val keyboardType = if (arguments.size > 3 && arguments[3] != null) stringCast(arguments[3]) else ""
            // The script gets the new element's id, or null when createElement returns no element.
            return elementManager.createElement(type, keyboardType)?.id
        }

        // Every operation after createElement needs an existing element; for an unknown id,
        // findElement logs it and the script gets null.
        val element = findElement(arguments[2]) ?: return null

        if ("addToContainer" == command) {
            // The child is looked up the same way, and the cast below requires the target element
            // to be a YaplContainer.
            val child = findElement(arguments[3]) ?: return null
            (element as YaplContainer).addElement(child)
            return true
        }

        if ("setLayout" == command) {
            // Arguments 3 to 6 go to setLayout in order. Because intCast also parses text, "12.7"
            // becomes 12.
            element.setLayout(intCast(arguments[3]), intCast(arguments[4]), intCast(arguments[5]), intCast(arguments[6]))
            return true
        }

        if ("setValue" == command) {
            setValue(element, arguments[3])
            return true
        }

        if ("getValue" == command) {
            // Reuses the getElementValue element command, passing the element already found and
            // command environment 0.
            return yaplGetElementValue().handleCommand(arguments, element, 0)
        }

        if ("addValue" == command) {
            (element.view as SelectorView).addValue(stringCast(arguments[3]))
            return true
        }

        if ("setCallback" == command) {
            // When arguments[4] is not a function, the callback is null, so the named callback is
            // cleared.
            val callback = functionCast(arguments[4])
            // onDeleteRow also reads arguments[5] as text and gives it to the table along with the
            // callback.
            when (stringCast(arguments[3])) {
                "onClick" -> element.onClick = callback
                "onChange" -> element.onChange = callback
                "onReturn" -> element.onReturn = callback
                "onFocus" -> element.onFocus = callback
                "onBlur" -> element.onBlur = callback
                "onDeleteRow" -> (element.view as YaplTable).setOnDeleteRow(stringCast(arguments[5]), callback)
                else -> {
                    logInfo("Invalid callback name ${arguments[3]}")
                    // An unknown callback name answers false, whereas an unknown operation answers
                    // null.
                    return false
                }
            }
            return true
        }

        if ("destroyElement" == command) {
            elementManager.destroyElement(element)
            return true
        }

        logInfo("Invalid command $command")
        return null
    }

    private fun findElement(idArgument: Any?): YaplElement? {
        val id = intCast(idArgument)
        val element = Yapl.getInstance().elementManager.getElement(id)
        if (element == null) {
            Yapl.logAlert("No element with id $id")
        }
        return element
    }

    /**
     * A date takes a yyyy-MM-dd text, a checkbox or switch "checked" or true, a select the value to
     * pick, a table an array of row texts, and any other text view its text.
     */
    private fun setValue(element: YaplElement, value: Any?) {
        val view = element.view
        // The date check comes before the view checks, so a date always gets its text through
        // setText.
        if (element is YaplDate) {
            element.setText(stringCast(value))
        } else if (view is CompoundButton) {
            view.isChecked = isChecked(value)
        } else if (view is LinearLayout && view.getChildAt(0) is CompoundButton) {
            (view.getChildAt(0) as CompoundButton).isChecked = isChecked(value)
        } else if (view is SelectorView) {
            // Each item equal to the text is selected in turn, so with duplicate items the last
            // one stays selected; with no match the selection is unchanged.
            for (i in 0 until view.count) {
                if (view.getItemAtPosition(i) == stringCast(value)) view.setSelection(i)
            }
        } else if (view is YaplTable) {
            view.setRows(arrayCast(value) as List<String>)
        } else if (view is TextView) {
            view.text = stringCast(value)
        } else {
            Yapl.logAlert("Can't set the value of a " + element.type)
        }
    }

    private fun isChecked(value: Any?): Boolean {
        // Only true, "checked" and "true" give checked; anything else, including null and 1, gives
        // unchecked.
        return value == true || value == "checked" || value == "true"
    }
}
