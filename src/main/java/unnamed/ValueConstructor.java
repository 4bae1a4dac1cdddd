/*
 * Creates an empty enum collection for a generic type at run time: an EnumSet for kind 0, an
 * EnumMap for any other kind. The enum class is read from the first type argument of the stored
 * type, because EnumSet.noneOf and the EnumMap constructor both need a Class.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class ValueConstructor implements ValueConstructorSource {
    public final int kind;
    public final Type type;

    /**
     * kind picks the collection in create; type must be parameterized with an enum class as its
     * first argument.
     */
    public ValueConstructor(Type type, int kind) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Object create() {
        Object noneOf = null;
        int i = this.kind;
        Type type = this.type;
        // Kind 0 builds an empty EnumSet, any other kind an empty EnumMap
        switch (i) {
            case 0:
                if (type instanceof ParameterizedType) {
                    // For EnumSet<Color> this yields Color.class and so
                    // EnumSet.noneOf(Color.class); a raw EnumSet or a type variable such as
                    // EnumSet<T> goes to TypeErrors.fail instead.
                    Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (type2 instanceof Class) {
                        noneOf = EnumSet.noneOf((Class) type2);
                    } else {
                        // noneOf stays null on the failing paths, so if TypeErrors.fail returns
                        // without throwing, create returns null.
                        TypeErrors.fail(type, "Invalid EnumSet type: ");
                    }
                } else {
                    TypeErrors.fail(type, "Invalid EnumSet type: ");
                }
                return noneOf;
            default:
                if (type instanceof ParameterizedType) {
                    // For EnumMap<Color, String> only the key argument Color is used; the value
                    // type plays no part.
                    Type type3 = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (type3 instanceof Class) {
                        noneOf = new EnumMap((Class) type3);
                    } else {
                        TypeErrors.fail(type, "Invalid EnumMap type: ");
                    }
                } else {
                    TypeErrors.fail(type, "Invalid EnumMap type: ");
                }
                return noneOf;
        }
    }
}
