/*
 * Maps constant values back to field names by reading the public fields of the given objects,
 * keeping names of four or more characters whose type fits T.
 */
package app.client

internal class ConstantNames<T>(private val type: Class<T>, vararg names: Any) {
    private val namesByValue = HashMap<T, String>()

    init {
        for (name in names)
            register(name)
    }

    fun register(names: Any) {
        for (field in names.javaClass.fields) {
            if (field.name.length >= 4 && type.isAssignableLoosely(field.type)) {
                @Suppress("UNCHECKED_CAST")
                namesByValue[field.get(null) as T] = field.name
            }
        }
    }

    fun nameOf(value: T, qualify: Boolean): String? {
        // Unknown values fall back to toString, and null gives null.
        return namesByValue[value]?.let { name ->
            if (qualify) "$value=$name" else name
        } ?: value?.toString()
    }

}
