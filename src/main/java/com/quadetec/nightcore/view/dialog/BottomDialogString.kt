/*
 * Pairs a list label with a color string for BottomDialogUtils. Equality and hashCode use both
 * fields, so the same label with two colors gives two distinct values.
 */
package com.quadetec.nightcore.view.dialog

class BottomDialogString(val label: String, val color: String) {

    override fun toString(): String {
        return "MString(" +
                " label='$label'," +
                " color='$color')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomDialogString) return false

        if (label != other.label) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
