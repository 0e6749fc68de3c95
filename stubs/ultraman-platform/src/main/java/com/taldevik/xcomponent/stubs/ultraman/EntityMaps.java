// Stand-in for the ultraman platform (stubs/ultraman-platform): entity <-> record map, field codes being the snake_case field names.
package com.taldevik.xcomponent.stubs.ultraman;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EntityMaps {

    private EntityMaps() {
    }

    /** the fields set (not null) of an entity, by field code */
    public static Map<String, Object> toMap(Object entity) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : fields(entity.getClass())) {
                if (field.get(entity) != null) {
                    map.put(code(field), field.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** a new entity of the type, holding the values of its fields' codes */
    public static <T> T into(Map<String, Object> values, Class<T> type) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                field.set(entity, values.get(code(field)));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        return Arrays.stream(type.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && f.trySetAccessible())
                .toList();
    }

    private static String code(Field field) {
        return field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
    }
}
