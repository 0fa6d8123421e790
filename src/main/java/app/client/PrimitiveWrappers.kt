/*
 * Pairs Java primitive classes with their boxed classes in both directions. getWrapperPair returns
 * the given class together with its counterpart, or null when it has none. isPrimitiveLike applies
 * that pairing to a value's runtime class to tell whether the value is a primitive or a box of
 * one.
 */
package app.client

object PrimitiveWrappers {

    // Pairs the type with its boxed or primitive counterpart, or null if it has none.
    fun getWrapperPair(type: Class<out Any>): Pair<Class<out Any>, Class<out Any>?> {
        val base: Class<out Any> = type
        return when {
            // Primitive classes map to their wrapper classes. A primitive outside the eight
            // listed, such as void, gets null.
            base.isPrimitive -> {
                when (base) {
                    Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
                    Int::class.javaPrimitiveType -> Integer::class.javaObjectType
                    Float::class.javaPrimitiveType -> java.lang.Float::class.javaObjectType
                    Long::class.javaPrimitiveType -> java.lang.Long::class.javaObjectType
                    Short::class.javaPrimitiveType -> java.lang.Short::class.javaObjectType
                    Byte::class.javaPrimitiveType -> java.lang.Byte::class.javaObjectType
                    Char::class.javaPrimitiveType -> Character::class.javaObjectType
                    Double::class.javaPrimitiveType -> java.lang.Double::class.javaObjectType
                    else -> null
                }
            }
            else -> {
                // Wrapper classes map back to their primitives. Any other class, such as String,
                // gets null.
                when (base) {
                    Boolean::class.javaObjectType -> Boolean::class.javaPrimitiveType
                    Integer::class.javaObjectType -> Int::class.javaPrimitiveType
                    java.lang.Float::class.javaObjectType -> Float::class.javaPrimitiveType
                    java.lang.Long::class.javaObjectType -> Long::class.javaPrimitiveType
                    java.lang.Short::class.javaObjectType -> Short::class.javaPrimitiveType
                    java.lang.Byte::class.javaObjectType -> Byte::class.javaPrimitiveType
                    Character::class.javaObjectType -> Char::class.javaPrimitiveType
                    java.lang.Double::class.javaObjectType -> Double::class.javaPrimitiveType
                    else -> null
                }
            }
        }.let { base to it }
    }

    fun Any?.isPrimitiveLike() : Boolean {
        // A value's javaClass is always a boxed or reference class, so the answer comes from the
        // paired class. For example, 5 gives (Integer, int), and int is primitive, so the result
        // is true. "abc" gives (String, null), so the result is false, and null is false outright.
        return this != null && getWrapperPair(javaClass).let { (base, primitive) ->
            base.isPrimitive || primitive?.isPrimitive == true
        }
    }

}
